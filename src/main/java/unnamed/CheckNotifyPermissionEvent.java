package unnamed;

/** EventBus event for MainActivity.checkNotifyPermission; carries nothing. */
public class CheckNotifyPermissionEvent {
}
