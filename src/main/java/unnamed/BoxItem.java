/*
 * Paints a list item as a filled box behind its content. paintItem takes either the highlighted
 * path or the idle path, and subclasses override the box painters to change the look.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class BoxItem
  extends ListItem
{
  /**
   * When set, paintItem draws the background and selected box instead of the idle box.
   */
  public boolean highlighted;
  
  public void paintIdle(Graphics g)
  {
    g.setColor(14013909);
    g.fillRect(this.x, this.y, this.width, this.height);
    paintContent(g);
  }
  
  public void paintSelectedBox(Graphics g)
  {
    g.setColor(Theme.palette[0]);
    g.fillRect(this.x, this.y, this.width, this.height);
    paintContent(g);
  }
  
  public void paintBackground(Graphics g, int color)
  {
    g.setColor(Theme.palette[0]);
    g.fillRect(this.x, this.y, this.width, this.height);
  }
  
  public final void paintItem(Graphics g)
  {
	  if (this.highlighted)
	  {
	      paintBackground(g, this.color);
		  paintSelectedBox(g);
		  paintContent(g);
		  return;
	  }
	  paintIdle(g);
	  paintContent(g);
  }
}
