/*
 * Keeps one unlock flag per level in memory and stores them as one RMS record of big-endian ints.
 * getInstance builds the single instance on first use. It writes the record from defaults when the
 * store is empty, or loads it otherwise, and then closes the store. unlock sets a flag and
 * rewrites record 1 through save, which reopens the store and leaves it open. open, close and
 * getStore share one store field, where null means closed.
 */
package com.valroto.pig;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

import unnamed.GameManager;

/**
 * 用RMS记录存储保存游戏数据（各关卡的解锁标记），数据保存在第一条记录中
 * 
 */
public final class SaveStore {

	// 各关卡的解锁标记
	private int[] records;
	private String storeName;
	private RecordStore store;

	/**
	 * 获取本类的对象，本类为单例
	 * @return 本类的对象
	 */
	public static SaveStore getInstance() {
		if (instance == null) {
			instance = new SaveStore();
			// With a bad store name, open throws here, before the try, so the exception reaches
			// the caller.
			instance.open();
			try {
				// RMS numbers records from 1, so the first record added is record 1, which is read
				// here and rewritten by save(false). Any error is ignored and the default flags
				// stay.
				if (instance.getStore().getNumRecords() == 0)
					instance.save(true);
				else {
					// 读取第一条记录的数据赋给类成员records
					instance.records = decodeInts(instance.getStore()
							.getRecord(1));
				}
			} catch (Exception ex) {

			} finally {
				instance.close();
			}
		}
		return instance;
	}

	/**
	 * byte类的数组转换成int类的数组
	 * @param data byte类的数组
	 * @return int类的数组
	 */
	private static int[] decodeInts(byte[] data) {
		// Four bytes per int; a trailing partial group is ignored, so 42 bytes give 10 ints.
		int[] result = new int[data.length / 4];
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		try {
			for (int i = 0; i < result.length; i++)
				result[i] = dis.readInt();
		} catch (IOException ie) {
			ie.printStackTrace();
		}
		return result;
	}

	private void save(boolean isAdd) throws RecordStoreException {
		open();
		byte[] b = null;
		if (isAdd) {
			// 添加record记录
			b = encodeInts(records);
			store.addRecord(b, 0, b.length);
		} else {
			// 重置record记录
			b = encodeInts(records);
			store.setRecord(1, b, 0, b.length);
		}
	}

	private static byte[] encodeInts(int[] data) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		for (int i = 0; i < data.length; i++) {
			try {
				dos.writeInt(data[i]);
			} catch (IOException ie) {
				ie.printStackTrace();
			}
		}
		return baos.toByteArray();

	}

	private SaveStore() {
		// Ten flags, with only level 0 unlocked.
		records = new int[10];
		records[0] = 1;
		storeName = GameManager.getInstance().getSaveName();
		store = null;
	}

	private void open() {
		if (storeName == null || storeName.length() < 2) {
			throw new IllegalArgumentException("Rms 库名未设置 或者 库名长度 <2");
		} else {
			try {
				if (store != null) {
					return;
				} else {
					// The true argument creates the store when it does not exist.
					store = RecordStore.openRecordStore(storeName, true);
					return;
				}
			} catch (RecordStoreNotOpenException rnoe) {
				rnoe.printStackTrace();
				return;
			} catch (RecordStoreException re) {
				re.printStackTrace();
				return;
			}
		}
	}

	private void close() {
		if (store != null) {
			try {
				store.closeRecordStore();
			} catch (RecordStoreNotOpenException rnoe) {
				rnoe.printStackTrace();
			} catch (RecordStoreException re) {
				re.printStackTrace();
			}
			store = null;
		}
	}

	private RecordStore getStore() {
		if (store == null) {
			open();
		}
		return store;
	}

	/**
	 * 获取RMS的数据
	 * @return RMS的数据
	 */
	public final int[] getRecords() {
		// Returns the live array, not a copy.
		return records;
	}

	/**
	 * 新开一个等级，并把设置到RMS中进行保存 
	 * @param level 要开的等级
	 */
	public final void unlock(int level) {
		// Levels past the array, such as 10 after the last level, are ignored. If saving fails,
		// the flag stays set in memory only.
		if (level < records.length) {
			records[level] = 1;
			try {
				save(false);
			} catch (RecordStoreException re) {
				re.printStackTrace();
			}
		}
	}

	/**
	 * 本单例类的实例
	 */
	private static SaveStore instance = null;
}
