package unnamed;

/**
 * EventBus event for PrivateMsgFragment.setRead; no unit is fixed for time here.
 */
public class SetReadEvent {
    public SetReadEvent(long time) {
        this.time = time;
    }

    public long time;
}
