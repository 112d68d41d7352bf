/*
 * Static helpers shared by the screens: tiling the background image, fixed tables of ten x,y
 * points and three story texts, and a sort that orders moving characters by x from largest to
 * smallest.
 */
package com.valroto.pig;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GameManager;
import unnamed.GraphicsUtil;
import unnamed.MovingCharacter;

/**
 * 游戏的工具类：背景绘制、关卡坐标、剧情文字和按横坐标排序
 *
 */
public final class PigUtil {

  public static void drawBackground(Graphics g) {
    Image image = GraphicsUtil.loadImage("/tmbg.png");
    // Tiles a single column at x 0, downward from y 0, until the screen height is covered.
    for (int i = 0; i < GameManager.getInstance().getScreenHeight(); i += image.getHeight())
      GraphicsUtil.drawImage(g, image, 0, i, 0);
  }



  static final int[][] points = { { 153, 274 }, { 167, 235 }, { 125, 208 }, { 71, 180 }, { 71, 147 }, { 142, 134 }, { 203, 109 }, { 157, 81 }, { 107, 63 }, { 27, 54 } };

  static final String[] messages = { "很久很久以前，功夫一直都是最流行和被人们所接受的，家家户户都在练习功夫。。。", "然而忍者们并不甘心功夫的繁荣，他们想尽一切办法，想摧毁功夫精神。。。", "然而功夫英雄们，绝不容许忍者们的恶行，他们决定派出熊猫大侠来解决他们。。。" };


  /**
   * Selection sort done in place, casting each element to MovingCharacter; a null or empty vector
   * is left as it is. For x values 5, 9, 7 it swaps to 9, 5, 7 and then to 9, 7, 5. Because the
   * comparison is strict, the earlier of two equal x values is picked.
   */
  public static void sortDescending(Vector vector)
  {
    if (vector == null)
      return;
    int size = vector.size();
    if (size <= 0)
      return;
    Object tmp = null;
    for (int j = 0; j < size - 1; j++) {
      int k = j;
      for (int m = j + 1; m < size; m++)
        if (((MovingCharacter)vector.elementAt(k)).getX() < ((MovingCharacter)vector.elementAt(m)).getX())
          k = m;
      if ((k == 0) || (k == j))
        continue;
      tmp = vector.elementAt(j);
      vector.setElementAt(vector.elementAt(k), j);
      vector.setElementAt(tmp, k);
    }
  }
}
