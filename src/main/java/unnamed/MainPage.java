package unnamed;

import javax.microedition.lcdui.Graphics;

final class MainPage extends FramePage {
    public final void paint(Graphics g) {
        this.drawBackground(g);
        this.drawComponents(g);
    }
}
