/*
 * Background loader run the first time the friend tab is opened: it fetches and rebuilds the
 * friend list, puts it in place of the top list and gives it focus. On failure the tab bar goes
 * back to index 0 and the error is shown; loading ends either way.
 */
package unnamed;

/**
 * 第一次切换到好友排名时读取好友排名并显示
 */
final class FriendRankingLoadThread extends Thread {
    private RankingPage page;

    FriendRankingLoadThread(RankingPage page) {
        this.page = page;
    }

    public final void run() {
        try {
            RankingPage.loadFriendRankingData(this.page);
            RankingPage.rebuildFriendList(this.page);
            this.page.components.removeElement(this.page.topView);
            this.page.components.addElement(this.page.friendView);
            this.page.friendView.hasFocus = true;
            this.page.topView.hasFocus = false;
            this.page.friendView.select(-1);
        } catch (Exception e) {
            this.page.tabBar.select(0);
            AppController.instance.showError(AppController.instance.errorMessage);
            e.printStackTrace();
        }
        AppController.hideLoading();
    }
}
