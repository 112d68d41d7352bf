/*
 * Framed, selectable list item holding a word-wrapped text block. setText lays the text out inside
 * a 2-pixel inset with Theme.plainFont, and the paint methods draw the frame and then the text.
 * canScrollUp and canScrollDown let ListMenu move the selection off this item only once a
 * scrollable text block has reached its top or bottom.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TextBox
  extends BoxItem
{
  private TextBlock textLayout;
  
  public TextBox(int width, int height)
  {
    this.width = width;
    this.height = height;
  }
  
  public final void setText(String text)
  {
    if (text == null)
    {
      this.textLayout = null;
      return;
    }
    this.text = text;
    // The wrap width subtracts 5 more than the inset. The bounds come from x and y at this call,
    // so the item should be placed before setText.
    TextBlock layout = TextBlock.createFramed(text, this.width - 5 - 2 - 2, Theme.plainFont);
    this.textLayout = layout;
    layout.setBounds(this.x + 2, this.y + 2, this.width - 2 - 2, this.height - 2 - 2);
  }
  
  public final void paintContent(Graphics g)
  {
    if (this.textLayout != null)
    {
      g.setColor(0);
      this.textLayout.paintItems(g);
    }
  }
  
  public final void paintIdle(Graphics g)
  {
    g.setColor(16777215);
    g.fillRect(this.x + 2, this.y + 2, this.width - 2 - 2, this.height - 2 - 2);
    g.setColor(13158600);
    g.drawRect(this.x + 2, this.y + 2, this.width - 2 - 2 - 1, this.height - 2 - 2 - 1);
    paintContent(g);
  }
  
  public final void paintSelectedBox(Graphics g)
  {
    GameUtils.drawFramedBox(g, Theme.palette[0], this.x + 2, this.y + 2, this.width - 2 - 2, this.height - 2 - 2);
    g.setColor(16777215);
    g.fillRect(this.x + 2, this.y + 2, this.width - 2 - 2, this.height - 2 - 2);
    g.setColor(Theme.palette[0]);
    g.drawRect(this.x + 2, this.y + 2, this.width - 2 - 2 - 1, this.height - 2 - 2 - 1);
    // The second rectangle one pixel inside the first makes the selected frame two pixels thick.
    g.drawRect(this.x + 2 + 1, this.y + 2 + 1, this.width - 2 - 2 - 3, this.height - 2 - 2 - 3);
    paintContent(g);
  }
  
  public final void update()
  {
    if (this.textLayout != null) {
      this.textLayout.update();
    }
  }
  
  public final boolean canScrollDown()
  {
    if ((this.textLayout != null) && (this.textLayout.scrollable)) {
      return this.textLayout.isAtBottom();
    }
    // Without a scrollable text block the list may always move on.
    return true;
  }
  
  public final boolean canScrollUp()
  {
    if ((this.textLayout != null) && (this.textLayout.scrollable)) {
      return this.textLayout.isAtTop();
    }
    return true;
  }
}
