/*
 * Static helpers for the game's drawing: images are loaded once and cached by resource name, draw
 * calls skip null images, and numbers are drawn from a strip of ten digit images. It also gives
 * random integers in a closed range and tests key masks with a bitwise AND.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 图片的加载（带缓存）与绘制、随机数和按键判断
 */
public final class GraphicsUtil {
    /** 默认设备配置：{双缓冲, 触屏, 交换左右软键, 退出时显示关于画面} */
    public static final boolean[] defaultConfig = { true, false, false, true };

    /**
     * Cache of loaded images keyed by resource name, kept until releaseImages clears it.
     */
    private static Hashtable images = new Hashtable();
    private static Random random = new Random();

    /**
     * 加载图片，加载过的从缓存中取；加载失败返回null
     */
    public static Image loadImage(String name) {
        Image image = (Image) images.get(name);
        if (image == null) {
            try {
                image = Image.createImage(name);
                // Only images that load are cached; a failure is logged, returns null and is tried
                // again on the next call.
                images.put(name, image);
            } catch (Exception e) {
                System.out.println("loadImage " + name + ": " + e);
            }
        }
        return image;
    }

    public static void releaseImages() {
        images.clear();
    }

    public static void drawImage(Graphics g, Image image, int x, int y, int anchor) {
        if (image != null) {
            g.drawImage(image, x, y, anchor);
        }
    }

    public static void drawRegion(Graphics g, Image image, int sx, int sy, int w, int h, int transform, int x, int y, int anchor) {
        // Regions of zero or negative size are skipped instead of being passed to drawRegion.
        if (image != null && w > 0 && h > 0) {
            g.drawRegion(image, sx, sy, w, h, transform, x, y, anchor);
        }
    }

    /**
     * 用指定颜色清屏
     */
    public static void clear(Graphics g, int color) {
        GameManager config = GameManager.getInstance();
        g.setColor(color);
        g.fillRect(0, 0, config.getScreenWidth(), config.getScreenHeight());
    }

    /**
     * 用数字图片（0-9横排）绘制数字
     * @param twoDigits 不足两位时前面补0
     */
    public static void drawNumber(Graphics g, Image digits, boolean twoDigits, int value, int x, int y, int anchor) {
        if (digits == null) {
            return;
        }
        String text = String.valueOf(value);
        if (twoDigits && text.length() < 2) {
            text = "0" + text;
        }
        // Each digit is one tenth of the strip; e.g. a 100 px strip gives 10 px digits, so 7 with
        // twoDigits becomes "07", 20 px wide, and HCENTER moves x left by 10.
        int w = digits.getWidth() / 10;
        int h = digits.getHeight();
        int total = w * text.length();
        if ((anchor & Graphics.RIGHT) != 0) {
            x -= total;
        } else if ((anchor & Graphics.HCENTER) != 0) {
            x -= total >> 1;
        }
        if ((anchor & Graphics.BOTTOM) != 0) {
            y -= h;
        } else if ((anchor & Graphics.VCENTER) != 0) {
            y -= h >> 1;
        }
        for (int i = 0; i < text.length(); i++) {
            // The character's offset from '0' picks its column in the strip.
            g.drawRegion(digits, (text.charAt(i) - '0') * w, 0, w, h, 0, x + i * w, y, Graphics.LEFT | Graphics.TOP);
        }
    }

    /**
     * @return min 到 max 之间（含 max）的随机整数
     */
    public static int randomInt(int min, int max) {
        // Example with 1 and 6: nextInt() % 6 lies in -5..5, abs gives 0..5, so the result is
        // 1..6.
        return min + Math.abs(random.nextInt() % (max - min + 1));
    }

    /**
     * 按键掩码中是否有指定的键
     */
    public static boolean isKeyHeld(int keys, int mask) {
        // True when the masks share any bit, so a combined mask like FIRE | LEFT_SOFT matches
        // either key.
        return (keys & mask) != 0;
    }
}
