/*
 * Holds one entry's title and url, null by default, plus three empty strings.
 */
package unnamed;

public final class StringRecord {
    public String title;
    public String subtitle = "";
    public String url;
    public String remark = "";
    public String note = "";
}
