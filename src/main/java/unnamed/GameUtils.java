/*
 * Static helpers for a MIDP game: nearest-neighbour image scaling, clip saving, framed boxes, text
 * splitting, wrapping and shortening, image and URL helpers, and string storage in one RMS record
 * store. The four saved clip fields form a single shared slot, so each restoreClip returns to the
 * latest saveClip only. wrapText feeds addWrappedText, which createNoDataItem uses to fill a
 * TextBlock. addPageButtons and createNoDataItem both build PagerItem rows for list menus. The RMS
 * methods open and close the store on every call and report failures by writing Core.debugMessage
 * rather than throwing.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

import engine.base.Core;

public final class GameUtils {
    /**
     * One shared slot for the clip rectangle. A second saveClip before restoreClip overwrites the
     * first, and before any save all four values are 0.
     */
    private static int savedClipX;
    private static int savedClipY;
    private static int savedClipWidth;
    private static int savedClipHeight;

    /**
     * Every RMS method opens this store with create set to true, so the first call to any of them
     * creates it.
     */
    private static String storeName = "GameCommunity";  // RMS 存储名称。
    /**
     * Text that createNoDataItem wraps into its block.
     */
    private static String emptyText = "\u6682\u65e0\u6570\u636e";

    /**
     * 使用最临近差值法对图片进行缩放。
     *
     * @param image     要缩放的图片
     * @param newWidth  新的宽度
     * @param newHeight 新的高度
     * @return 缩放后的图片
     */
    public static Image scaleImage(Image image, int newWidth, int newHeight) {
        // Scales in two passes, columns then rows, stepping through the source in 16.16 fixed
        // point. It starts half a step in, so each output pixel samples a source centre. Example:
        // width 100 to 50 gives dx = 2<<16 and sx starting at 1.0, so output columns 0 and 1 copy
        // source columns 1 and 3. Both new sizes must be above 0, since integer division by zero
        // throws. Width and height must stay below 32768 so the shift fits an int.
        int width = image.getWidth();
        int height = image.getHeight();
        // The intermediate image has the new width but the old height; the second pass then fixes
        // the height.
        Image temp = Image.createImage(newWidth, height);
        Graphics g = temp.getGraphics();
        int dx = (width << 16) / newWidth;
        int sx = dx / 2;
        for (int x = 0; x < newWidth; x++) {
            // The one-column clip lets only source column sx>>16 land at x, because the whole
            // image is drawn shifted left by that amount.
            g.setClip(x, 0, 1, height);
            g.drawImage(image, x - (sx >> 16), 0, Graphics.LEFT | Graphics.TOP);
            sx += dx;
        }
        Image ret = Image.createImage(newWidth, newHeight);
        g = ret.getGraphics();
        int dy = (height << 16) / newHeight;
        int sy = dy / 2;
        for (int y = 0; y < newHeight; y++) {
            // Same trick for rows, reading from the column-scaled intermediate.
            g.setClip(0, y, newWidth, 1);
            g.drawImage(temp, 0, y - (sy >> 16), Graphics.LEFT | Graphics.TOP);
            sy += dy;
        }
        return ret;

    }

    /**
     * 判断一个值是否处于指定的范围(从0到maxValue)之间。
     *
     * @param value    要判断的值。
     * @param maxValue 范围上限（从0开始）。
     * @return true - 如果值处于指定的范围之间; false - 如果值小于零, 或大于maxValue '上限'值。
     */
    public static boolean isInRange(int value, int maxValue) {
        // Both ends are inclusive: 0 and maxValue return true. A negative maxValue makes every
        // value false.
        if (value < 0 || value > maxValue) {
            return false;
        }
        return true;
    }

    /**
     * 判断两个区间是否有重叠。
     */
    public static final boolean intersects(int s1, int l1, int s2, int l2) {
        // Treats each interval as [s, s+l), so ranges that only touch do not overlap: s1=0, l1=5,
        // s2=5 gives 5<5, which is false.
        return s1 < (s2 + l2) && s2 < (s1 + l1);
    }

    /**
     * 保存裁剪区域。
     */
    public static final void saveClip(Graphics g) {
        savedClipX = g.getClipX();
        savedClipY = g.getClipY();
        savedClipWidth = g.getClipWidth();
        savedClipHeight = g.getClipHeight();
    }

    /**
     * 恢复裁剪区域。
     */
    public static final void restoreClip(Graphics g) {
        g.setClip(savedClipX, savedClipY, savedClipWidth, savedClipHeight);
    }

    /**
     * 画一个矩形边框（四个角不画）。
     */
    public static final void drawBorder(Graphics g, int color, int x, int y,
                                        int w, int h) {
        g.setColor(color);
        // Each edge skips its end pixels, so the four corner pixels stay unpainted. For x=0, w=10
        // the top line spans x 1 to 8.
        g.drawLine(x + 1, y, x + w - 2, y);
        g.drawLine(x + 1, y + h - 1, x + w - 2, y + h - 1);
        g.drawLine(x, y + 1, x, y + h - 2);
        g.drawLine(x + w - 1, y + 1, x + w - 1, y + h - 2);
    }

    public static final void drawFramedBox(Graphics g, int color, int x, int y, int w, int h) {
        g.setColor(0xFFFFFF);
        g.fillRect(x + 1, y + 1, w - 2, h - 2);
        drawBorder(g, color, x, y, w, h);
        // These dots use the current colour, which drawBorder left set to color. They mark the
        // pixel just inside each missing corner, rounding the frame.
        g.fillRect(x + 1, y + 1, 1, 1);
        g.fillRect(x + 1, y + h - 2, 1, 1);
        g.fillRect(x + w - 2, y + 1, 1, 1);
        g.fillRect(x + w - 2, y + h - 2, 1, 1);
    }


    public static void drawMiddleText(Graphics g, String text, int x, int y) {
        // x and y are the centre: the top anchor sits half a font height above y.
        g.drawString(text, x,
                y - (g.getFont().getHeight() >> 1),
                Graphics.HCENTER | Graphics.TOP);
    }


    /**
     * Splits up a string at the given delimiter.
     *
     * @param str   The String to split.
     * @param delim The delimiting value.
     * @return An array of the split values.
     */
    public static String[] split(String str, String delim) {
        // Splits on the literal delimiter and keeps empty pieces: 'a,,b' with ',' gives a, empty,
        // b, and an empty str gives one empty string, so the result is never empty. delim must be
        // non-empty, because indexOf of an empty string is 0 and the loop would never shorten str.
        Vector values = new Vector();
        int location = str.indexOf(delim);
        while (location >= 0) {
            values.addElement(str.substring(0, location));
            str = str.substring(location + delim.length());
            location = str.indexOf(delim);
        }
        values.addElement(str);

        String[] temp = new String[values.size()];


        if (values.size() > 0) {
            for (int i = 0; i < values.size(); i++) {
                temp[i] = (String) values.elementAt(i);
            }
            return temp;

        }


        return temp;
    }


    /**
     * 将文本内容分解成多个短行。（将会保留原有的换行）。
     *
     * @param text  要分解的字符串，
     * @param font  文本所使用的字体。
     * @param width 文本显示的最大宽度。
     * @return 分解后的文本。
     */
    public static String[] wrapText(String text, Font font, int width) {
        // Returns null for null text and an empty array for empty text. Lines break greedily by
        // summed character widths, and a newline ends a line and is consumed. Example: width 10
        // with 4-pixel characters turns "abcd" into "ab" and "cd", since c pushes the sum to 12.
        String[] wrappedText = null;
        if (text != null) {
            Vector lines = new Vector();
            int i = 0;
            while (i < text.length()) {
                int lineWidth = 0;
                int lineEnd = 0;
                int next = 0;
                int lineStart = i;
                while (i < text.length()) {
                    char c = text.charAt(i);
                    if (c == '\n') {
                        lineEnd = i;
                        next = i + 1;
                        break;
                    } else {
                        lineWidth += font.charWidth(c);
                        // The i > lineStart test keeps at least one character per line, so a
                        // character wider than width still advances the loop.
                        if (lineWidth > width && i > lineStart) {
                            // 超宽的字符留到下一行（行首的字符总会留在本行）。
                            lineEnd = i;
                            next = i;
                            break;
                        }
                    }
                    i++;
                }
                // Reaching the end without a break closes the last line there. A trailing newline
                // therefore adds no empty line ("ab\n" gives just "ab"), while "a\n\nb" keeps an
                // empty middle line.
                if (i == text.length()) {
                    lineEnd = i;
                    next = i;
                }
                lines.addElement(text.substring(lineStart, lineEnd));
                i = next;
            }


            wrappedText = new String[lines.size()];
            for (int j = 0; j < lines.size(); j++) {
                String str = (String) lines.elementAt(j);
                // trim drops spaces left at wrap points, so a line of only spaces becomes empty.
                wrappedText[j] = str.trim();
            }
        }
        return wrappedText;
    }


    /**
     * 加载图片。 加载失败的话，则会返回null。
     *
     * @param name 图片的文件名。
     * @return 图片。
     */
    public static final Image loadImage(String name) {
        Image image = null;


        try {
            // Any exception, such as a missing resource, is printed and yields null, so callers
            // must check the result.
            image = Image.createImage(name);
        } catch (Exception ioe) {
            ioe.printStackTrace();
        }

        return image;
    }


    /**
     * 休眠一定毫秒数。
     *
     * @param ms 毫秒。
     */
    public static void sleep(long ms) {
        try {
            // Interruption ends the sleep early and is only printed; the interrupt status is
            // cleared once InterruptedException is thrown.
            Thread.sleep(ms);
        } catch (InterruptedException ie) {
            ie.printStackTrace();
        }
    }


    /**
     * 将消息记录到标准输出。
     */
    public static void log(String message) {
        System.out.println(message);
    }


    public static Image fitToScreen(Image image) {
        // Returns the same instance when the size already matches Screen.screenImage, and a new
        // scaled image otherwise. Screen.screenImage must be set before the call.
        if (image.getWidth() != Screen.screenImage.getWidth() ||
                image.getHeight() != Screen.screenImage.getHeight()) {
            return scaleImage(image, Screen.screenImage.getWidth(),
                    Screen.screenImage.getHeight());
        } else {
            return image;
        }
    }


    public static String firstWord(String title) {
        // Returns the text up to the first space: "Hello World" gives "Hello". A leading space
        // gives "", and a title with no space comes back whole.
        if (title == null || "".equals(title)) {
            return "";
        }
        int space = title.indexOf(" ");
        return space < 0 ? title : title.substring(0, space);
    }


    public static void addWrappedText(TextBlock block, String text, int width, int maxLines) {
        // Always wraps with Theme.smallFont whatever block.font holds, and adds each line with 0
        // as the second argument. text must not be null: wrapText would return null and
        // lines.length would throw.
        String[] lines = wrapText(text, Theme.smallFont, width);
        for (int j = 0; j < lines.length; j++) {
            block.addLine(lines[j], 0);
        }

    }


    public static String ellipsize(String text, int width, Font font) {
        // Grows a prefix until it reaches width or a newline. If the prefix is shorter than the
        // text, one more character is removed and "..." appended. Example: 5-pixel characters,
        // width 20, "abcdef": "abcd" hits 20, so d goes, then c, giving "ab...". Text narrower
        // than width with no newline comes back unchanged.
        StringBuffer etext = new StringBuffer();
        int len = text.length();
        for (int i = 0; i < len; i++) {
            char c = text.charAt(i);
            // The appended space is the character removed before "...", so "ab\ncd" gives "ab...".
            if (c == '\n') {
                etext.append(" ");
                break;
            }
            etext.append(c);
            // Because the test is >=, text exactly width pixels wide is cut too.
            if (font.stringWidth(etext.toString()) >= width) {
                etext.deleteCharAt(etext.length() - 1);
                break;
            }
        }
        if (etext.length() < len) {
            if (etext.length() > 0) {
                etext.deleteCharAt(etext.length() - 1);
            }
            etext.append("...");
        }
        return etext.toString();
    }


    /**
     * 计算字符串的显示宽度：一个中文字符计3，其他字符计1。
     */
    public static int displayWidth(String str) {
        int len = str.length();
        int dw = 0;
        for (int i = 0; i < len; i++) {
            char c = str.charAt(i);
            // Only U+4E00 to U+9FA5 counts 3. Every other character, full-width punctuation
            // included, counts 1, so "ab中" gives 5.
            boolean isChs = (c >= 0x4E00) && (c <= 0x9FA5);
            if (isChs) {
                dw += 3;
            } else {
                dw += 1;
            }
        }

        return dw;
    }

    public static void saveString(String str) {
        // Appends a new record on every call, even for a string already stored. getBytes uses the
        // platform default encoding, the same one loadAllRecords decodes with.
        byte[] b = str.getBytes();
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore(storeName, true);
            rs.addRecord(b, 0, b.length);
        } catch (Exception e) {
            // The caller cannot tell that the save failed; only Core.debugMessage changes.
            Core.debugMessage = "addStringToRMS " + e.getClass().getName();
        } finally {
            // Closing in finally keeps open and close paired even when addRecord throws.
            if (rs != null) {
                try {
                    rs.closeRecordStore();
                } catch (Exception e) {
                    Core.debugMessage = "addStringToRMS " + e.getClass().getName();
                }
            }
        }
    }

    /**
     * index is an RMS record ID, as found in loadAllRecords' values, not a list position. A
     * missing store is created empty, so deleting from it fails and only sets Core.debugMessage.
     */
    public static void deleteRecord(int index) {
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore(storeName, true);
            rs.deleteRecord(index);
        } catch (Exception e) {
            Core.debugMessage = "deleteStrFromRMS " + e.getClass().getName();
        } finally {
            if (rs != null) {
                try {
                    rs.closeRecordStore();
                } catch (Exception e) {
                    Core.debugMessage = "deleteStrFromRMS " + e.getClass().getName();
                }
            }
        }
    }

    /**
     * 从RMS获取所有已保存的消息，以Hashtable形式返回（消息内容到记录ID）。
     */
    public static Hashtable loadAllRecords() {

        // Maps each stored string to its record ID. Duplicate strings keep whichever ID the
        // enumeration yields last, and without a comparator RMS leaves that order undefined. An
        // empty store gives an empty table, and an exception partway returns the entries read so
        // far.
        Hashtable ht = new Hashtable();
        RecordStore rs = null;
        RecordEnumeration re = null;
        try {
            rs = RecordStore.openRecordStore(storeName, true);
            re = rs.enumerateRecords(null, null, true);
            System.out.println("rms size:" + re.numRecords());
            while (re.hasNextElement()) {
                System.out.println("........");
                Integer id = new Integer(re.nextRecordId());
                byte[] data = rs.getRecord(id);  // RecordStore 保存的为byte[]
                String msgId = new String(data);

                System.out.println("get msgId:" + msgId + "      id:" + id);
                ht.put(msgId, id);
            }
        } catch (Exception e) {
            Core.debugMessage = "getAllFromRMS "
                    + e.getClass().getName();
            e.printStackTrace();
        } finally {
            // The enumeration is destroyed before the store it reads is closed.
            if (re != null) {
                try {
                    re.destroy();
                } catch (Exception e) {
                    Core.debugMessage = "getAllFromRMS " + e.getClass().getName();
                }
            }
            if (rs != null) {
                try {
                    rs.closeRecordStore();
                } catch (Exception e) {
                    Core.debugMessage = "getAllFromRMS " + e.getClass().getName();
                }
            }
        }

        return ht;
    }


    /**
     * Appends one PagerItem row with optional left and right page links to menu. The left link is
     * enabled when currentPage > 1, the right one whenever currentPage differs from maxPage: page
     * 1 of 3 shows only the right link, and page 1 of 1 shows neither.
     */
    public static void addPageButtons(ListMenu menu, int screenWidth, int maxPage, int currentPage) {

        Core.debugMessage = "currentPage:" + currentPage + " pageCount:" + maxPage;


        boolean enablePages[] = new boolean[2];
        if (currentPage > 1) {
            enablePages[0] = true;
        } else {
            enablePages[0] = false;

        }
        if (maxPage != currentPage) {

            enablePages[1] = true;
        } else {
            enablePages[1] = false;

        }

        boolean hasPrevPage = enablePages[0];
        boolean hasNextPage = enablePages[1];

        PagerItem pager = new PagerItem();

        pager.width = menu.contentWidth;
        TextBlock block = new TextBlock();
        // Integer division by 40: screenWidth 240 gives 6, and 176 gives 4.
        block.alignMode = (byte) (screenWidth / (10 * 4));
        block.paddingLeft = 2;
        block.paddingTop = 2;
        block.font = Theme.smallFont;
        block.visible = false;

        // layoutIn runs before the text is added, after it, and again after menu.addItem; keep
        // that order when changing these calls.
        pager.layoutIn(block);

        block.addText("");
        if (hasPrevPage) {


            block.addLeftText("\u4e0a\u4e00\u9875");
            // Only enabled labels go into links. When both exist, the left one is at index 0 and
            // the right one at 1; with only the right one it is at index 0.
            block.links.addElement(block.lines.lastElement());
        } else {
            // The disabled side still gets an empty left text, but no link entry.
            block.addLeftText("");
        }

        if (hasNextPage) {
            block.addRightText("\u4e0b\u4e00\u9875");
            block.links.addElement(block.lines.lastElement());
        }
        pager.layoutIn(block);
        menu.addItem(pager);
        pager.layoutIn(block);
        block.selectFirst();

    }


    public static void openUrl(MIDlet midlet, String url) {
        try {
            // Failures such as ConnectionNotFoundException are only printed.
            midlet.platformRequest(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将地址分割为host和file。
     * <p/>
     * 地址的格式: http://host.example/path/file.cgi
     * <p/>
     * 返回的string[]中，0的为host, 1为file。 如果地址不以"http://"开头，则返回null。
     *
     * @param url 要分割的地址。
     * @return 分割为host和file。
     */
    public static String[] splitUrl(String url) {
        String[] uh;


        // The prefix test is case-sensitive, so an upper-case or https prefix gives null.
        if (url.startsWith("http://") == false) {
            return null;
        }
        String h = url.substring("http://".length());
        // A URL with no path gets "/" as its file. A port stays in host, and a query stays in
        // file.
        if (h.indexOf('/') < 0) {
            h += "/";
        }
        String host = h.substring(0, h.indexOf('/'));
        String file = h.substring(h.indexOf('/'));
        System.out.println(host);
        System.out.println(file);
        uh = new String[2];
        uh[0] = host;
        uh[1] = file;
        return uh;
    }


    public static String normalize(String text) {
        if (text == null) {
            return "";

        } else if (text.trim().equals("")) {
            return "";

        } else {
            // The leading "A" shields leading whitespace from trim, and substring(1) then removes
            // it: "  hi  " gives "  hi".
            String normalizedText = "A" + text;
            normalizedText = normalizedText.trim();  // only removes trailing whitespace.
            normalizedText = normalizedText.substring(1);
            return normalizedText;
        }
    }

    /**
     * Determine if the string contains '&'.
     */

    public static boolean containsAmp(String text) {

        char[] special = {'&'};
        for (int i = 0; i < special.length; i++) {
            char c = special[i];
            if (text.indexOf(c) != -1) {
                return true;
            }
        }
        return false;
    }

    public static boolean containsSpecial(String text) {

        // Only the ASCII space and '&' count; tabs and other whitespace do not.
        char[] special = {' ', '&'};
        for (int i = 0; i < special.length; i++) {
            char c = special[i];
            if (text.indexOf(c) != -1) {
                return true;
            }
        }

        return false;
    }

    public static PagerItem createNoDataItem(int w, byte align) {
        // Builds a PagerItem holding emptyText wrapped to block.contentWidth, which is read after
        // the first layoutIn. align goes straight into alignMode.
        PagerItem pager = new PagerItem();

        pager.width = w;

        TextBlock block = new TextBlock();
        block.alignMode = align;
        block.paddingLeft = 2;
        block.paddingTop = 2;
        block.font = Theme.smallFont;
        block.visible = false;
        pager.layoutIn(block);
        addWrappedText(block, emptyText, block.contentWidth, 0);
        pager.layoutIn(block);
        return pager;
    }

}
