package unnamed;

/**
 * Two public strings stored as given; null is accepted for either.
 */
public class StringPair {
    public String first;
    public String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
