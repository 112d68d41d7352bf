/*
 * paintContent forwards to paint, so a subclass that overrides paint changes what Page draws.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * 带底框的列表项，内容由子类在 paint 中绘制
 */
public class Widget extends ListItem {
    public void paint(Graphics g) {
        g.setColor(14013909);
        g.fillRect(x, y, width, height);
    }

    public void paintContent(Graphics g) {
        paint(g);
    }
}
