package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The analytics instances of the process by tag, and the extra instance.
 */
public final class InstanceRegistry {
    private static final InstanceRegistry INSTANCE = new InstanceRegistry();

    public final Map<String, AnalyticsInstanceImpl> instances = new HashMap<>();
    AnalyticsInstanceImpl exInstance;

    public static InstanceRegistry getInstance() {
        return INSTANCE;
    }
}
