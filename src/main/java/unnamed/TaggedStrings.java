package unnamed;

/**
 * Type is set once in the constructor; the three strings stay public.
 */
public class TaggedStrings {
    private int type;
    public String first;
    public String second;
    public String third;

    public TaggedStrings(int type, String first, String second, String third) {
        this.type = type;
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
