/*
 * Menu page listing every title except the first. Confirming an entry sets the navigator's target
 * screen to that entry's index plus one.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class MainPage extends FramePage {
    MainPage() {
        super(0);
        for (int i = 1; i < titles.length; i++) {
            addLines(titles[i]);
        }
        menu.selectFirst();
    }

    /**
     * Only index -2 acts here; for example, menu entry 0 requests screen 1.
     */
    public final void onSelect(Object source, int index) {
        if (index == -2) {
            AppController.navigator.targetScreen = menu.selectedIndex + 1;
        }
    }

    public final void paint(Graphics g) {
        this.drawBackground(g);
        this.drawComponents(g);
    }
}
