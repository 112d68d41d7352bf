/*
 * Holds the list item background image, loaded once when the class is first used.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/**
 * 列表用的图片
 */
public final class ListImages {
    public static final Image itemBackground = GameUtils.loadImage("/listbg.png");
}
