/*
 * Runs the community while it is open: it is the screen GameCanvas shows, keeping a page stack and
 * a loading or error note. The constructor stores the target page; on the next update open starts
 * the loader thread for that target, or reuses mainPage for 0. Loader threads report back through
 * showPage, hideLoading, showError, mainPage and pendingPage. Key masks become Core action codes
 * that the current page reads in update, after which they are cleared. request fetches lines from
 * the server; a first line other than "ok" or a failed read stores errorMessage and throws a
 * RuntimeException.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Stack;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Graphics;

import com.valroto.pig.GameMidlet;

import engine.base.Core;

/**
 * 互动社区的控制器：社区打开时 GameCanvas 显示的画面。
 * 管理页面和返回记录、加载提示和错误提示，把按键转成社区控件读取的动作，
 * 并向社区服务器（MIDlet 属性 Community-Url）发出请求。
 */
public final class AppController implements com.valroto.pig.Screen {
    /**
     * Set by the constructor; the static methods go through it, so a controller must be built
     * before they are called.
     */
    static AppController instance;
    /**
     * targetScreen >= 0 names a page to open on the next free update; -1 means none.
     */
    public static ScreenManager navigator = new ScreenManager();

    public static RankEntry currentUser;
    public static String userName;
    public static String avatarPath;
    public static int pageCount;
    public static int currentPage;

    public Page mainPage;
    /**
     * Each time a new object is stored here, update starts one PendingPageThread for it.
     */
    public Page pendingPage;
    public String errorMessage;

    private SplashScreen owner;
    private Page current;
    private Stack history = new Stack();
    private Page shownPending;
    private boolean loading;
    private boolean showingError;
    /**
     * Set by handleHeldKeys so that update keeps the held key state for this frame.
     */
    private boolean held;
    private TextBox note;

    /**
     * @param target 要打开的页面号，0 为社区主页
     */
    public AppController(SplashScreen owner, int target) {
        instance = this;
        this.owner = owner;
        navigator.targetScreen = target;
    }

    public static void showPage(Page page) {
        // The first page is never pushed, so going back from it finds an empty history and leaves.
        if (instance.current != null) {
            instance.history.push(instance.current);
        }
        instance.current = page;
    }

    /**
     * 回到上一页；已是第一页时离开社区，回到游戏
     */
    public static void goBack() {
        if (instance.history.empty()) {
            leave();
        } else {
            instance.current = (Page) instance.history.pop();
        }
    }

    /**
     * 离开社区，回到游戏的菜单
     */
    static void leave() {
        // The cast requires the owner's class to implement Screen.
        GameCanvas.setScreen((com.valroto.pig.Screen) instance.owner);
        instance.owner.returnToMenu();
    }

    public static void showLoading() {
        instance.loading = true;
        instance.setNote("正在连接服务器，请稍候……");
    }

    public static void hideLoading() {
        instance.loading = false;
    }

    public void showError(String message) {
        errorMessage = message;
        showingError = true;
        setNote(message);
    }

    private void setNote(String text) {
        TextBox box = new TextBox(GameManager.getInstance().getScreenWidth() - 40, 90);
        box.x = 20;
        // Shift binds looser than minus, so this is (height-90)/2; a 320 px screen gives y = 115,
        // centering the 90 px box.
        box.y = GameManager.getInstance().getScreenHeight() - 90 >> 1;
        box.setText(text);
        note = box;
    }

