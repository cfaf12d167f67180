package unnamed;

/**
 * EventBus event for refreshDatingOrNearby: text names the list, with a flag.
 */
public class RefreshDatingOrNearbyEvent {
    public String text;
    public boolean flag;

    public RefreshDatingOrNearbyEvent(String text, boolean flag) {
        this.text = text;
        this.flag = flag;
    }
}
