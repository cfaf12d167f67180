package unnamed;

/** EventBus event for FriendsApplyFragment.applyAdd; carries nothing. */
public class ApplyAddEvent {
}
