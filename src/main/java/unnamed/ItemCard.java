/*
 * Holds one item card's fields: strings start empty and icon null.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ItemCard {
    public String name = "";
    public String description = "";
    public String price = "";
    public String tag = "";
    public Image icon = null;
}
