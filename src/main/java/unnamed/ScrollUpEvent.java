package unnamed;

/** EventBus event for MyFragment.onScrollUp; carries nothing. */
public class ScrollUpEvent {
}
