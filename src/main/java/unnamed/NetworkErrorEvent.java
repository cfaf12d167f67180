package unnamed;

/**
 * EventBus event for MyBaseActivity.netWorkError: value is the message to show.
 */
public class NetworkErrorEvent {
    /**
     * Mutable public field, so everyone holding this instance sees each update.
     */
    public String value;

    public NetworkErrorEvent(String v) {
        value = v;
    }
}
