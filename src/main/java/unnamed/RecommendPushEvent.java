package unnamed;

/** EventBus event for MyBaseActivity.recommendPush; carries nothing. */
public class RecommendPushEvent {
}
