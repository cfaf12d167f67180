package unnamed;

import android.os.Build;

/**
 * Which maker's system the app runs on.
 */
public final class RomUtils {

    private RomUtils() {
    }

    public static boolean isVivo() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isOppo() {
        return "oppo".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
