/*
 * Button item sized from its label that paints a filled box with the label centred through
 * GameUtils.drawMiddleText. The enabled flag switches both paint methods to alternate fixed
 * colours. paintContent and paintBackground are empty, so those hooks draw nothing extra.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class TextButton
  extends BoxItem
{
  public boolean enabled = true;

  public TextButton(String text, Font font)
  {
    this.text = text;
    this.font = font;
    int textWidth = font.stringWidth(text);
    this.height = (this.font.getHeight() + 4);
    // Ten pixels each side plus 4, so a 40-pixel label gives width 64; height is the font height
    // plus 4.
    this.width = (textWidth + 10 + 10 + 4);
  }
  
  public static TextButton createSized(String text, Font font)
  {
    int textWidth = font.stringWidth(text);
    TextButton button = new TextButton(text, font);
    // Tighter padding than the constructor's: a 40-pixel label gives 48.
    button.width = (textWidth + 2 + 2 + 4);
    return button;
  }
  
  public TextButton(String text, Font font, int width)
  {
    this(text, font);
    // Overrides the width computed from the label; the height is kept.
    this.width = width;
  }
  
  public void paintContent(Graphics g) {}
  
  public final void paintIdle(Graphics g)
  {
    if (this.font != null) {
      g.setFont(this.font);
    }
    g.setColor(14013909);
    g.fillRect(this.x, this.y, this.width, this.height);
    if (this.enabled) {
      g.setColor(Theme.palette[0]);
    } else {
      g.setColor(6323083);
    }
    GameUtils.drawMiddleText(g, this.text, this.x + (this.width >> 1), this.y + (this.height >> 1));
  }
  
  public final void paintSelectedBox(Graphics g)
  {
    if (this.font != null) {
      g.setFont(this.font);
    }
    if (this.enabled) {
      g.setColor(Theme.palette[0]);
    } else {
      g.setColor(9868950);
    }
    g.fillRect(this.x, this.y, this.width, this.height);
    if (this.enabled) {
      g.setColor(16777215);
    } else {
      g.setColor(6323083);
    }
    GameUtils.drawMiddleText(g, this.text, this.x + (this.width >> 1), this.y + (this.height >> 1));
  }
  
  public final void paintBackground(Graphics g, int color) {}
}
