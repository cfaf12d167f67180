package unnamed;

/** EventBus event for DatingVipInviteActivity.closeDialog; carries nothing. */
public class CloseDialogEvent {
}
