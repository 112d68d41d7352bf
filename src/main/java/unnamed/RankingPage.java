/*
 * Ranking screen with three parts stacked top to bottom. A header shows the user's avatar, name
 * and, when known, own score and overall rank; a two-tab bar follows; below it sits either the top
 * list or the friend list. Ranking data lives in static Vectors shared by every instance, so a new
 * page reuses them and fetches only what is still null. The friend list is fetched only when its
 * tab is first chosen. Choosing a tab swaps which list is in components, and updateInput moves
 * focus between the tab bar and the active list. Each non-empty list ends with page buttons that
 * start a reload thread.
 */
package unnamed;

import engine.base.Input;

import java.util.Vector;

public final class RankingPage extends Page {
    /**
     * Page number to request next. loadedFriendPage holds the page the server reported for the
     * current data.
     */
    static int friendPage = 1;
    private static int friendPageSize = 10;
    /**
     * Total pages reported by the last friend fetch; it is used to build the page buttons.
     */
    private static int friendPageCount;
    static int loadedFriendPage;
    static int topPage = 1;
    private static int topPageSize = 10;
    private static int topPageCount;
    static int loadedTopPage;
    /**
     * Fetched rows as RankEntry objects. The user's own row is removed when it comes first, so row
     * i matches list item i.
     */
    public static Vector friendRanking;
    public static Vector topRanking;
    public ListMenu topView;
    public ListMenu friendView;
    ListMenu tabBar;
    private ListItem contentPanel;
    /**
     * The user's own entry, taken from the head of the top ranking. It stays null when the user
     * was not first.
     */
    public static RankEntry selfEntry;
    private int contentY = 0;

    public RankingPage() {
        // Must run first, because buildTopList reads topRanking and the header reads selfEntry.
        this.loadRankingData();
        this.titleIndex = 1;
        this.font = Theme.smallFont;
        // contentY tracks the next free y as the header, tab bar and list are stacked.
        this.contentY = this.contentTop;

        // Content header panel
        this.contentPanel = new HeaderPanel(this.contentY, this.contentWidth);
        this.addItem(this.contentPanel);
        this.contentPanel.setImage(GameUtils.loadImage(AppController.avatarPath));

        TextBlock headerText;
        (headerText = new TextBlock()).font = Theme.smallFont;
        headerText.alignMode = 2;
        headerText.addLine(AppController.userName, Theme.palette[0]);
        // The score and rank lines appear only when selfEntry was found.
        if (selfEntry != null) {
            headerText.addLine(new StringBuffer().append("\u5206\u6570:").append(selfEntry.score).toString(), 0);
            headerText.addLine(new StringBuffer().append("\u603b\u6392\u884c:").append(selfEntry.rank).toString(), 0);
        }
        this.contentPanel.setText(headerText);
        this.contentY += this.contentPanel.height;

        // Tab bar
        this.tabBar = this.addRow("\u603b\u6392\u540d", "\u597d\u53cb\u6392\u540d", 25, this.contentY);
        this.tabBar.listener = this;
        this.tabBar.hasFocus = false;
        // The tab bar is 25 px tall, and the list gets whatever height is left.
        this.contentY += 25;

        // Top list
        this.buildTopList();
        this.addItem(this.topView);
        this.topView.listener = this;
        this.topView.hasFocus = true;
        this.topView.selectFirst();
    }

