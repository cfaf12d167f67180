package unnamed;

import android.content.Context;

/**
 * An analytics instance: init gives it its context (app context and stores) once the process
 * name passes the length check; a failed check goes to the logger's wtf.
 */
public final class AnalyticsInstanceImpl implements AnalyticsInstance {
    private final Logger logger;
    AnalyticsContext analyticsContext;

    public AnalyticsInstanceImpl(Logger logger) {
        this.logger = logger;
    }

    @Override
    public void init(Context context, String configPath, String processName) {
        if (!CheckUtils.checkString("processName", processName, 256)) {
            logger.wtf("HianalyticsSDK", "init(): no usable process name, instance not started");
            return;
        }
        analyticsContext = new AnalyticsContext(context);
    }
}
