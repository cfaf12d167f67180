package unnamed;

/** EventBus event for PrivateMsgFragment.hideNotifyLayout; carries nothing. */
public class HideNotifyEvent {
}
