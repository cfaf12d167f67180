package unnamed;

/** EventBus event for RecommendFragment.slideAction; carries nothing. */
public class SlideActionEvent {
}
