/*
 * Holds one mutable text value that starts empty.
 */
package unnamed;

public final class TextHolder {
    public String text = "";
}
