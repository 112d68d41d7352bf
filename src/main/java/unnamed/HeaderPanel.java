/*
 * Top bar item for a page: it fills its area with a fixed color, then draws the inherited image
 * and text, and setting an image starts the text 6 px right of it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 页面顶部的信息栏：左边是头像，右边是文字
 */
public final class HeaderPanel extends ListItem {

    public HeaderPanel(int y, int width) {
        this.y = y;
        this.width = width;
    }

    public void setImage(Image image) {
        super.setImage(image);
        if (image != null) {
            textX = image.getWidth() + 6;
        }
    }

    public void paintContent(Graphics g) {
        paintBackground(g, 15461355);
        super.paintContent(g);
    }
}
