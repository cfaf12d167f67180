package unnamed;

/**
 * EventBus event for MyTeamActivity.cancelPermission: childId is the child account's id.
 */
public class CancelPermissionEvent {
    public CancelPermissionEvent(long childId) {
        this.childId = childId;
    }

    public long childId;
}
