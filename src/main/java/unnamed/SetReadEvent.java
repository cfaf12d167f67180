package unnamed;

/**
 * EventBus event for PrivateMsgFragment.setRead; time holds the id of the user whose conversation was read.
 */
public class SetReadEvent {
    public SetReadEvent(long time) {
        this.time = time;
    }

    public long time;
}
