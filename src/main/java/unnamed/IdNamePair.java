package unnamed;

/**
 * Id and name pair, stored as given with no validation.
 */
public class IdNamePair {
    public int id;
    public String name;

    public IdNamePair(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
