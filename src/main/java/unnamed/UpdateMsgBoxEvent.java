package unnamed;

/**
 * EventBus event for ChatFragment.updateMsgBoxDao; starts active until active is cleared.
 */
public class UpdateMsgBoxEvent {
    public boolean active = true;
}
