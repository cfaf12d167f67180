/*
 * Passes each Logger.wtf call straight to Android's Log.wtf, unchanged.
 */
package unnamed;

import android.util.Log;

public final class AndroidLogger implements Logger {
    @Override
    public final void wtf(String tag, String msg) {
        Log.wtf(tag, msg);
    }
}
