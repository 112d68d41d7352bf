/*
 * Static key state shared by every community widget; Input and KeyInput extend it, so they read
 * the same fields. Values are action codes, not raw key masks. AppController writes a new press
 * with setPressed, and at the end of each frame it clears the state with setPressed(0) and
 * setHeld(0).
 */
package engine.base;

/**
 * 社区控件读取的按键状态，由社区的控制器每帧设置。
 * 动作值：上 1，左 2，右 5，下 6，确认 8，左软键 98，右软键 99
 */
public class Core {
    /** 本帧按下的键 */
    public static int menuKeyCode;
    public static int gameKeyCode;
    public static int pressedKey;
    public static int menuPressedKey;
    /**
     * Pages read action to react to a key; setHeld can also set it to repeat up or down.
     */
    public static int action;

    /** 按住的键及按住的帧数 */
    public static int heldKey;
    public static int menuHeldKey;
    /**
     * Counts consecutive calls with the same non-zero key; a change of key or a release resets it
     * to 0.
     */
    public static int heldFrames;

    public static String debugMessage = "";

    public static void setPressed(int key) {
        menuKeyCode = gameKeyCode = pressedKey = menuPressedKey = action = key;
    }

    public static void setHeld(int key) {
        // Example: holding down (6) gives 0 on the first call, then 1, 2, and so on; from the
        // eighth call heldFrames is 7 and action becomes 6 on every frame.
        heldFrames = key != 0 && key == heldKey ? heldFrames + 1 : 0;
        heldKey = menuHeldKey = key;
        // 按住上下键重复时，和按下一次一样
        if (heldFrames > 6 && (key == 1 || key == 6)) {
            action = key;
        }
    }
}
