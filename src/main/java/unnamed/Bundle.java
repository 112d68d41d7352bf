package unnamed;

/**
 * Plain holder of five string fields.
 */
public final class Bundle {
    public String prefix;
    public String title;
    public String name;
    public String text;

    public Bundle(){
        this.text = "";
        this.suffix = "";
    }

    public String suffix;
}
