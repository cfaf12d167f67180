package unnamed;

/**
 * EventBus event for MyBaseActivity.repeatLogin: the user's token was refused, value is the user id.
 */
public class RepeatLoginEvent {
    public int value;

    public RepeatLoginEvent(int userId) {
        value = userId;
    }
}
