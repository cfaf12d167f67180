package unnamed;

/**
 * Mutable box for a long; value is public and can change after construction.
 */
public class LongValue {
    public LongValue(long value) {
        this.value = value;
    }

    public long value;
}
