package unnamed;

/**
 * 元素封装
 */
public class StringHolder {
    /**
     * Mutable public field, so everyone holding this instance sees each update.
     */
    public String value;

    public StringHolder(String v) {
        value = v;
    }
}
