package unnamed;

/**
 * EventBus event for MyBaseActivity.startRegister: the signed-in mobile has no user yet, value is the user id.
 */
public class StartRegisterEvent {
    public int value;

    public StartRegisterEvent(int userId) {
        value = userId;
    }
}