    /**
     * Builds a new friendView from friendRanking to fill the space below contentY. Example:
     * contentTop 30, contentHeight 260 and contentY 115 give a list 175 px tall. Each row's text
     * is indented pageWidth/12 px (20 at 240) and shows the nickname with inline rank, a score
     * line, and a last line in palette colour 0.
     */
    private void buildFriendList() {
        this.friendView = new ScrollListMenu();
        this.friendView.setWidth(this.pageWidth);
        this.friendView.allowDeselect = true;
        this.friendView.hasFocus = false;
        this.friendView.listener = this;
        this.friendView.setBounds(0, this.contentY, this.contentWidth, this.contentHeight - (this.contentY - this.contentTop));

        int count = friendRanking.size();
        for (int i = 0; i < count; i++) {
            RankEntry entry;
            ListItem listItem;
            (listItem = new ListItem()).selectable = true;
            listItem.width = this.friendView.width;
            listItem.setImage(ListImages.itemBackground);

            TextBlock textBlock;
            (textBlock = new TextBlock()).paddingLeft = (byte) (this.pageWidth / 12);
            textBlock.itemGap = 2;
            textBlock.alignMode = 2;
            textBlock.font = Theme.smallFont;
            textBlock.wrapText = false;
            listItem.setText(textBlock);

            entry = (RankEntry) friendRanking.elementAt(i);
            textBlock.addLine(entry.nickname, 0);
            textBlock.addInline(new StringBuffer().append("\u6392\u540d:").append(entry.rank).toString(), 0);
            textBlock.addLine(new StringBuffer().append("\u6700\u9ad8\u5206:").append(entry.score).toString(), 0);
            textBlock.addLine("\u53d1\u8d77\u6311\u6218", Theme.palette[0]);
            // Adding the last line to links makes it the row's selectable action.
            textBlock.links.addElement(textBlock.lines.lastElement());
            listItem.setText(textBlock);
            this.friendView.addItem(listItem);
            listItem.setText(textBlock);
        }

        // An empty list gets a single no-data item and no page buttons. Otherwise the buttons
        // become the last item, which onSelect relies on.
        if (count == 0) {
            this.friendView.addItem(GameUtils.createNoDataItem(this.friendView.width, (byte) (this.pageWidth / 40)));
        } else {
            GameUtils.addPageButtons(this.friendView, this.pageWidth, friendPageCount, loadedFriendPage);
        }
    }

    /**
     * Same layout as buildFriendList, built from topRanking.
     */
    private void buildTopList() {
        this.topView = new ScrollListMenu();
        this.topView.setWidth(this.pageWidth);
        this.topView.allowDeselect = true;
        this.topView.hasFocus = false;
        this.topView.listener = this;
        this.topView.setBounds(0, this.contentY, this.contentWidth, this.contentHeight - (this.contentY - this.contentTop));

        int count = topRanking.size();
        for (int i = 0; i < count; i++) {
            RankEntry entry;
            ListItem listItem;
            (listItem = new ListItem()).selectable = true;
            listItem.width = this.topView.width;
            listItem.setImage(ListImages.itemBackground);

            TextBlock textBlock;
            (textBlock = new TextBlock()).paddingLeft = (byte) (this.pageWidth / 12);
            textBlock.itemGap = 2;
            textBlock.alignMode = 2;
            textBlock.font = Theme.smallFont;
            textBlock.wrapText = false;
            listItem.setText(textBlock);

            entry = (RankEntry) topRanking.elementAt(i);
            // Blank nicknames get a fixed prefix plus the row index. The name is written into the
            // shared entry, so later rebuilds keep it.
            if (entry.nickname == null || entry.nickname.length() == 0) {
                entry.nickname = new StringBuffer().append("\u6e38\u5ba2").append(i).toString();
            }
            textBlock.addLine(entry.nickname, 0);
            textBlock.addInline(new StringBuffer().append("\u6392\u540d:").append(entry.rank).toString(), 0);
            textBlock.addLine(new StringBuffer().append("\u6700\u9ad8\u5206:").append(entry.score).toString(), 0);
            textBlock.addLine("\u53d1\u8d77\u6311\u6218", Theme.palette[0]);
            textBlock.links.addElement(textBlock.lines.lastElement());
            listItem.setText(textBlock);
            this.topView.addItem(listItem);
            listItem.setText(textBlock);
        }

        if (count == 0) {
            this.topView.addItem(GameUtils.createNoDataItem(this.topView.width, (byte) (this.pageWidth / 40)));
        } else {
            GameUtils.addPageButtons(this.topView, this.pageWidth, topPageCount, loadedTopPage);
        }
    }

