/*
 * Loads the background image once, when the class is first used.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/**
 * 社区画面的背景图，其他图片按它的大小缩放
 */
public final class Screen {
    public static Image screenImage = GameUtils.loadImage("/sqbg.png");
}
