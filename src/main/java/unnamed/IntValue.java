package unnamed;

/**
 * Mutable int box; value is public and can change after construction.
 */
public class IntValue {

    public int value;

    public IntValue(int value) {
        this.value = value;
    }
}
