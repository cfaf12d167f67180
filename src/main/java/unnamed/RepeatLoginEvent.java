package unnamed;

/**
 * EventBus event for MyBaseActivity.repeatLogin: the user's token was refused, userId is the user's id.
 */
public class RepeatLoginEvent {
    public int userId;

    public RepeatLoginEvent(int userId) {
        this.userId = userId;
    }
}
