package unnamed;

/**
 * EventBus event for MyBaseActivity.netWorkError: the message to show.
 */
public class NetworkErrorEvent {
    /**
     * Mutable public field, so everyone holding this instance sees each update.
     */
    public String message;

    public NetworkErrorEvent(String message) {
        this.message = message;
    }
}
