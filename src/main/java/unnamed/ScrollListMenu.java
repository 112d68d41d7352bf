/*
 * adjustScroll makes a selected item that lies partly outside the view the top row of the list.
 */
package unnamed;

/**
 * 整项滚动的列表：选中项不在显示区时，把它滚到显示区的顶部
 */
public final class ScrollListMenu extends ListMenu {

    public void adjustScroll() {
        if (selectedIndex < 0 || entries.size() == 0) {
            return;
        }
        ListItem item = (ListItem) entries.elementAt(selectedIndex);
        if (item.y < scrollOffset || item.y + item.height > scrollOffset + viewHeight) {
            // The cap at contentHeight - viewHeight stops scrolling past the end.
            scrollOffset = Math.min(item.y, Math.max(0, contentHeight - viewHeight));
        }
    }
}
