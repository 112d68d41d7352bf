/*
 * Public mutable statics hold the key codes, so other code may replace these defaults at run time.
 */
package unnamed;

/**
 * 设备按键码：上、下、左、右、确认、左软键、右软键、清除、拨号
 */
public final class PaletteSlots {
    public static int up = -1;
    public static int down = -2;
    public static int left = -3;
    public static int right = -4;
    public static int fire = -5;
    public static int leftSoft = -6;
    public static int rightSoft = -7;
    public static int clear = -8;
    public static int dial = -10;
}
