package unnamed;

/**
 * Count and text are public; extra is private and set only here.
 */
public class TaggedText {
    private String extra;
    public int count;
    public String text;

    public TaggedText(int count, String text, String extra) {
        this.count = count;
        this.text = text;
        this.extra = extra;
    }
}
