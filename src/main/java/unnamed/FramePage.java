/*
 * Base for community pages whose content is one scrolling list filling the content area;
 * subclasses pass a title index and add items to menu. Each input frame runs the page input, then
 * the list's, and action 99 goes back one page.
 */
package unnamed;

import engine.base.Input;

/**
 * 内容为一个列表的页面，右软键返回
 */
class FramePage extends Page {
    public ListMenu menu = new ScrollListMenu();

    FramePage(int titleIndex) {
        this.titleIndex = titleIndex;
        menu.itemFont = font;
        menu.itemGap = 6;
        menu.paddingTop = 6;
        menu.setBounds(0, contentTop, contentWidth, contentHeight);
        menu.listener = this;
        addItem(menu);
    }

    /**
     * 加入若干行文字
     */
    final void addLines(String text) {
        String[] lines = GameUtils.wrapText(text, font, menu.contentWidth);
        for (int i = 0; i < lines.length; i++) {
            // Each wrapped line gets the list's full content width, so it spans the list.
            menu.addText(lines[i]).width = menu.contentWidth;
        }
    }

    public void updateInput() {
        super.updateInput();
        menu.update();
        if (Input.action == 99) {
            AppController.goBack();
        }
    }
}