    /**
     * 打开页面：每个页面由它的加载线程在后台准备
     */
    private void open(int target) {
        // Reopening the main page reuses the built page and clears history without a network load.
        if (target == 0 && mainPage != null) {
            history.removeAllElements();
            current = mainPage;
            return;
        }
        // loading stays true until the loader thread calls hideLoading; meanwhile page input is
        // skipped and no other target is opened.
        showLoading();
        Thread thread;
        switch (target) {
        case 0:
            thread = new MainPageLoadThread(this);
            break;
        case 1:
            thread = new RankingLoadThread(this);
            break;
        case 2:
            thread = new HomeLoadThread(this);
            break;
        case 3:
            thread = new ProfileLoadThread(this);
            break;
        case 4:
            thread = new AvatarLoadThread(this);
            break;
        case 5:
            thread = new DataLoadThread(this);
            break;
        case 6:
            thread = new MenuLoadThread(this);
            break;
        case 7:
            thread = new SettingsLoadThread(this);
            break;
        case 8:
            thread = new ConfigLoadThread(this);
            break;
        case 9:
            thread = new StartLoadThread(this);
            break;
        default:
            // 10 挑战结果，32 向 Challenge.opponentId 发起挑战
            thread = new ResultLoadThread(this);
            break;
        }
        thread.start();
    }

    public void update() {
        // The main page loader only sets mainPage; the first update that sees it without a current
        // page shows it and ends the loading note.
        if (mainPage != null && current == null) {
            showPage(mainPage);
            hideLoading();
        }
        if (pendingPage != null && pendingPage != shownPending) {
            shownPending = pendingPage;
            new PendingPageThread(this).start();
        }
        if (showingError) {
            // Any action dismisses the error; with no current page, for example after the first
            // load failed, goBack finds an empty history and leaves the community.
            if (Core.action != 0) {
                showingError = false;
                if (current == null) {
                    goBack();
                }
            }
        } else if (!loading && current != null) {
            current.updateInput();
        }
        int target = navigator.targetScreen;
        // A target waits here until the running load has finished.
        if (target >= 0 && !loading) {
            navigator.targetScreen = -1;
            open(target);
        }
        // Clearing after the page has read input means a press acts for only one update; held
        // state is cleared only on frames where handleHeldKeys did not run.
        Core.setPressed(0);
        if (!held) {
            Core.setHeld(0);
        }
        held = false;
    }

    public void draw(Graphics g) {
        if (current != null) {
            current.paint(g);
        } else {
            GraphicsUtil.clear(g, 0xFFFFFF);
        }
        // The page's paint may narrow the clip, so it is reset before the note is drawn.
        g.setClip(0, 0, GameManager.getInstance().getScreenWidth(), GameManager.getInstance().getScreenHeight());
        if (loading || showingError) {
            // note is always set while loading or showing an error, since showLoading and
            // showError both call setNote.
            note.paintIdle(g);
        }
    }

    /**
     * 按键掩码转成动作：上 1，左 2，右 5，下 6，确认 8，左软键 98，右软键 99
     */
    private static int toAction(int keys) {
        // The tests run in a fixed order, so when several keys are in the mask the first match
        // wins, e.g. up beats fire.
        if ((keys & 1028) != 0) {
            return 1;
        } else if ((keys & 2304) != 0) {
            return 6;
        } else if ((keys & 4112) != 0) {
            return 2;
        } else if ((keys & 8256) != 0) {
            return 5;
        } else if ((keys & 16416) != 0) {
            return 8;
        } else if ((keys & 32768) != 0) {
            return 98;
        } else if ((keys & 65536) != 0) {
            return 99;
        }
        return 0;
    }

    public void keyPressed(int keys) {
        Core.setPressed(toAction(keys));
    }

    public boolean handleHeldKeys(int keys) {
        Core.setHeld(toAction(keys));
        held = true;
        // Returning false lets keyPressed run as well on this frame.
        return false;
    }

