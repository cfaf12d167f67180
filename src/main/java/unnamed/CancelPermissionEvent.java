package unnamed;

/**
 * EventBus event for MyTeamActivity.cancelPermission: value is the child account's id.
 */
public class CancelPermissionEvent {
    public CancelPermissionEvent(long value) {
        this.value = value;
    }

    public long value;
}
