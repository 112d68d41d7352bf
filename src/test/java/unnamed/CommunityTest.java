package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.Host.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The community as a player goes through it, in the running MIDlet, against the server stand-in.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CommunityTest {
    /**
     * Replaced in cc after the first process is destroyed, so stop destroys whichever process is
     * running at the end.
     */
    static Process server;
    /**
     * Kept because the MIDlet's community address is fixed when it starts, so a restarted server
     * must listen on this same port.
     */
    static int port;

    @BeforeClass
    public static void start() throws Exception {
        port = freePort();
        server = startServer(port);
        // LEFT_SOFT is the key that answers the sound prompt before the menu shows.
        startToMenu("http://127.0.0.1:" + port, LEFT_SOFT);
    }

    @AfterClass
    public static void stop() {
        server.destroy();
    }

    static Object page() {
        return get(AppController.instance, "current");
    }

    static void waitForPage(final Class<?> type) throws InterruptedException {
        // Both conditions are needed: the page type changes before its data arrives, so waiting on
        // the loading flag too makes the following asserts see the finished fetch. waitUntil fails
        // after ten seconds.
        waitUntil(type.getSimpleName(), () -> type.isInstance(page()) && !(Boolean) get(AppController.instance, "loading"));
    }

    /**
     * Each press takes about 200 ms through Host.press, and n of 0 presses nothing.
     */
    static void times(int n, int key) throws InterruptedException {
        for (int i = 0; i < n; i++) {
            press(key);
        }
    }

    @Test
    public void a_menuEntryAsksForTheNetworkThenLogsInToTheMainPage() throws Exception {
        press(DOWN);
        press(FIRE);
        // The screen's state byte must read 9 after choosing the second menu entry, before
        // LEFT_SOFT goes on.
        assertEquals((byte) 9, get(screen(), "state"));
        press(LEFT_SOFT);
        waitForPage(MainPage.class);
        assertEquals("1001", AppController.currentUser.userId);
        assertEquals("熊猫大侠", AppController.userName);
        assertEquals("/head0.png", AppController.avatarPath);
    }

    @Test
    public void b_rankingShowsTheOwnEntryAndTheTopList() throws Exception {
        press(FIRE);
        waitForPage(RankingPage.class);
        // selfEntry is the asking player's own line, ranked across the whole list rather than
        // within the shown page.
        assertEquals(19, RankingPage.selfEntry.rank);
        assertEquals(3810, RankingPage.selfEntry.score);
        assertEquals(10, RankingPage.topRanking.size());
        assertEquals("黑风寨主", ((RankEntry) RankingPage.topRanking.elementAt(0)).nickname);
    }

    /**
     * Callers check topRanking for null first, since this reads element 0 directly.
     */
    static int firstRank() {
        return ((RankEntry) RankingPage.topRanking.elementAt(0)).rank;
    }

    @Test
    public void c_pagerLinksPageThroughTheTopList() throws Exception {
        // Ten DOWN presses step past the ten entries onto the pager, and FIRE loads page 2, whose
        // first rank is 11 at ten entries a page. Page 3 then starts at 21 and holds only 5
        // entries, so five DOWN presses reach the pager there, and its focused link leads back to
        // page 2.
        times(10, DOWN);
        press(FIRE);
        waitUntil("page 2", () -> RankingPage.topRanking != null && firstRank() == 11);
        times(10, DOWN);
        press(RIGHT);
        press(FIRE);
        waitUntil("page 3", () -> RankingPage.topRanking != null && firstRank() == 21);
        assertEquals(5, RankingPage.topRanking.size());
        times(5, DOWN);
        press(FIRE);
        waitUntil("page 2 again", () -> RankingPage.topRanking != null && firstRank() == 11);
    }

    static RankingPage ranking() {
        return (RankingPage) page();
    }

    @Test
    public void cb_holdingUpInTheListEndsOnTheTabBar() throws Exception {
        times(2, DOWN);
        // Held for 1.5 s after two DOWN presses, UP must keep moving until focus leaves the list
        // for the tab bar. DOWN then returns to the list at its first entry.
        hold(UP, 1500);
        assertTrue(ranking().tabBar.hasFocus);
        press(DOWN);
        assertTrue(ranking().topView.hasFocus);
        assertEquals(0, ranking().topView.selectedIndex);
    }

    /**
     * Waits for the error with loading finished, checks the unreachable-server message, then FIRE
     * dismisses it so later keys reach the page again.
     */
    static void waitForError() throws InterruptedException {
        waitUntil("the error", () -> (Boolean) get(AppController.instance, "showingError") && !(Boolean) get(AppController.instance, "loading"));
        assertEquals("无法连接社区服务器", AppController.instance.errorMessage);
        press(FIRE);
    }

    @Test
    public void cc_aFailedLoadLeavesThePageAsItWas() throws Exception {
        server.destroy();
        // waitFor makes sure the process has ended, so the tab change that follows fails to
        // connect. The selected tab must stay 0.
        server.waitFor();
        press(UP);
        press(RIGHT);
        waitForError();
        assertEquals(0, ranking().tabBar.selectedIndex);
        press(DOWN);
        assertTrue("the game still answers", ranking().topView.hasFocus);
        // A second failure, this time from the pager on page 2: the list must still start at rank
        // 11.
        times(10, DOWN);
        press(RIGHT);
        press(FIRE);
        waitForError();
        assertEquals(11, firstRank());
        // After the restart on the same port, FIRE repeats the focused link and reaches page 3.
        server = startServer(port);
        press(FIRE);
        waitUntil("page 3", () -> RankingPage.topRanking != null && firstRank() == 21);
    }

    @Test
    public void d_theFriendsTabShowsTheFriendRanking() throws Exception {
        waitForPage(RankingPage.class);
        press(UP);
        press(RIGHT);
        // The friend tab counts as shown once its friendView is among the page's components.
        waitUntil("the friend list", () -> ((Page) page()).components.contains(((RankingPage) page()).friendView));
        assertEquals("赤焰刀", ((RankEntry) RankingPage.friendRanking.elementAt(0)).nickname);
        assertEquals(10, RankingPage.friendRanking.size());
    }

    @Test
    public void db_choosingTheShownTabAgainKeepsOneListOnThePage() throws Exception {
        // These presses choose tabs, the shown one included, more than once. Afterwards exactly
        // one ScrollListMenu may be on the page, and it must be the friend list.
        press(RIGHT);
        press(LEFT);
        press(LEFT);
        press(RIGHT);
        int lists = 0;
        for (int i = 0; i < ranking().components.size(); i++) {
            lists += ranking().components.elementAt(i) instanceof ScrollListMenu ? 1 : 0;
        }
        assertEquals(1, lists);
        assertTrue(ranking().components.contains(ranking().friendView));
    }

    @Test
    public void e_choosingAPlayerChallengesHim() throws Exception {
        press(DOWN);
        // FIRE on the first friend entry sends a challenge. The result text is the assertion
        // message, so a failure prints it.
        press(FIRE);
        waitForPage(ResultPage.class);
        assertTrue(Challenge.result, Challenge.result.startsWith("你向赤焰刀发起了挑战"));
    }

    @Test
    public void f_eachPageOpensFromTheMainPage() throws Exception {
        // RIGHT_SOFT goes back from the result to the ranking, and LEFT_SOFT goes on to the main
        // page.
        press(RIGHT_SOFT);
        waitForPage(RankingPage.class);
        press(LEFT_SOFT);
        waitForPage(MainPage.class);
        // The order must match the main page's entries. The loop relies on the selection staying
        // on the entry just opened, so each single DOWN moves one further. The first page,
        // HomePage at i 0, must have titleIndex 2.
        Class<?>[] pages = { HomePage.class, ProfilePage.class, AvatarPage.class, DataPage.class, MenuPage.class,
                SettingsPage.class, ConfigPage.class, StartPage.class, ResultPage.class };
        for (int i = 0; i < pages.length; i++) {
            press(DOWN);
            press(FIRE);
            waitForPage(pages[i]);
            assertEquals(i + 2, ((Page) page()).titleIndex);
            press(RIGHT_SOFT);
            waitForPage(MainPage.class);
        }
    }

    @Test
    public void g_leavingTheMainPageReturnsToTheGameMenu() throws Exception {
        // Read before leaving, because afterwards the canvas must show this same screen at state
        // 3, the value startToMenu waits for.
        Object game = get(AppController.instance, "owner");
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Output is captured so the Reporter call can be checked, and the finally block restores
        // it even if the press throws.
        System.setOut(new PrintStream(log, true));
        try {
            press(RIGHT_SOFT);
        } finally {
            System.setOut(out);
        }
        assertSame(game, screen());
        assertEquals((byte) 3, get(game, "state"));
        assertTrue(log.toString().contains("Reporter.onReturnToMenu"));
    }
}
