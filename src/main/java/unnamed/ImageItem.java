/*
 * List item that shows one image at its own size. The constructor sizes the item from the image,
 * and paintContent copies the whole image to the item's position unless visible is cleared.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageItem
  extends ListItem
{
  private Image image;
  private int imageWidth;
  private int imageHeight;
  private boolean visible = true;
  
  public ImageItem(int id, Image image)
  {
    this.x = 0;
    this.image = image;
    this.imageWidth = (this.width = image.getWidth());
    this.imageHeight = (this.height = image.getHeight());
  }
  
  public final void paintContent(Graphics g)
  {
    if (!this.visible) {
      return;
    }
    g.drawRegion(this.image, 0, 0, this.imageWidth, this.imageHeight, 0, this.x, this.y, 0);
  }
}
