package unnamed;

/**
 * Mutable box for a long time value; no unit is fixed here.
 */
public class TimeValue {
    public TimeValue(long time) {
        this.time = time;
    }

    public long time;
}
