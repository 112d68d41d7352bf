/*
 * Gives every game screen the screen size and the GameManager settings, read once when it is
 * built, and an optional text dialog on top of the screen's own drawing. A subclass calls open()
 * with a message and a dialog type. paint() draws the dialog while the type is 0 or more. close()
 * sets the type back to -1 and clears the text. The soft-key labels come from one vertical image
 * strip, so each button id is a row number in that strip.
 */
package com.valroto.pig;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GameManager;
import unnamed.GraphicsUtil;
import unnamed.ScrollingText;
import unnamed.SplashScreen;

public abstract class BaseScreen extends SplashScreen implements Screen {
  protected int width = GameManager.getInstance().getScreenWidth();
  protected int height = GameManager.getInstance().getScreenHeight();

  protected GameManager settings = GameManager.getInstance();

  public ScrollingText dialogText;

  protected byte flag = 0;

  /**
   * -1 means no dialog is open; any other value decides which soft-key labels paint() draws.
   */
  private int dialogType;

  public BaseScreen() {
    dialogText = new ScrollingText();
    dialogType = -1;
  }

  /**
   * Wraps the text to width - 10 pixels to match the 10-pixel inset used when painting. It
   * replaces any dialog that is already open.
   */
  protected final void open(String text, int type) {
    dialogText.wrapText(text, settings.getFont(), 0, 0, width - 10, 100, 0);
    dialogText.setAlign(2);
    dialogText.setColor(0);
    dialogType = type;
  }

  protected final void paint(Graphics g) {

    if (dialogType >= 0) {
      PigUtil.drawBackground(g);
      // The box is 100 pixels tall and ends 20 pixels above the bottom edge; on a 320-pixel screen
      // it spans y 200 to 300.
      int boxY = this.height - 120;
      g.setColor(15314770);
      g.fillRoundRect(0, boxY, this.width, 100, 20, 20);
      g.setColor(39621);
      g.drawRoundRect(0, boxY, this.width - 1, 99, 20, 20);
      dialogText.setColor(0);
      dialogText.setPosition(10, boxY + 10);
      dialogText.paintText(g);
      // Types 1, 3 and 5 have their own label pairs, and type 1 has no left label. Every other
      // non-negative type, such as 0 or 2, gets labels 3 and 4.
      if (dialogType == 1)
        drawButtons(g, (byte) -1, (byte) 1);
      else if (dialogType == 3)
        drawButtons(g, (byte) 0, (byte) 1);
      else if (dialogType == 5)
        drawButtons(g, (byte) 6, (byte) 1);
      else
        drawButtons(g, (byte) 3, (byte) 4);
      return;

    }

  }

  public abstract void update();

  public abstract void draw(Graphics g);

  public abstract void keyPressed(int keyCode);

  public abstract boolean handleHeldKeys(int keyCode);

  public final int getDialogType() {
    return dialogType;
  }

  public final void close() {
    dialogType = -1;
    dialogText.reset();
  }

  public final void drawButtons(Graphics g, byte leftButton, byte rightButton) {
    Image buttonImage = GraphicsUtil.loadImage("/bu.png");
    int labelWidth = buttonImage.getWidth();
    // The strip holds ten equal rows, so label id n is cut from y = n * labelHeight.
    int labelHeight = buttonImage.getHeight() / 10;
    // Swapping here, before any drawing, moves both the back image and the label to the other
    // side.
    if (settings.isSwapSoftKeys()) {
      byte b = leftButton;
      leftButton = rightButton;
      rightButton = b;
    }
    Image backImage = GraphicsUtil.loadImage("/bt.png");
    int labelOffsetX = (backImage.getWidth() - labelWidth) / 2;
    // Centres the label in a band as tall as the back image at the bottom edge. With a 30-pixel
    // back and a 10-pixel label the offset is 20, so the label spans height - 20 to height - 10.
    int labelOffsetY = (backImage.getHeight() - labelHeight) / 2 + labelHeight;
    if (leftButton != -1) {
      GraphicsUtil.drawImage(g, backImage, 0, this.height, 36);
      GraphicsUtil.drawRegion(g, buttonImage, 0, labelHeight * leftButton, labelWidth, labelHeight, 0, labelOffsetX, this.height - labelOffsetY, 20);
    }
    if (rightButton != -1) {
      GraphicsUtil.drawImage(g, backImage, this.width, this.height, 40);
      GraphicsUtil.drawRegion(g, buttonImage, 0, labelHeight * rightButton, labelWidth, labelHeight, 0, this.width - labelOffsetX - labelWidth, this.height - labelOffsetY, 20);
    }
  }

}
