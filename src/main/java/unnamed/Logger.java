package unnamed;

import android.util.Log;

/**
 * The analytics log: the static calls write to Android's log; an implementation takes the
 * what-a-terrible-failure messages.
 */
public interface Logger {

    void wtf(String tag, String msg);

    static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
