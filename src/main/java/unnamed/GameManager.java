/*
 * Lazily created singleton holding the game's settings: screen size, help and about text, save
 * name, start level, device flags and the font. The frame timer and sound player are static, so
 * they exist apart from the instance. Most members are plain setters and getters; the device flags
 * are read by index from the config array.
 */
package unnamed;

import javax.microedition.lcdui.Font;

/**
 * 游戏的设置（单例）：屏幕大小、文字、存档名、设备配置、帧间隔和声音
 */
public final class GameManager {
    private static GameManager instance;
    private static FrameTimer timer = new FrameTimer();
    private static SoundPlayer sound = new SoundPlayer();

    private int width;
    private int height;
    private boolean showFps;
    private boolean vibrate;
    private int volume;
    private boolean debug;
    private int speed;
    private String helpText = "";
    private String aboutText = "";
    private String saveName;
    private int startLevel;
    // 设备配置：{双缓冲, 触屏, 交换左右软键, 退出时显示关于画面}
    private boolean[] config = GraphicsUtil.defaultConfig;
    private boolean fullScreen;
    /**
     * Medium plain system font until something else is set.
     */
    private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);

    public static GameManager getInstance() {
        if (instance == null) {
            instance = new GameManager();
        }
        return instance;
    }

    /**
     * 帧间隔（毫秒）
     */
    public static final class FrameTimer {
        /**
         * Frame interval in milliseconds, 50 by default; getFrameInterval returns it as a long.
         */
        private int interval = 50;

        public void setInterval(int interval) {
            this.interval = interval;
        }
    }

    public static FrameTimer getTimer() {
        return timer;
    }

    public static SoundPlayer getSound() {
        return sound;
    }

    public long getFrameInterval() {
        return timer.interval;
    }

    // 内存占用超过此值时主动回收，0 表示不主动回收
    public long getGcThreshold() {
        return 0L;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getScreenWidth() {
        return width;
    }

    public int getScreenHeight() {
        return height;
    }

    // 屏幕中心
    public int getCenterX() {
        // Shifting by one halves the size, e.g. a 240 px width gives 120.
        return width >> 1;
    }

    public int getCenterY() {
        return height >> 1;
    }

    public void setShowFps(boolean showFps) {
        this.showFps = showFps;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public int getVolume() {
        return volume;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setHelpText(String helpText) {
        this.helpText = helpText;
    }

    public String getHelpText() {
        return helpText;
    }

    public void setAboutText(String aboutText) {
        this.aboutText = aboutText;
    }

    public String getAboutText() {
        return aboutText;
    }

    public void setSaveName(String saveName) {
        this.saveName = saveName;
    }

    public String getSaveName() {
        return saveName;
    }

    public void setStartLevel(int startLevel) {
        this.startLevel = startLevel;
    }

    public int getStartLevel() {
        return startLevel;
    }

    public void setDefaultConfig(boolean[] config) {
        // The array is used as given, so it needs at least four entries or the flag getters throw
        // ArrayIndexOutOfBoundsException.
        this.config = config;
    }

    public boolean isDoubleBufferEnabled() {
        return config[0];
    }

    public boolean isTouchEnabled() {
        return config[1];
    }

    public boolean isSwapSoftKeys() {
        return config[2];
    }

    public boolean canShowAbout() {
        return config[3];
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public Font getFont() {
        return font;
    }
}
