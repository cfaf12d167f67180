package unnamed;

/**
 * Mutable public int; everyone sharing this instance sees each update.
 */
public class IntHolder {
    public int value;

    public IntHolder(int v) {
        value = v;
    }
}
