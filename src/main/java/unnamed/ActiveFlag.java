package unnamed;

/**
 * Starts active; each new instance is true until active is cleared.
 */
public class ActiveFlag {
    public boolean active = true;
}
