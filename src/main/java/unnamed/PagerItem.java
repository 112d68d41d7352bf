/*
 * Widget row that wraps one TextBlock, sized to the text plus 3 px above and below. paint and
 * update delegate to that block, so layoutIn must set it first.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class PagerItem extends Widget {
    public TextBlock textView;
    private int paddingLeft = 9;
    private int paddingRight = 4;
    private int paddingY = 3;

    public final void layoutIn(TextBlock block) {
        this.textView = block;
        int textHeight = 0;
        if (this.textView != null) {
            textHeight = this.textView.contentHeight;
        }
        // For example, 20 px of text gives a 26 px row. The block sits 9 px from the left, ends 4
        // px short of the right edge, and is centred vertically: (26 - 20) >> 1 = 3.
        this.height = textHeight + this.paddingY + this.paddingY;

        block.setHeight(height);
        block.setBounds(this.paddingLeft, y + (height - block.contentHeight >> 1),
                width - this.paddingLeft - this.paddingRight, height);
    }

    public final void paint(Graphics g) {
        super.paint(g);
        // The text is recentred on every paint so it follows the row's current y.
        this.textView.top = y + (height - this.textView.contentHeight >> 1);
        this.textView.draw(g);
    }

    public final void update() {
        this.textView.update();
    }
}
