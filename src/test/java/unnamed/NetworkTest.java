package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static unnamed.Host.get;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The community's calls to the server stand-in, its answers, and its errors, the server down included.
 */
public class NetworkTest {
    static Process server;
    static AppController controller;

    @BeforeClass
    public static void start() throws Exception {
        int port = Host.freePort();
        server = Host.startServer(port);
        Host.start("http://127.0.0.1:" + port);
        controller = new AppController((SplashScreen) Host.screen(), 0);
        AppController.login();
    }

    /**
     * fail throws an AssertionError, which is not a RuntimeException, so a call that does not
     * throw escapes this catch and fails the test.
     */
    private static void expectError(String message, Runnable call) {
        try {
            call.run();
            fail("expected " + message);
        } catch (RuntimeException e) {
            assertEquals(message, controller.errorMessage);
        }
    }

    @Test
    public void rankingPagesAreSortedRankedAndPagedWithTheAskingPlayerFirst() {
        // Page 2 at five a page covers ranks 6 to 10 of three pages. The asking player's own
        // entry, rank 8, comes first, making six elements, and the scores after it never rise.
        // Page 4 of the top list at ten a page does not exist.
        Vector page = AppController.fetchFriendRanking(2, 5);
        assertEquals(3, AppController.pageCount);
        assertEquals(2, AppController.currentPage);
        RankEntry self = (RankEntry) page.elementAt(0);
        assertEquals("1001", self.userId);
        assertEquals(8, self.rank);
        assertEquals(6, page.size());
        for (int i = 1; i < page.size(); i++) {
            RankEntry entry = (RankEntry) page.elementAt(i);
            assertEquals(5 + i, entry.rank);
            assertTrue(i == 1 || entry.score <= ((RankEntry) page.elementAt(i - 1)).score);
        }
        expectError("没有这一页", () -> AppController.fetchTopRanking(4, 10));
    }

    @Test
    public void anUnknownPlayerIsAnErrorFromTheServer() {
        RankEntry player = AppController.currentUser;
        // The unknown id is swapped in, and the finally block restores the real player so later
        // calls still act as 1001.
        AppController.currentUser = new RankEntry();
        AppController.currentUser.userId = "9999";
        try {
            expectError("用户不存在", () -> AppController.fetchTopRanking(1, 10));
        } finally {
            AppController.currentUser = player;
        }
    }

    @Test
    public void withTheServerDownTheErrorShowsAndThePageKeepsItsList() throws Exception {
        // The vector the constructor leaves is captured, and after the failed reload the very same
        // object must remain. showLoading comes first so that the test can check the failure
        // cleared the loading flag. join waits at most ten seconds.
        RankingPage.topRanking = null;
        RankingPage page = new RankingPage();
        Vector shown = RankingPage.topRanking;
        server.destroy();
        server.waitFor();
        AppController.showLoading();
        Thread reload = new TopRankingReloadThread(page);
        reload.start();
        reload.join(10000);
        assertFalse((Boolean) get(controller, "loading"));
        assertTrue((Boolean) get(controller, "showingError"));
        assertEquals("无法连接社区服务器", controller.errorMessage);
        assertSame(shown, RankingPage.topRanking);
    }
}
