/*
 * targetScreen holds the requested page, with -1 meaning no request; refresh repaints the MIDlet's
 * game.
 */
package unnamed;

import com.valroto.pig.GameMidlet;

/**
 * 社区的页面跳转请求：页面设置 targetScreen，控制器在下一帧打开它
 */
public final class ScreenManager {
    public int targetScreen = -1;

    public static void refresh() {
        GameMidlet.getGame().repaint();
    }
}
