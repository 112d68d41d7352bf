/*
 * Starts the game as a MIDlet. The constructor fills the shared GameManager with screen size,
 * sound, speed, help, about and save-name settings before any canvas exists. startApp then creates
 * the one GameCanvas, gives it a GameScreen and runs it on its own thread. Static accessors expose
 * that canvas and this MIDlet, and exit() ends the program through them.
 */
package com.valroto.pig;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameCanvas;
import unnamed.GameManager;
import unnamed.GraphicsUtil;

/**
 * 游戏的主程序类
 * 
 */
public class GameMidlet extends MIDlet {
	private GameManager settings = null;

	private static GameCanvas game;
	private static GameMidlet instance;

	public GameMidlet() {
		instance = this;

		settings = GameManager.getInstance();

		// 设置游戏屏幕大小
		settings.setWidth(240);
		settings.setHeight(320);

		settings.setShowFps(false);
		
		settings.setVibrate(false);
		
		settings.setVolume(100);

		settings.setDebug(false);
		
		settings.setSpeed(200);
		
		settings.setHelpText("游戏操作:\n" +
				"2键或向上键：上\n" +
				"8键或向下键：下\n" +
				"6键或向右键：右/游戏中无效\n" +
				"4键或向左键：左/游戏中无效\n" +
				"5键/中键：选择/射箭\n" +
				"左软键：确定\n" +
				"右软键：菜单/返回\n" +
				"本游戏具有互动功能，使用互动功能将会产生流量，流量资费按中国移动流量资费标准收取");
		
		settings.setAboutText("游戏名称：忍者熊猫大乱斗\n" +
				"发行商：示例发行公司\n" +
				"客服电话：000-00000000\n" +
				"客服邮箱：support@publisher.example");

		// SaveStore uses this as its record store name and throws for names shorter than 2
		// characters.
		settings.setSaveName("piglsssatssss");

		settings.setStartLevel(0);

		settings.setDefaultConfig(GraphicsUtil.defaultConfig);

		settings.setFullScreen(true);

		GameManager.getTimer().setInterval(40);
	}

	protected void pauseApp() {
		if (game != null) {
			game.setPaused(true);
		}
	}

	public void startApp() {
		// startApp runs again after each pause. The canvas and its thread are built only on the
		// first call, but the display is set on every call.
		if (game == null) {
			game = new GameCanvas(this);
			GameCanvas.setScreen(new GameScreen());
			Thread thread = new Thread(game);
			thread.start();
		}
		try {
			Display display = Display.getDisplay(this);
			
			display.setCurrent(game);
		} catch (Exception ex) {
			System.out.println("Exception " + ex);
		}
	}

	/**
	 * 退出游戏
	 */
	public static void exit() {
		// notifyDestroyed does not call destroyApp itself, so destroyApp is called first.
		instance.destroyApp(true);
		instance.notifyDestroyed();
	}

	public void destroyApp(boolean unconditional) {
	}

	/**
	 * 获取游戏的逻辑核对象
	 * @return 游戏的逻辑核对象
	 */
	public static GameCanvas getGame() {
		return game;
	}

	public static GameMidlet getInstance() {
		return instance;
	}
}