    /**
     * Fetches the top ranking only while topRanking or selfEntry is null. When the user is not at
     * the head of the list, it fetches again on every call.
     */
    private static void loadRankingData() {
        if (topRanking == null || selfEntry == null) {
            topRanking = AppController.fetchTopRanking(topPage, topPageSize);
            topPageCount = AppController.pageCount;
            // The page the server reports replaces the requested one, both for the next request
            // and for the page buttons.
            loadedTopPage = topPage = AppController.currentPage;

            if (topRanking.size() > 0) {
                RankEntry first = (RankEntry) topRanking.elementAt(0);
                // Only the first row is checked, and currentUser must be set. Removing that row
                // keeps topRanking indices aligned with topView items.
                if (first.userId.equals(AppController.currentUser.userId)) {
                    selfEntry = first;
                    topRanking.removeElementAt(0);
                }
            }
        }
    }

    public final void onSelect(Object item, int index) {
        super.onSelect(item, index);

        if (item == this.tabBar) {
            System.out.println("tab...");
            // Tab 0 removes topView and adds it back so it is the list in components. It then gets
            // focus and select(-1).
            if (this.tabBar.selectedIndex == 0) {
                if (this.friendView != null) {
                    this.components.removeElement(this.friendView);
                }
                this.components.removeElement(this.topView);
                this.components.addElement(this.topView);
                if (this.friendView != null) {
                    this.friendView.hasFocus = false;
                }
                this.topView.hasFocus = true;
                this.topView.select(-1);
            } else {
                // Friend data is fetched on a worker thread the first time. Later visits rebuild
                // friendView from the cached Vector.
                if (friendRanking == null) {
                    AppController.showLoading();
                    new FriendRankingLoadThread(this).start();
                } else {
                    this.components.removeElement(this.friendView);
                    this.buildFriendList();
                    this.components.removeElement(this.topView);
                    this.components.addElement(this.friendView);
                    this.friendView.hasFocus = true;
                    this.topView.hasFocus = false;
                    this.friendView.select(-1);
                }
            }
        } else if (item == this.friendView) {
            item = this.friendView.getSelectedItem();
            // The last item is the page-button row. A link whose text matches the fixed label goes
            // back a page, any other link goes forward, and then a reload thread runs.
            if (this.friendView.selectedIndex == this.friendView.items.size() - 1) {
                PagerItem pagerItem;
                if (((ListItem) (pagerItem = (PagerItem) item).textView.links.elementAt(pagerItem.textView.selectedIndex)).text.equals("\u4e0a\u4e00\u9875")) {
                    System.out.println("...prePage friends");
                    friendPage--;
                    this.reloadFriendList();
                } else {
                    System.out.println("...nextPage friends");
                    friendPage++;
                    this.reloadFriendList();
                }
            } else if (item instanceof ListItem) {
                // Row index equals the friendRanking index because items were added in Vector
                // order. The chosen user becomes the opponent, and screen 32 is requested.
                Challenge.opponentId = ((RankEntry) friendRanking.elementAt(this.friendView.selectedIndex)).userId;
                AppController.navigator.targetScreen = 32;
            }
        } else if (item == this.topView) {
            item = this.topView.getSelectedItem();
            if (this.topView.selectedIndex == this.topView.items.size() - 1) {
                PagerItem pagerItem;
                if (((ListItem) (pagerItem = (PagerItem) item).textView.links.elementAt(pagerItem.textView.selectedIndex)).text.equals("\u4e0a\u4e00\u9875")) {
                    System.out.println("...prePage top10");
                    topPage--;
                    this.reloadTopList();
                } else {
                    System.out.println("...nextPage top10");
                    topPage++;
                    this.reloadTopList();
                }
            } else if (item instanceof ListItem) {
                Challenge.opponentId = ((RankEntry) topRanking.elementAt(this.topView.selectedIndex)).userId;
                AppController.navigator.targetScreen = 32;
            }
        }
    }

