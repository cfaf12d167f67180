package unnamed;

/**
 * EventBus event for pushAddFriends: the push type (7 a friend request, 18 a friend added) and the
 * other user's id and nickname.
 */
public class AddFriendPushEvent {
    private String nickName;
    public int type;
    public String userId;

    public AddFriendPushEvent(int type, String userId, String nickName) {
        this.type = type;
        this.userId = userId;
        this.nickName = nickName;
    }
}
