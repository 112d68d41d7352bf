/*
 * Draws a 5-pixel track and a thumb sized by the visible share of the content, never shorter than
 * 8 pixels.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * 列表右边的滚动条
 */
public final class ScrollBar {

    public static void draw(Graphics g, int x, int y, int height, int offset, int contentHeight, int viewHeight) {
        g.setColor(13158600);
        g.fillRect(x, y, 5, height);
        int thumb = Math.max(8, height * viewHeight / contentHeight);
        // Math.max(1, ...) keeps the divisor positive when the content is no taller than the view.
        int top = y + (height - thumb) * offset / Math.max(1, contentHeight - viewHeight);
        g.setColor(Theme.palette[0]);
        g.fillRect(x, top, 5, thumb);
    }
}
