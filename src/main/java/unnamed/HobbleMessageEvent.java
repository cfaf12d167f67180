package unnamed;

/** EventBus event for StarAppearanceFragment.hobleMessage; carries nothing. */
public class HobbleMessageEvent {
}
