/*
 * Base list entry with position, size and either a plain text line or a TextBlock, plus an
 * optional image at its top-left. Height grows to fit the image and the text but is never reduced.
 * The focused, selected and idle paint methods all draw the same content here, so subclasses can
 * override each one.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 列表中的一项：一段文字或一个文本块，可带一张图片。坐标相对所在列表的内容区。
 */
public class ListItem {
    public int x;
    public int y;
    public int width;
    public int height;
    public ListMenu owner;
    public int color;
    public Font font;
    public String text;
    public boolean selectable;
    public TextBlock textBlock;
    public Image image;
    // 文本块相对条目左边的偏移
    public int textX;

    public void setImage(Image image) {
        this.image = image;
        // The item only grows, so a shorter image leaves the current height unchanged.
        if (image != null && image.getHeight() > height) {
            height = image.getHeight();
        }
    }

    /**
     * 把文本块放进条目，条目的高度随文字增加
     */
    public void setText(TextBlock block) {
        textBlock = block;
        // The block starts textX to the right and loses that much width, e.g. width 200 and textX
        // 40 give a 160 px block, then its height is fitted to the text.
        block.setBounds(x + textX, y, width - textX, 0);
        block.resizeToContentHeight();
        if (block.height > height) {
            height = block.height;
        }
        // When bit 2 of alignMode is set the block is centered vertically, e.g. item height 40 and
        // block height 20 put its top at y+10.
        if ((block.alignMode & 2) != 0) {
            block.top = y + ((height - block.height) >> 1);
        }
    }

    public void paintBackground(Graphics g, int color) {
        g.setColor(color);
        g.fillRect(x, y, width, height);
    }

    public void paintContent(Graphics g) {
        if (image != null) {
            g.drawImage(image, x, y, Graphics.LEFT | Graphics.TOP);
        }
        if (textBlock != null) {
            textBlock.paintItems(g);
        } else if (text != null) {
            if (font != null) {
                g.setFont(font);
            }
            g.setColor(color);
            // Plain text is centered across the item using the current font, which stays unchanged
            // when font is null.
            g.drawString(text, x + ((width - g.getFont().stringWidth(text)) >> 1), y, Graphics.LEFT | Graphics.TOP);
        }
    }

    public void paintFocused(Graphics g) {
        paintContent(g);
    }

    public void paintSelectedBox(Graphics g) {
        paintContent(g);
    }

    public void paintIdle(Graphics g) {
        paintContent(g);
    }

    public void update() {
        if (textBlock != null) {
            textBlock.update();
        }
    }

    public boolean canScrollUp() {
        // Here both scroll checks always return true; subclasses can narrow them.
        return true;
    }

    public boolean canScrollDown() {
        return true;
    }
}
