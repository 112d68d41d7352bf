/*
 * A ListMenu used as a block of text. lines aliases the inherited items vector and links aliases
 * entries, so the ListMenu add helpers fill these same vectors. addLine wraps text to contentWidth
 * when wrapping is on and a width is set, adding one item for each wrapped line. handleInput
 * scrolls the text when there are no links and otherwise moves the selection between links.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;

import engine.base.Input;

/**
 * 多行文字：lines 是绘制的各行，links 是其中可以选择的链接
 */
public final class TextBlock extends ListMenu {
    public Vector lines;
    public Vector links;
    // 对齐方式：2 在所在条目中垂直居中
    public int alignMode;
    // 按宽度自动分行
    public boolean wrapText = true;

    public TextBlock() {
        lines = items;
        // links and entries start as the same new empty vector, so a block starts with no links
        // and handleInput treats keys as scrolling.
        links = entries = new Vector();
        useClip = false;
    }

    /**
     * 在指定宽度内分行的一段文字，超出显示区时可以滚动
     */
    public static TextBlock createFramed(String text, int width, Font font) {
        TextBlock block = new TextBlock();
        block.font = font;
        block.useClip = true;
        block.setWidth(width + 5);
        block.addLine(text, 0);
        return block;
    }

    private void syncFont() {
        // Copies the block font into itemFont only when one is set, so a block without its own
        // font keeps the inherited item font.
        if (font != null) {
            itemFont = font;
        }
    }

    /**
     * 新起一行
     */
    public void addLine(String text, int color) {
        syncFont();
        // Wrapping is skipped while contentWidth is 0 or less, for example before setWidth, and
        // the whole text then becomes one item.
        if (wrapText && contentWidth > 0) {
            String[] parts = GameUtils.wrapText(text, itemFont, contentWidth);
            for (int i = 0; i < parts.length; i++) {
                addColoredText(parts[i], color);
            }
        } else {
            addColoredText(text, color);
        }
    }

    /**
     * 加在当前行的右边，放不下时新起一行
     */
    public void addInline(String text, int color) {
        syncFont();
        appendRightOrAddText(text, color);
    }

    /**
     * 加在当前行的左边（链接的颜色）
     */
    public void addLeftText(String text) {
        syncFont();
        appendAccentText(text);
    }

    protected void handleInput() {
        int key = Input.action;
        if (links.size() == 0) {
            // 没有链接：上下键滚动文字
            if (key == 1 && !isAtTop()) {
                // Scrolls by one font height and never above offset 0.
                scrollOffset = Math.max(0, scrollOffset - itemFont.getHeight());
            } else if (key == 6 && !isAtBottom()) {
                scrollOffset += itemFont.getHeight();
            }
        } else if (key == 2 || key == 5) {
            // 链接在同一行：左右键切换
            selectedIndex += key == 2 ? -1 : 1;
            // selectedIndex is changed directly and not bounded here before refreshSelection runs.
            refreshSelection();
        }
    }
}
