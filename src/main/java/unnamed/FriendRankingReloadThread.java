/*
 * Background loader for a new page of the friend ranking: it rebuilds the list and puts it where
 * the old view was. On any exception the old data and page number are restored and the error is
 * shown; hideLoading runs either way.
 */
package unnamed;

import java.util.Vector;

/**
 * 好友排名翻页：读取新的一页，换掉页面上的列表
 */
final class FriendRankingReloadThread extends Thread {
    private RankingPage page;

    FriendRankingReloadThread(RankingPage page) {
        this.page = page;
    }

    public final void run() {
        // The shown data and view are kept so that a failed load can restore them.
        Vector shown = RankingPage.friendRanking;
        ListMenu oldView = this.page.friendView;
        try {
            RankingPage.friendRanking = null;
            RankingPage.loadFriendRankingData(this.page);
            RankingPage.rebuildFriendList(this.page);
            // Replacing the element at the old view's index keeps the list at the same place among
            // the page's components.
            this.page.components.setElementAt(this.page.friendView, this.page.components.indexOf(oldView));
            this.page.friendView.hasFocus = true;
            this.page.friendView.selectFirst();
        } catch (Exception e) {
            RankingPage.friendRanking = shown;
            // friendPage is set back to the last page that loaded, so paging resumes from what is
            // on screen.
            RankingPage.friendPage = RankingPage.loadedFriendPage;
            AppController.instance.showError(AppController.instance.errorMessage);
            e.printStackTrace();
        }
        AppController.hideLoading();
    }
}
