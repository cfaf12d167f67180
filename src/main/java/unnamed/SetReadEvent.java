package unnamed;

/**
 * EventBus event for PrivateMsgFragment.setRead; userId is the id of the user whose conversation was read.
 */
public class SetReadEvent {
    public SetReadEvent(long userId) {
        this.userId = userId;
    }

    public long userId;
}
