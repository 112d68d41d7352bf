/*
 * Page that paints its background and its title in the bottom bar, and treats input action 98 as
 * back.
 */
package unnamed;

import engine.base.Input;

import javax.microedition.lcdui.Graphics;

final class OptionItem extends Page {
    public final void paint(Graphics g) {
        this.drawBackground(g);
        // The title is right-aligned 9 px from the right edge (anchor 24 is RIGHT|TOP) and centred
        // in the 25 px bar, since >> binds looser than minus. With pageHeight 320 and a 16 px
        // font, y is 295 + 4 = 299.
        int bottomBarTop = this.pageHeight - 25;
        g.setColor(0xFFFFFF);
        g.drawString(this.titles[this.titleIndex], this.pageWidth - 9,
                bottomBarTop + (25 - g.getFont().getHeight() >> 1), 24);
    }

    public final void updateInput() {
        if (Input.action == 98) {
            AppController.goBack();
        } else {
            super.updateInput();
        }
    }
}