    /**
     * 向社区服务器发出请求
     * @return 回应的各行，第一行之后是数据
     */
    private static String[] request(String query) {
        String base = GameMidlet.getInstance().getAppProperty("Community-Url");
        if (base == null) {
            fail("没有设置社区服务器的地址");
        }
        String[] lines = null;
        HttpConnection connection = null;
        try {
            // The URL is the property value, a slash and the query; the whole body is read byte by
            // byte, decoded as UTF-8 and split on newlines.
            connection = (HttpConnection) Connector.open(base + "/" + query);
            InputStream in = connection.openInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int b;
            while ((b = in.read()) != -1) {
                out.write(b);
            }
            in.close();
            lines = GameUtils.split(new String(out.toByteArray(), "UTF-8"), "\n");
        } catch (IOException e) {
            // A read failure is only logged; lines stays null and fail below reports it.
            System.out.println("request " + query + ": " + e);
        } finally {
            if (connection != null) {
                try {
                    connection.close();
                } catch (IOException e) {
                }
            }
        }
        if (lines == null) {
            fail("无法连接社区服务器");
        } else if (!"ok".equals(lines[0])) {
            fail(lines.length > 1 ? lines[1] : lines[0]);
        }
        return lines;
    }

    private static void fail(String message) {
        // Storing the message first lets callers that catch the exception show
        // instance.errorMessage.
        instance.errorMessage = message;
        throw new RuntimeException(message);
    }

    private static String userParam() {
        // Needs currentUser, which login sets; before a successful login this throws
        // NullPointerException.
        return "user=" + UrlEncoder.encode(currentUser.userId, "UTF-8");
    }

    /**
     * 登录：得到玩家的编号、昵称和头像；失败时显示错误
     */
    public static void login() {
        try {
            String user = GameMidlet.getInstance().getAppProperty("Community-User");
            // The second reply line holds the user id, nickname and avatar path, separated by
            // tabs; a missing Community-User property is sent as an empty user.
            String[] fields = GameUtils.split(request("login?user=" + UrlEncoder.encode(user == null ? "" : user, "UTF-8"))[1], "\t");
            RankEntry entry = new RankEntry();
            entry.userId = fields[0];
            entry.nickname = userName = fields[1];
            avatarPath = fields[2];
            currentUser = entry;
        } catch (RuntimeException e) {
            instance.showError(instance.errorMessage);
        }
    }

    /**
     * 新打开的社区重新读取排行
     */
    public static void prepareMainPage() {
        // Setting the cached rankings to null makes the next ranking view start with no data.
        RankingPage.topRanking = null;
        RankingPage.friendRanking = null;
        RankingPage.selfEntry = null;
    }

    public static Vector fetchTopRanking(int page, int size) {
        return fetchRanking("top", page, size);
    }

    public static Vector fetchFriendRanking(int page, int size) {
        return fetchRanking("friend", page, size);
    }

    /**
     * 读取一页排行：第一条是玩家自己，之后是这一页的玩家
     */
    private static Vector fetchRanking(String type, int page, int size) {
        String[] lines = request("rank?type=" + type + "&" + userParam() + "&page=" + page + "&size=" + size);
        String[] pages = GameUtils.split(lines[1], "\t");
        pageCount = Integer.parseInt(pages[0]);
        currentPage = Integer.parseInt(pages[1]);
        Vector entries = new Vector();
        for (int i = 2; i < lines.length; i++) {
            if (lines[i].length() == 0) {
                continue;
            }
            String[] fields = GameUtils.split(lines[i], "\t");
            RankEntry entry = new RankEntry();
            entry.userId = fields[0];
            entry.nickname = fields[1];
            entry.score = Integer.parseInt(fields[2]);
            entry.rank = Integer.parseInt(fields[3]);
            entries.addElement(entry);
        }
        return entries;
    }

    /**
     * 向 Challenge.opponentId 发起挑战，结果存入 Challenge.result
     */
    static void challenge() {
        // The reply gives the opponent's name, the opponent's best score, the player's best score
        // and the challenge count; on failure the exception reaches the caller and opponentId is
        // kept.
        String[] fields = GameUtils.split(request("challenge?" + userParam() + "&opponent=" + UrlEncoder.encode(Challenge.opponentId, "UTF-8"))[1], "\t");
        Challenge.opponentId = null;
        Challenge.result = "你向" + fields[0] + "发起了挑战！\n对方最高分：" + fields[1] + "\n你的最高分：" + fields[2] + "\n你已发起挑战" + fields[3] + "次";
    }
}
