package unnamed;

/**
 * EventBus event for SeeMeActivity.seeMePush: the id and nickname of a user who saw me.
 */
public class SeeMePushEvent {
    private String userId;
    private String nickName;

    public SeeMePushEvent(String userId, String nickName) {
        this.userId = userId;
        this.nickName = nickName;
    }
}
