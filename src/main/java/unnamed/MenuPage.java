/*
 * Page 6 with two full-width buttons. On the -2 notification, the first button asks the navigator
 * for page 0 and the other leaves the community.
 */
package unnamed;

/**
 * 社区菜单：回到社区主页或离开社区
 */
final class MenuPage extends FramePage {
    MenuPage() {
        super(6);
        menu.highlightSelection = false;
        menu.addItem(new TextButton("回到社区主页", font, menu.contentWidth));
        menu.addItem(new TextButton("离开社区", font, menu.contentWidth));
        menu.selectFirst();
    }

    public void onSelect(Object source, int index) {
        // Only index -2 triggers an action. Any other notification is ignored here, and the base
        // Page.onSelect is not called.
        if (index == -2) {
            if (menu.selectedIndex == 0) {
                AppController.navigator.targetScreen = 0;
            } else {
                AppController.leave();
            }
        }
    }
}
