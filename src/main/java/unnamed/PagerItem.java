package unnamed;

import javax.microedition.lcdui.Graphics;

public final class PagerItem extends Widget {
    public TextBlock textView;
    private int paddingX = 9;
    private int rowGap = 4;
    private int paddingY = 3;

    public final void layoutIn(TextBlock container) {
        this.textView = container;
        int textHeight = 0;
        if (this.textView != null) {
            textHeight = this.textView.contentHeight;
        }
        this.height = textHeight + this.paddingY + this.paddingY;

        int padX = this.paddingX;
        container.setHeight(height);
        container.setBounds(padX, y + (height - container.contentHeight >> 1),
                width - padX - this.rowGap, height);
    }

    public final void paint(Graphics g) {
        super.paint(g);
        this.textView.top = y + (height - this.textView.contentHeight >> 1);
        this.textView.draw(g);
    }

    public final void update() {
        this.textView.update();
    }
}
