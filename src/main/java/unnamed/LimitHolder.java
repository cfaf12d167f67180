/*
 * Holds a private limit that starts at 1000.
 */
package unnamed;

public final class LimitHolder {
    private int limit = 1000;
}
