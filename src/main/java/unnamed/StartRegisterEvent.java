package unnamed;

/**
 * EventBus event for MyBaseActivity.startRegister: the signed-in mobile has no user yet, userId is the user's id.
 */
public class StartRegisterEvent {
    public int userId;

    public StartRegisterEvent(int userId) {
        this.userId = userId;
    }
}
