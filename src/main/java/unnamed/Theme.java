/*
 * Shared medium and small system fonts, plus a one-entry palette whose color fills the page bars
 * and the scroll thumb.
 */
package unnamed;

import javax.microedition.lcdui.Font;

/**
 * 社区界面的字体和颜色
 */
public final class Theme {
    public static final Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public static final Font plainFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    public static final int[] palette = { 4158986 };
}
