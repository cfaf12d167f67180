package unnamed;

/**
 * Mutable public boolean; everyone sharing this instance sees each update.
 */
public class BooleanHolder {
    public boolean value;

    public BooleanHolder(boolean v) {
        value = v;
    }
}
