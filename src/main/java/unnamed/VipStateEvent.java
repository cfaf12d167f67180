package unnamed;

/**
 * EventBus event for refreshVipState: the user's VIP state changed.
 */
public class VipStateEvent {
    public boolean flag;

    public VipStateEvent(boolean flag) {
        this.flag = flag;
    }
}
