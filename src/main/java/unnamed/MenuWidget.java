/*
 * Polls one key code per update and turns it into listener events. update first releases any
 * deferred key. handleKey then reads Core.menuKeyCode, or Core.gameKeyCode when useMainMenu is
 * false, and maps codes 8, 98 and 99 to keyDefault, keyCancel and keyBack.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import engine.base.Core;

/**
 * This is a basic class for menu like widgets.
 */
public class MenuWidget {
    public Font font;
    public boolean visible = true;
    private boolean enabled = true;
    /**
     * -1 means nothing is waiting. A newer deferred key replaces the older one without restarting
     * pendingTicks.
     */
    private int pendingKey = -1;
    private byte pendingTicks;
    public int keyOne = 1;
    public int keyTwo = 2;
    public int keyBack = -2;
    public int keyCancel = -3;
    private int keyDefault = -2;
    /**
     * True if main menu keycodes shall be used, false if game keycodes shall be used.
     */
    public boolean useMainMenu = true;

    public SelectionListener listener;

    public void applyFont(Graphics g) {
        if (font != null) {
            g.setFont(font);
        }
    }

    /**
     * Updates the menu
     */
    public void update() {
        tickPending();
        handleKey();
    }

    /**
     * On an enabled widget a deferred key waits and reaches the listener on the second update.
     * Otherwise it goes out at once, unless it is -1.
     */
    public void handleAction(boolean deferred, int key) {
        if (enabled && deferred) {
            pendingKey = key;
            return;
        }
        if (listener != null && key != -1) {
            listener.onSelect(this, key);
        }
    }

    public final void handleKey() {
        int keyCode = Core.menuKeyCode;
        if (!useMainMenu) {
            keyCode = Core.gameKeyCode;
        }
        switch (keyCode) {
            case 8:
                handleAction(false, keyDefault);
                return;
            case 98:
                handleAction(false, keyCancel);
                return;
            case 99:
                handleAction(false, keyBack);
                return;
        }
    }

    /**
     * Afterwards codes 98 and 99 yield -1, which handleAction drops. keyDefault is untouched, so
     * code 8 still reaches the listener.
     */
    public final void resetKeys() {
        keyTwo = -1;
        keyOne = -1;
        keyCancel = -1;
        keyBack = -1;
    }

    public final void tickPending() {
        if (!enabled) {
            return;
        }
        if (pendingKey != -1) {
            pendingTicks = (byte) (pendingTicks + 1);
            if (pendingTicks >= 2) {
                pendingTicks = 0;
                handleAction(false, pendingKey);
                pendingKey = -1;
            }
        }
    }
}
