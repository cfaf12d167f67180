package unnamed;

import android.content.Context;

/**
 * One analytics instance, started with the app context, its config path and the process name.
 */
public interface AnalyticsInstance {

    void init(Context context, String configPath, String processName);
}
