/*
 * Drives ListMenu, ScrollListMenu and TextBox directly, one simulated frame per key, without the
 * canvas. start only brings the game up in this JVM before the widgets are built. As the first
 * test shows, action 6 moves the selection down and action 1 moves it up.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import engine.base.Core;

/**
 * ListMenu selection and scrolling, and scrolling text inside a list.
 */
public class WidgetTest {

    @BeforeClass
    public static void start() throws Exception {
        Host.start("http://127.0.0.1:9");
    }

    // a frame of the game loop: draw, then the key
    private static void key(ListMenu menu, int action) {
        menu.draw(Image.createImage(240, 320).getGraphics());
        // The action is set for a single update and then cleared, so each call acts as exactly one
        // key press.
        Core.setPressed(action);
        menu.update();
        Core.setPressed(0);
    }

    private static ListMenu list(ListMenu menu, int items) {
        // A 40-pixel-high view cannot show every item, so moving the selection must scroll.
        menu.setBounds(0, 0, 100, 40);
        for (int i = 0; i < items; i++) {
            menu.addText("item " + i);
        }
        menu.selectFirst();
        return menu;
    }

    private static boolean inView(ListMenu menu) {
        ListItem item = (ListItem) menu.items.elementAt(menu.selectedIndex);
        // True only when the selected item's whole height lies within the visible band from
        // scrollOffset down viewHeight pixels.
        return item.y >= menu.scrollOffset && item.y + item.height <= menu.scrollOffset + menu.viewHeight;
    }

    @Test
    public void selectionWrapsAroundAndScrollsIntoView() {
        ListMenu menu = list(new ListMenu(), 10);
        // Nine moves down select items 1 to 9, each scrolled into view. A tenth wraps to 0 at the
        // top, and up from 0 wraps to 9.
        for (int i = 1; i < 10; i++) {
            key(menu, 6);
            assertEquals(i, menu.selectedIndex);
            assertTrue("item " + i + " is shown", inView(menu));
        }
        key(menu, 6);
        assertEquals(0, menu.selectedIndex);
        assertTrue(menu.isAtTop());
        key(menu, 1);
        assertEquals(9, menu.selectedIndex);
        assertTrue(inView(menu));
    }

    @Test
    public void aDeselectableListLetsGoAboveItsFirstItem() {
        ListMenu menu = list(new ListMenu(), 3);
        // With deselection allowed, up from the first item gives index -1 and hides the highlight
        // instead of wrapping.
        menu.allowDeselect = true;
        key(menu, 1);
        assertEquals(-1, menu.selectedIndex);
        assertFalse(menu.showSelection);
    }

    @Test
    public void aScrollListBringsTheChosenItemToTheTop() {
        ListMenu menu = list(new ScrollListMenu(), 10);
        // Up from the first item wraps to the last and scrolls to the bottom limit, contentHeight
        // minus viewHeight. Down then wraps to 0 at offset 0. After four more moves, item 4 does
        // not fit, so its top becomes the offset and the last item lies below the view.
        key(menu, 1);
        ListItem last = (ListItem) menu.items.elementAt(9);
        assertEquals(menu.contentHeight - menu.viewHeight, menu.scrollOffset);
        assertTrue(inView(menu));
        key(menu, 6);
        assertEquals(0, menu.scrollOffset);
        for (int i = 0; i < 4; i++) {
            key(menu, 6);
        }
        ListItem fifth = (ListItem) menu.items.elementAt(4);
        assertEquals("the fifth item did not fit and went to the top", fifth.y, menu.scrollOffset);
        assertTrue(last.y > menu.scrollOffset + menu.viewHeight);
    }

    @Test
    public void longTextScrollsBeforeTheSelectionMovesOn() {
        ListMenu menu = new ListMenu();
        menu.setBounds(0, 0, 120, 200);
        // Sixty characters in a 115-pixel box need more than its 40-pixel height, so down presses
        // scroll the text before the selection moves. The loop stops after 20 presses so a stuck
        // list still ends.
        TextBox box = new TextBox(115, 40);
        menu.addItem(box);
        box.setText("一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十");
        menu.addText("next");
        menu.selectFirst();
        int moves = 0;
        while (menu.selectedIndex == 0 && moves < 20) {
            key(menu, 6);
            moves++;
        }
        assertTrue("the text scrolled first", moves > 1);
        assertEquals(1, menu.selectedIndex);
        assertFalse(box.canScrollUp());
    }

    @Test
    public void textInItsOwnFontAndColourIsMeasuredAndPaintedInIt() {
        ListMenu menu = new ListMenu();
        menu.setBounds(0, 0, 200, 100);
        Font large = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
        // The item is measured in its own font: its width is that font's string width, and the
        // content is one line of that font high.
        ListItem title = menu.addFontText("熊猫大侠", large);
        assertEquals(large.stringWidth("熊猫大侠"), title.width);
        assertEquals(large.getHeight(), menu.contentHeight);
        menu.appendAccentFontText("得分", large);
        // Text appended to the line starts where the earlier pieces end, so its x is the sum of
        // their widths.
        assertEquals(title.width + large.stringWidth("得分"), menu.appendOrAddText("9", 0, large).x);
        // Wrapping splits the text into several items, and the colour must reach the last one as
        // well as the first.
        ListItem head = menu.appendWrappedText("黑风寨主向熊猫大侠发起了挑战", 0xFF0000);
        ListItem rest = (ListItem) menu.items.lastElement();
        assertEquals(0xFF0000, head.color);
        assertEquals("the wrapped rest", 0xFF0000, rest.color);
    }

    @Test
    public void textHelpersTakeNarrowWidthsAndBareInput() {
        Font font = Theme.smallFont;
        // A width of 1 is narrower than any character, so each character gets its own line.
        // Ellipsis alone is left when nothing fits. A word without a break is returned whole, and
        // a URL without a path gets "/".
        assertArrayEquals(new String[] { "一", "二" }, GameUtils.wrapText("一二", font, 1));
        assertEquals("...", GameUtils.ellipsize("一二", 1, font));
        assertEquals("熊猫", GameUtils.firstWord("熊猫"));
        assertArrayEquals(new String[] { "localhost:8080", "/" }, GameUtils.splitUrl("http://localhost:8080"));
    }
}
