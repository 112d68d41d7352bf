package unnamed;

/**
 * 设备按键码：上、下、左、右、确认、左软键、右软键、清除、拨号
 */
public final class PaletteSlots {
    public static int slot0 = -1;
    public static int slot1 = -2;
    public static int slot2 = -3;
    public static int slot3 = -4;
    public static int slot4 = -5;
    public static int slot5 = -6;
    public static int slot6 = -7;
    public static int slot7 = -8;
    public static int slot8 = -10;
}
