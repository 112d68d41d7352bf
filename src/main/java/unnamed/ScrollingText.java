/*
 * Holds the wrapped lines, a drawing box and the index of the first visible line. wrapText must be
 * called before scroll or paintText do anything; it also resets the scroll to the top. reset
 * clears the lines, so both of those calls return early again. The number of visible lines is the
 * box height divided by the font height plus the line gap.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * 文本布局器：把文字按宽度分行，在一个框内绘制，文字超出框高时可上下滚动
 */
public final class ScrollingText {
    private String[] lines;
    private Font font;
    private int x;
    private int y;
    private int width;
    private int height;
    private int lineGap;
    // 对齐方式：1 水平居中，2 垂直居中
    private int align;
    private int color;
    /**
     * Index of the first drawn line, kept by scroll within 0 to lines.length - visibleLines().
     */
    private int firstLine;

    public void wrapText(String text, Font font, int x, int y, int width, int height, int lineGap) {
        this.lines = GameUtils.wrapText(text, font, width);
        this.font = font;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.lineGap = lineGap;
        this.firstLine = 0;
    }

    public void setAlign(int align) {
        this.align = align;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    private int lineHeight() {
        return font.getHeight() + lineGap;
    }

    private int visibleLines() {
        // Integer division, so only whole lines count; a 100-pixel box with a 16-pixel font and
        // gap 4 fits 5 lines.
        return height / lineHeight();
    }

    /**
     * 向上（负数）或向下（正数）滚动若干行
     */
    public void scroll(int count) {
        if (lines == null) {
            return;
        }
        firstLine += count;
        if (firstLine > lines.length - visibleLines()) {
            firstLine = lines.length - visibleLines();
        }
        if (firstLine < 0) {
            firstLine = 0;
        }
    }

    public void paintText(Graphics g) {
        if (lines == null) {
            return;
        }
        g.setFont(font);
        g.setColor(color);
        // Fewer lines are drawn near the end, when fewer than a full box remain after firstLine.
        int shown = Math.min(visibleLines(), lines.length - firstLine);
        int top = y;
        if ((align & 2) != 0) {
            // Vertical centering uses only the lines actually shown, not the whole text.
            top += (height - shown * lineHeight()) >> 1;
        }
        for (int i = 0; i < shown; i++) {
            String line = lines[firstLine + i];
            int lineX = x;
            if ((align & 1) != 0) {
                lineX += (width - font.stringWidth(line)) >> 1;
            }
            g.drawString(line, lineX, top + i * lineHeight(), Graphics.LEFT | Graphics.TOP);
        }
    }

    public void reset() {
        lines = null;
        firstLine = 0;
    }
}
