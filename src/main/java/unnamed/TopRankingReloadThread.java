/*
 * On its own thread, it clears the cached top ranking, loads it again, rebuilds the page's top
 * list, and puts the new view where the old one sat in components. On failure it restores the
 * previous ranking and page number and shows the controller's error message. hideLoading runs in
 * both cases.
 */
package unnamed;

import java.util.Vector;

/**
 * 总排名翻页：读取新的一页，换掉页面上的列表
 */
final class TopRankingReloadThread extends Thread {
    private RankingPage page;

    TopRankingReloadThread(RankingPage page) {
        this.page = page;
    }

    public final void run() {
        // Saved before clearing, so the catch block can put them back.
        Vector shown = RankingPage.topRanking;
        ListMenu oldView = this.page.topView;
        try {
            RankingPage.topRanking = null;
            RankingPage.ensureRankingLoaded();
            RankingPage.rebuildTopList(this.page);
            this.page.components.setElementAt(this.page.topView, this.page.components.indexOf(oldView));
            this.page.topView.hasFocus = true;
            this.page.topView.selectFirst();
        } catch (Exception e) {
            RankingPage.topRanking = shown;
            RankingPage.topPage = RankingPage.loadedTopPage;
            AppController.instance.showError(AppController.instance.errorMessage);
            e.printStackTrace();
        }
        AppController.hideLoading();
    }
}
