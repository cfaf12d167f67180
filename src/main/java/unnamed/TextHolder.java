package unnamed;

/**
 * Mutable string box; text may be null and is stored as given.
 */
public class TextHolder {
    public String text;

    public TextHolder(String text) {
        this.text = text;
    }
}
