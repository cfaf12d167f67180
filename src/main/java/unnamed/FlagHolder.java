package unnamed;

/**
 * Mutable boolean box; flag is public and can change after construction.
 */
public class FlagHolder {
    public boolean flag;

    public FlagHolder(boolean flag) {
        this.flag = flag;
    }
}
