package unnamed;

/** EventBus event for PrivateMsgFragment.enterDynamicActivity; carries nothing. */
public class EnterDynamicEvent {
}
