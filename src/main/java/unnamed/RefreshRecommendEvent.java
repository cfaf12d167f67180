package unnamed;

/** EventBus event for RecommendFragment.refreshRecommend; carries nothing. */
public class RefreshRecommendEvent {
}
