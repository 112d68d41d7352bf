package unnamed;

/**
 * Mutable field bundle with defaulted values.
 */
public final class RecordData {
    public String label = "";
    public String value = "";
    public int count;
    public boolean enabled;
    public String extra = "";
}
