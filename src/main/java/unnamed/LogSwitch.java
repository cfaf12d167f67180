/*
 * Stores an on/off flag through setEnabled; print() has an empty body.
 */
package unnamed;

public final class LogSwitch {

    private static boolean enabled;

    public static void setEnabled(boolean pEnabled) {
        enabled = pEnabled;
    }

    public static void print() {
    }
}
