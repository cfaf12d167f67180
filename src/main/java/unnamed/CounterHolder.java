package unnamed;

/**
 * Mutable int box kept as its own type, separate from IntHolder.
 */
public class CounterHolder {
    public int value;

    public CounterHolder(int v) {
        value = v;
    }
}
