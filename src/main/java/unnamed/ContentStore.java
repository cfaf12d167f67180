package unnamed;

/**
 * One store of analytics content (events, reports, cache, errors).
 */
public final class ContentStore {
}
