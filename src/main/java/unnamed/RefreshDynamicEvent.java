package unnamed;

/**
 * EventBus event for DynamicActivity.refeshDynamic; count is public and can change after construction.
 */
public class RefreshDynamicEvent {
    public int count;

    public RefreshDynamicEvent(int count) {
        this.count = count;
    }
}
