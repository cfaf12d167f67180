// Stand-in for AndroidAutoSize's LogUtils (not served here): warnings to Android's log.
package me.jessyan.autosize.utils;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "AndroidAutoSize";

    public static void w(String message) {
        Log.w(TAG, message);
    }
}