    /**
     * Shows the loading indicator and hands the reload to TopRankingReloadThread.
     */
    private void reloadTopList() {
        AppController.showLoading();
        new TopRankingReloadThread(this).start();
    }

    private void reloadFriendList() {
        AppController.showLoading();
        new FriendRankingReloadThread(this).start();
    }

    /**
     * Base handling runs first; then only the focused part receives the action.
     */
    public final void updateInput() {
        super.updateInput();
        if (this.tabBar.hasFocus) {
            switch (Input.action) {
                // Actions 2 and 5 go to the tab bar. Action 6 moves focus into the selected tab's
                // list, and into the friend list only once it is built.
                case 2:
                case 5:
                    this.tabBar.update();
                    break;
                case 6:
                    if (this.tabBar.selectedIndex == 0) {
                        this.tabBar.hasFocus = false;
                        this.topView.hasFocus = true;
                        this.topView.selectFirst();
                    } else if (this.tabBar.selectedIndex == 1 && this.friendView != null) {
                        this.tabBar.hasFocus = false;
                        this.friendView.hasFocus = true;
                        this.friendView.selectFirst();
                    }
                    break;
            }
        } else if (this.topView.hasFocus) {
            // Action 1 on the first row returns focus to the tab bar, clearing that row's text
            // focus and the list selection.
            if (Input.action == 1 && this.topView.selectedIndex == 0) {
                if (this.topView.getSelectedItem() instanceof ListItem) {
                    ListItem item;
                    (item = this.topView.getSelectedItem()).textBlock.hasFocus = false;
                    item.textBlock.select(-1);
                }
                this.tabBar.hasFocus = true;
                this.topView.hasFocus = false;
                this.topView.select(-1);
            } else {
                this.topView.update();
            }
        } else if (this.friendView.hasFocus) {
            if (Input.action == 1 && this.friendView.selectedIndex == 0) {
                System.out.println("..............friendList.hasFocus");
                if (this.friendView.getSelectedItem() instanceof ListItem) {
                    ListItem item;
                    (item = this.friendView.getSelectedItem()).textBlock.hasFocus = false;
                    item.textBlock.select(-1);
                }
                this.tabBar.hasFocus = true;
                this.friendView.hasFocus = false;
                this.friendView.select(-1);
            } else {
                this.friendView.update();
            }
        }

        // These actions apply whatever has focus: 98 requests screen 0, and 99 goes back.
        if (Input.action == 98) {
            AppController.navigator.targetScreen = 0;
        } else if (Input.action == 99) {
            AppController.goBack();
        }
    }

    /**
     * Fetches friends only while friendRanking is null. The user's own row is dropped when it
     * comes first but, unlike in the top ranking, it is not kept.
     */
    static void loadFriendRankingData(RankingPage page) {
        if (friendRanking == null) {
            friendRanking = AppController.fetchFriendRanking(friendPage, friendPageSize);
            friendPageCount = AppController.pageCount;
            loadedFriendPage = friendPage = AppController.currentPage;

            if (friendRanking.size() > 0) {
                RankEntry first = (RankEntry) friendRanking.elementAt(0);
                if (first.userId.equals(AppController.currentUser.userId)) {
                    friendRanking.removeElementAt(0);
                }
            }
        }
    }

    /**
     * These static entry points let the loading threads rebuild lists and reload data for this
     * page.
     */
    static void rebuildFriendList(RankingPage page) {
        page.buildFriendList();
    }

    static void ensureRankingLoaded() {
        loadRankingData();
    }

    static void rebuildTopList(RankingPage page) {
        page.buildTopList();
    }
}
