/*
 * Page whose paint draws only its background and then its components.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class HeaderItem extends Page {
    public final void paint(Graphics g) {
        this.drawBackground(g);
        this.drawComponents(g);
    }
}
