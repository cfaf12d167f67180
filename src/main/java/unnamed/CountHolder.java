package unnamed;

/**
 * Mutable int counter; count is public and can change after construction.
 */
public class CountHolder {
    public int count;

    public CountHolder(int count) {
        this.count = count;
    }
}
