/*
 * Base community page. It measures the screen, keeps a 25-pixel title bar at the top and a
 * soft-key bar at the bottom, and holds an ordered Vector of components drawn in the area between
 * them. paint draws the background and bars first, then every component in insertion order,
 * resetting the clip after each one. Subclasses fill components through addItem or addRow,
 * override updateInput and onSelect, and switch pages by writing
 * AppController.navigator.targetScreen.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import engine.base.Input;

/**
 * 社区的页面：标题栏、内容区（components 中的列表和条目）和软键栏
 */
public class Page implements SelectionListener {
    /** 各页面的标题，下标即页面号（ScreenManager.targetScreen） */
    public static final String[] titles = { "互动社区", "排行榜", "社区首页", "个人资料", "我的头像", "我的数据", "社区菜单", "设置", "配置", "开始", "挑战结果" };
    /**
     * Height of both the title bar and the soft-key bar.
     */
    private static final int BAR_HEIGHT = 25;

    /**
     * Index into titles, so it must stay within 0 to 10 or drawBackground throws; 0 also hides the
     * home label.
     */
    public int titleIndex;
    public int pageWidth;
    public int pageHeight;
    public int contentTop;
    public int contentWidth;
    public int contentHeight;
    public Font font = Theme.plainFont;
    public Vector components = new Vector();

    public Page() {
        pageWidth = GameManager.getInstance().getScreenWidth();
        pageHeight = GameManager.getInstance().getScreenHeight();
        contentTop = BAR_HEIGHT;
        contentWidth = pageWidth;
        // Content height is the screen minus both bars, for example 320 - 25 - 25 = 270.
        contentHeight = pageHeight - BAR_HEIGHT - BAR_HEIGHT;
    }

    /**
     * 加入一个列表（ListMenu）或条目（ListItem）
     */
    public final void addItem(Object component) {
        components.addElement(component);
    }

    /**
     * 加入两个并排的标签，左右键在两者间切换
     */
    public final ListMenu addRow(String left, String right, int rowHeight, int y) {
        ListMenu row = new ListMenu();
        row.itemFont = font;
        row.highlightSelection = false;
        // Centers the text vertically in the row; a 40-pixel row with an 18-pixel font gives (40 -
        // 18) >> 1 = 11.
        row.paddingTop = (byte) ((rowHeight - font.getHeight()) >> 1);
        row.setBounds(0, y, contentWidth, rowHeight);
        // Each tab gets half the row width, and the right tab starts at that half.
        int half = row.contentWidth >> 1;
        ListItem tab = row.addText(left);
        tab.width = half;
        tab = row.addRightText(right);
        tab.x = half;
        tab.width = half;
        tab.color = 0;
        row.keyCancel = 0;
        row.keyBack = 1;
        row.select(0);
        addItem(row);
        return row;
    }

    public void drawBackground(Graphics g) {
        if (Screen.screenImage != null) {
            g.drawImage(Screen.screenImage, 0, 0, Graphics.LEFT | Graphics.TOP);
        } else {
            GraphicsUtil.clear(g, 0xFFFFFF);
        }
        g.setFont(Theme.plainFont);
        g.setColor(Theme.palette[0]);
        g.fillRect(0, 0, pageWidth, BAR_HEIGHT);
        g.fillRect(0, pageHeight - BAR_HEIGHT, pageWidth, BAR_HEIGHT);
        g.setColor(0xFFFFFF);
        int textY = (BAR_HEIGHT - g.getFont().getHeight()) >> 1;
        g.drawString(titles[titleIndex], pageWidth >> 1, textY, Graphics.HCENTER | Graphics.TOP);
        // Page 0 is the home that the left soft key leads to, so it draws no home label.
        if (titleIndex != 0) {
            g.drawString("主页", 9, pageHeight - BAR_HEIGHT + textY, Graphics.LEFT | Graphics.TOP);
        }
        g.drawString("返回", pageWidth - 9, pageHeight - BAR_HEIGHT + textY, Graphics.RIGHT | Graphics.TOP);
    }

    public void drawComponents(Graphics g) {
        for (int i = 0; i < components.size(); i++) {
            Object component = components.elementAt(i);
            // Anything that is not a ListMenu is cast to ListItem, so any other object type added
            // through addItem throws ClassCastException here.
            if (component instanceof ListMenu) {
                ((ListMenu) component).draw(g);
            } else {
                ((ListItem) component).paintContent(g);
            }
            // Restores the full-screen clip after each component, because a component may narrow
            // it while drawing.
            g.setClip(0, 0, pageWidth, pageHeight);
        }
    }

    public void paint(Graphics g) {
        drawBackground(g);
        drawComponents(g);
    }

    /**
     * 左软键回到社区主页，其他按键由各页面处理
     */
    public void updateInput() {
        if (Input.action == 98) {
            AppController.navigator.targetScreen = 0;
        }
    }

    /**
     * 列表通过左右键选中了某一项
     */
    public void onSelect(Object source, int index) {
        // Negative indices are not selections and are skipped here; MenuPage and SettingsPage act
        // on -2 in their own overrides.
        if (index >= 0 && source instanceof ListMenu) {
            ((ListMenu) source).select(index);
        }
    }
}
