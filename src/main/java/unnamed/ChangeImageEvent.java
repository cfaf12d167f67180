package unnamed;

/** EventBus event for RecommendFragment.changeImage; carries nothing. */
public class ChangeImageEvent {
}
