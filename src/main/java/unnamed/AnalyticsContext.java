/*
 * Bundles the state of one analytics instance: a tag, the application context, options and four
 * ContentStore fields, each created new in the constructor.
 */
package unnamed;

import android.content.Context;

public final class AnalyticsContext {

    public String tag;

    public Context appContext;

    public AnalyticsOptions options;

    public ContentStore eventStore;

    public ContentStore reportStore;

    public ContentStore cacheStore;

    public ContentStore errorStore;

    public AnalyticsContext(Context context) {
        // With a null context appContext stays null; otherwise the application context is stored,
        // not the one passed in.
        if (context != null) {
            appContext = context.getApplicationContext();
        }
        eventStore = new ContentStore();
        reportStore = new ContentStore();
        cacheStore = new ContentStore();
        errorStore = new ContentStore();
    }
}
