/*
 * Static entry point for the InstanceRegistry entry under "_default_config_tag". The instance is
 * looked up lazily and cached. getInitFlag asks the registry directly, and init forwards to the
 * cached instance when there is one.
 */
package unnamed;

import android.content.Context;

public abstract class AnalyticsDataManager {
    private static AnalyticsInstance defaultInstance;

    /**
     * Synchronized so concurrent first calls look up and assign the cache once; a miss leaves
     * defaultInstance null, so the lookup is retried on the next call.
     */
    private static synchronized AnalyticsInstance getDefaultInstance() {
        if (defaultInstance == null) {
            InstanceRegistry registry = InstanceRegistry.getInstance();
            AnalyticsInstanceImpl instance;
            if (registry.instances.containsKey("_default_config_tag")) {
                Logger.info("HianalyticsSDK",
                        new StringBuilder("getInstanceByTag(): TAG: ").append("_default_config_tag").append(" found.")
                        .toString());
                instance = registry.instances.get("_default_config_tag");
            } else {
                Logger.warn("HianalyticsSDK",
                        new StringBuilder("getInstanceByTag(): TAG: ").append("_default_config_tag")
                        .append(" not found.").toString());
                instance = null;
            }
            defaultInstance = instance;
        }
        return defaultInstance;
    }

    public static boolean getInitFlag() {
        InstanceRegistry registry = InstanceRegistry.getInstance();
        Logger.debug("HianalyticsSDK", "HiAnalyticsDataManager.getInitFlag(String tag) is execute.");
        if ("_instance_ex_tag".equals("_default_config_tag")) {
            return registry.exInstance != null;
        }
        return registry.instances.containsKey("_default_config_tag");
    }

    @Deprecated
    public static void init(Context context, String configPath, String processName) {
        // Does nothing while no default instance is registered.
        if (getDefaultInstance() != null) {
            defaultInstance.init(context, configPath, processName);
        }
    }
}
