package com.valroto.pig;

import javax.microedition.lcdui.Graphics;

/**
 * GameCanvas 驱动的画面：每帧更新、绘制，按键以掩码传入
 */
public interface Screen {
  void update();

  void draw(Graphics g);

  void keyPressed(int keyMask);

  /**
   * 处理按住的键
   * @return true 表示已处理，本帧不再调用 keyPressed
   */
  boolean handleHeldKeys(int keyMask);
}
