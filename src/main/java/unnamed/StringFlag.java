package unnamed;

/**
 * Text with a boolean flag; both fields are public and mutable.
 */
public class StringFlag {
    public String text;
    public boolean flag;

    public StringFlag(String text, boolean flag) {
        this.text = text;
        this.flag = flag;
    }
}
