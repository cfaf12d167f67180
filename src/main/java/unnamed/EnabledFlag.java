package unnamed;

/**
 * Starts enabled; each new instance is true until enabled is cleared.
 */
public class EnabledFlag {
    public boolean enabled = true;
}
