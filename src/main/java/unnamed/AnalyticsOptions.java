package unnamed;

/**
 * The options of an analytics instance.
 */
public final class AnalyticsOptions {
}
