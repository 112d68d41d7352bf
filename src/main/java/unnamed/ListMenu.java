/*
 * Scrollable list of ListItems laid out in one content coordinate space. The add and append
 * helpers place each item either on a new row below all content (growing contentHeight) or beside
 * or right of the last item on its row. paintItems draws only rows meeting the scroll window,
 * through a translated clip, plus a scroll bar when content overflows. update reads keys, moves
 * selectedIndex through clampSelection and adjustScroll, and fires cancel or back actions. The
 * constructor makes items and entries the same Vector, so an index into either names the same
 * element.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import engine.base.KeyInput;

public class ListMenu extends MenuWidget {
    public Font itemFont;
    /**
     * -1 means nothing is selected; assignments cast to short.
     */
    public short selectedIndex = -1;

    /**
     * Pulls selectedIndex back into 0..size-1 after a move. Below 0 it hides the selection and
     * sets -1 if allowDeselect is set, otherwise it goes to 0 without wrapToLast, or falls through
     * to the last index. Past the end it wraps to 0 if cyclic, otherwise falls to the last index.
     * An empty list leaves the index as it is. Example with 4 entries: index 4 becomes 0 when
     * cyclic and 3 when not.
     */
    public final void clampSelection() {
        if (this.entries.size() == 0) {
           return;
        }
        if (selectedIndex < 0) {
            if (allowDeselect) {
               showSelection = false;
               selectedIndex = -1;
               return;
            }
            // without wrapping, moving above the first entry stays on it
            if (!wrapToLast) {
               selectedIndex = 0;
               return;
            }
        } else {
            if (selectedIndex <= this.entries.size() - 1) {
               return;
            }
            if (cyclic) {
               selectedIndex = 0;
               return;
            }
        }
        // Shared fall-through for wrapping below the first entry or clamping past the end without
        // cyclic.
        selectedIndex = (short) (this.entries.size() - 1);
    }

    public int top;
    public int left;
    public int width;
    public int height;
    /**
     * Height of the scroll window: height minus top and bottom padding, as set by setHeight.
     */
    public int viewHeight;
    public boolean highlightSelection = true;
    public boolean showSelection = true;
    public boolean hasFocus = true;
    public boolean allowDeselect;
    private int selectionColor = Theme.palette[0];
    public ListItem selectedItem = null;
    public boolean cyclic = true;
    public boolean wrapToLast = true;
    /**
     * Takes highlightSelection's initial value (true) when the object is built; later changes to
     * highlightSelection do not affect it.
     */
    public boolean keyNavigation = highlightSelection;
    public boolean useClip = true;
    public byte paddingLeft = 0;
    public byte paddingRight = 0;
    public byte paddingTop = 0;
    public byte paddingBottom = 0;
    public int scrollOffset;
    /**
     * contentWidth comes from setWidth; contentHeight is the running bottom of all rows, grown by
     * addItem and shrunk by removeSelected.
     */
    public int contentWidth;
    public int contentHeight;
    public boolean scrollable;
    public byte itemGap = 0;
    public Vector items;

    /**
     * Padding must already be set, because setWidth and setHeight subtract it.
     */
    public final void setBounds(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        setWidth(width);
        setHeight(height);
    }

    public final void setWidth(int width) {
       this.width = width;
       // The extra 5 pixels keep content clear of the scroll bar column that paintItems draws at
       // left + width - 5. Example: width 100 with padding 2 and 2 gives a contentWidth of 91.
       this.contentWidth = width - 5 - this.paddingLeft - this.paddingRight;
    }

    public final void setHeight(int height) {
       this.height = height;
       this.viewHeight = this.height - this.paddingTop - this.paddingBottom;
    }

    /**
     * Makes the window as tall as the content, so the next paintItems finds nothing to scroll.
     */
    public final void resizeToContentHeight() {
       this.viewHeight = this.contentHeight;
       this.height = this.viewHeight + this.paddingTop + this.paddingBottom;
    }

    /**
     * Draws the rows that meet the window [scrollOffset, scrollOffset + visibleHeight), then the
     * scroll bar. When content fits, the whole contentHeight is used as the visible height.
     */
    public final void paintItems(Graphics g) {
       int visibleHeight = this.contentHeight;
       this.scrollable = this.contentHeight > this.viewHeight;
       int clipX = this.left + this.paddingLeft;
       int scrollBarX = this.left + this.width - 5;
       if (this.scrollable) {
          visibleHeight = this.viewHeight;
       }

       int clipY = this.top + this.paddingTop;
       int clipWidth = this.contentWidth;
       if (this.items.size() != 0) {
          if (this.useClip) {
             GameUtils.saveClip(g);
             g.setClip(clipX, clipY, clipWidth, visibleHeight);
          }

          // After this translate, item x and y are relative to the padded content origin, and rows
          // shift up by scrollOffset.
          g.translate(clipX, clipY - this.scrollOffset);
          if (this.showSelection && this.selectedIndex != -1 && this.hasFocus && this.entries.size() > 0) {
             // Indexes entries while the loop below walks items; the two share one Vector, so the
             // selected object is found by identity there.
             this.selectedItem = (ListItem) this.entries.elementAt(this.selectedIndex);
             if (GameUtils.intersects(this.scrollOffset, visibleHeight, this.selectedItem.y, this.selectedItem.height)) {
                ListItem selected = this.selectedItem;
                // In highlight mode a bar is filled behind the selected row and the item later
                // paints its focused content. Otherwise the item paints its own background,
                // selected box or idle box.
                if (this.highlightSelection) {
                   g.setColor(15461355);
                   g.fillRect(this.paddingLeft, selected.y, this.contentWidth - this.paddingLeft - 1, selected.height);
                } else {
                   selected.paintBackground(g, this.selectionColor);
                }
             }
          } else {
             this.selectedItem = null;
          }

          for (int i = 0; i < this.items.size(); ++i) {
             ListItem item = (ListItem) this.items.elementAt(i);
             if (GameUtils.intersects(this.scrollOffset, visibleHeight, item.y, item.height)) {
                g.setFont(this.itemFont);
                if (this.highlightSelection) {
                   if (this.selectedItem == item) {
                      item.paintFocused(g);
                   } else {
                      item.paintContent(g);
                   }
                } else if (this.selectedItem == item) {
                   item.paintSelectedBox(g);
                } else {
                   item.paintIdle(g);
                }
             }
          }

          // Exactly reverses the translate above; if the two differ, every later drawing on g is
          // shifted.
          g.translate(-clipX, -clipY + this.scrollOffset);
          if (this.useClip) {
             GameUtils.restoreClip(g);
          }
       }

       if (this.scrollable) {
          if (this.useClip) {
             GameUtils.saveClip(g);
          }

          // Drawn in screen coordinates after the translation is undone, beside the content area
          // and as tall as the window.
          ScrollBar.draw(g, scrollBarX, this.top + this.paddingTop, this.viewHeight, this.scrollOffset, this.contentHeight, this.viewHeight);
          if (this.useClip) {
             GameUtils.restoreClip(g);
          }
       }
    }

    /**
     * Starts a new row below all content, with itemGap only between rows. Example: gap 2 and two
     * items of height 10 give y 0 and y 12, and a contentHeight of 22.
     */
    public final void addItem(ListItem item) {
       if (this.items.size() > 0) {
          this.contentHeight += this.itemGap;
       }

       item.y = this.contentHeight;
       this.items.addElement(item);
       this.contentHeight += item.height;
       item.owner = this;
    }

    public final void centerItem(ListItem item) {
       // Subtraction binds before the shift, so x = (contentWidth - width) / 2. Example: 91 and 31
       // give 30.
       item.x = this.contentWidth - item.width >> 1;
    }

    /**
     * Adds the item without touching contentHeight or its position; callers set x and y onto an
     * existing row first.
     */
    public final void appendItem(ListItem item) {
       this.items.addElement(item);
       item.owner = this;
    }

    public final ListItem addText(String text) {
       ListItem item = this.createItem(text);
       this.addItem(item);
       return item;
    }

    public final ListItem addColoredText(String text, int color) {
       ListItem item = this.addText(text);
       item.color = color;
       return item;
    }

    public final ListItem addFontText(String text, Font font) {
       ListItem item = this.createItem(text, font);
       item.color = 0;
       item.font = font;
       this.addItem(item);
       return item;
    }

    /**
     * Puts the item after the last item on the same row if it still fits within contentWidth,
     * otherwise on a new row.
     */
    public final ListItem appendOrAddText(String text, int color, Font font) {
       ListItem item = this.createItem(text, font);
       item.color = color;
       item.font = font;
       ListItem last;
       if (this.items.size() > 0 && (last = (ListItem) this.items.lastElement()).x + last.width + item.width <= this.contentWidth) {
          this.appendInline(item);
       } else {
          this.addItem(item);
       }

       return item;
    }

    /**
     * If the text overflows the current row, it is split at the first character whose cumulative
     * itemFont width from the end of the last item reaches contentWidth. The head goes inline and
     * the rest starts a new row, which is not wrapped again. Example: the row ends at 80,
     * contentWidth is 100 and each character is 6 wide; the sums 86, 92, 98, 104 split at index 3.
     * If no character reaches the width, splitIndex stays 0 and the whole text moves down. The
     * inline head item is returned.
     */
    public final ListItem appendWrappedText(String text, int color) {
       ListItem item = this.createItem(text);
       item.color = color;
       ListItem last;
       if (this.items.size() > 0 && (last = (ListItem) this.items.lastElement()).x + last.width + item.width > this.contentWidth) {
          int lineWidth = last.x + last.width;
          int splitIndex = 0;

          // find the first character that no longer fits on the current line
          for (int i = 0; i < text.length(); ++i) {
             char ch = text.charAt(i);
             lineWidth += this.itemFont.charWidth(ch);
             if (lineWidth >= this.contentWidth) {
                splitIndex = i;
                break;
             }
          }

          item = this.createItem(text.substring(0, splitIndex));
          item.color = color;
          this.appendInline(item);
          this.addColoredText(text.substring(splitIndex), color);
          return item;
       } else {
          this.appendInline(item);
          return item;
       }
    }

    /**
     * Right-aligns the item on the last row when it would fit after the last item, otherwise
     * starts a new row.
     */
    public final ListItem appendRightOrAddText(String text, int color) {
       ListItem item = this.createItem(text);
       item.color = color;
       ListItem last;
       if (this.items.size() > 0 && (last = (ListItem) this.items.lastElement()).x + last.width + item.width <= this.contentWidth) {
          this.alignRight(item);
       } else {
          this.addItem(item);
       }

       return item;
    }

    public final ListItem addRightText(String text) {
       ListItem item = this.createItem(text);
       item.color = Theme.palette[0];
       this.alignRight(item);
       return item;
    }

    /**
     * Places the item flush right on the last item's row without checking for overlap; on an empty
     * list it becomes the first row.
     */
    public final ListItem alignRight(ListItem item) {
       if (this.items.size() > 0) {
          ListItem last = (ListItem) this.items.lastElement();
          item.x = this.contentWidth - item.width;
          item.y = last.y;
          this.appendItem(item);
       } else {
          this.addItem(item);
       }

       return item;
    }

    /**
     * Places the item directly after the last item on the same row. On an empty list it becomes
     * the first row.
     */
    public final void appendInline(ListItem item) {
       if (this.items.size() > 0) {
          ListItem last = (ListItem) this.items.lastElement();
          item.x = last.x + last.width;
          item.y = last.y;
          this.appendItem(item);
          return;
       }
       this.addItem(item);
    }

    public final void appendAccentText(String text) {
       ListItem item = this.createItem(text);
       item.color = Theme.palette[0];
       this.appendInline(item);
    }

    public final void appendAccentFontText(String text, Font font) {
       ListItem item = this.createItem(text, font);
       item.color = Theme.palette[0];
       item.font = font;
       this.appendInline(item);
    }

    /**
     * Removes the selected item and closes the gap. Later items move up by its height, plus
     * itemGap if any items remain, and contentHeight and scrollOffset shrink by the same amount,
     * with scrollOffset kept at or above 0. Example: rows of height 10 with gap 2 at y 0, 12, 24;
     * removing the middle row moves the last to y 12, and contentHeight drops from 34 to 22.
     */
    public final void removeSelected() {
       if (this.selectedIndex >= 0 && this.selectedIndex < this.items.size()) {
          ListItem removed = (ListItem) this.items.elementAt(this.selectedIndex);
          if (this.items.size() != 0) {
             int index = this.items.indexOf(removed);
             this.items.removeElement(removed);
             int shift = removed.height;
             if (this.items.size() > 0) {
                shift += this.itemGap;
             }

             this.contentHeight -= shift;

             for (; index < this.items.size(); ++index) {
                ListItem item = (ListItem) this.items.elementAt(index);
                item.y -= shift;
             }

             this.scrollOffset -= shift;
             if (this.scrollOffset < 0) {
                this.scrollOffset = 0;
             }
          }
       }

       // Steps back when the removed item was the last one, so the index stays valid (or becomes
       // -1 on an empty list).
       if (this.selectedIndex >= this.items.size()) {
          --this.selectedIndex;
       }
    }

    /**
     * Clamps first, so adjustScroll always reads a valid index or -1.
     */
    public final void refreshSelection() {
       this.clampSelection();
       if (this.showSelection) {
          this.adjustScroll();
       }
    }

    /**
     * The selected item updates first, so a TextBox can scroll its own text. Key codes 1 and 6
     * move on press; any other key repeats on every call after it has been held more than 6
     * frames. With keyNavigation, code 2 fires keyCancel and code 5 fires keyBack, including when
     * the code came from a held key.
     */
    protected void handleInput() {
       if (this.selectedItem != null) {
          this.selectedItem.update();
       }

       int key = KeyInput.pressedKey;
       if (this.useMainMenu) {
          key = KeyInput.menuPressedKey;
       }

       if (key == 1 || key == 6) {
          this.moveSelection(key);
       } else if (KeyInput.heldFrames > 6) {
          key = KeyInput.heldKey;
          if (this.useMainMenu) {
             key = KeyInput.menuHeldKey;
          }

          this.moveSelection(key);
       }

       if (this.keyNavigation) {
          switch (key) {
          case 2:
             this.fireAction(false, this.keyCancel);
             break;
          case 5:
             this.fireAction(false, this.keyBack);
             return;
          default:
             break;
          }
       }
    }

    /**
     * Pending work ticks even while the selection is hidden; key handling runs only while it is
     * shown.
     */
    public void update() {
       this.tickPending();
       if (!this.showSelection) {
          return;
       }
       this.handleKey();
       this.handleInput();
    }

    public final void fireAction(boolean deferred, int action) {
       // -2 stands for the currently selected entry
       if (action == -2) {
          this.fireAction(deferred, this.selectedIndex);
          return;
       }
       super.handleAction(deferred, action);
    }

    /**
     * The selected item can veto the move. TextBox allows leaving only once its own text has
     * scrolled to that end.
     */
    private void moveSelection(int key) {
       switch (key) {
          case 1:
          case 6:
             if (key == 1) {
                if (this.selectedItem != null && !this.selectedItem.canScrollUp()) {
                   return;
                }

                --this.selectedIndex;
             } else {
                if (this.selectedItem != null && !this.selectedItem.canScrollDown()) {
                   return;
                }

                ++this.selectedIndex;
             }

             this.refreshSelection();
             break;
          default:
             break;
       }
    }

    /**
     * Scrolls so the selected item's edges fall inside the window. When both edges are out, the
     * item is aligned to the top if it lies wholly above and to the bottom if it lies wholly
     * below; an item taller than the window and spanning it causes no scroll. When one edge is
     * out, that edge is aligned. Example: viewHeight 50, scrollOffset 0 and an item at y 60 with
     * height 10: itemTop 60 exceeds 50, so scrollOffset grows by 70 - 50 = 20.
     */
    public void adjustScroll() {
       if (this.selectedIndex != -1 && this.entries.size() > 0) {
          ListItem item = (ListItem) this.entries.elementAt(this.selectedIndex);
          int itemTop = item.y - this.scrollOffset;
          int itemBottom = item.y + item.height - this.scrollOffset;
          boolean topVisible = GameUtils.isInRange(itemTop, this.viewHeight);
          boolean bottomVisible = GameUtils.isInRange(itemBottom, this.viewHeight);
          boolean scrollToTop = false;
          boolean scrollToBottom = false;

          if (!topVisible && !bottomVisible) {
             if (itemBottom < 0) {
                scrollToTop = true;
             } else if (this.viewHeight < itemTop) {
                scrollToBottom = true;
             }
          } else {
             scrollToTop = !topVisible;
             scrollToBottom = !bottomVisible;
          }

          if (scrollToTop) {
             this.scrollOffset += itemTop;
          }

          if (scrollToBottom) {
             this.scrollOffset += itemBottom - this.viewHeight;
          }
       }
    }

    public final void select(int index) {
       // Scrolls as though the first entry were selected, then clears the selection, leaving no
       // item selected but the view at the first entry.
       if (index == -1) {
          this.selectedIndex = 0;
          this.refreshSelection();
          this.selectedIndex = -1;
       } else {
          this.selectedIndex = (short) index;
          this.refreshSelection();
       }
    }

    public void draw(Graphics g) {
       this.paintItems(g);
    }

    public final boolean isAtTop() {
       return this.scrollOffset == 0;
    }

    /**
     * True as well when the content is shorter than the window.
     */
    public final boolean isAtBottom() {
       return this.scrollOffset + this.viewHeight >= this.contentHeight;
    }

    /**
     * Returns null for -1 or any stale index.
     */
    public final ListItem getSelectedItem() {
       return this.selectedIndex >= 0 && this.selectedIndex < this.items.size() ? (ListItem) this.items.elementAt(this.selectedIndex) : null;
    }

    public final void selectFirst() {
       if (this.items.size() > 0) {
          this.select(0);
       }
    }

    private ListItem createItem(String text) {
        return this.createItem(text, itemFont);
    }

    /**
     * The new item is sized by the given font: stringWidth for its width and font height for its
     * height.
     */
    private ListItem createItem(String text, Font font) {
        ListItem item = new ListItem();
        item.text = text;
        item.width = font.stringWidth(text);
        item.height = font.getHeight();
        return item;
    }

    public Vector entries;
    private static Font defaultFont = Theme.plainFont;

    /**
     * Both collection fields get one shared Vector; itemFont starts as Theme.plainFont.
     */
    public ListMenu() {
        this.resetKeys();
        this.itemFont = ListMenu.defaultFont;
        this.entries = (this.items = new Vector());
    }
}
