package unnamed;

/** EventBus event for PrivateMsgFragment and MainActivity.pushNewDynamicEvent: who posted a new moment. */
public class NewDynamicEvent {
    public final String userId;
    public final String nickName;
    public final String icon;

    public NewDynamicEvent(String userId, String nickName, String icon) {
        this.userId = userId;
        this.nickName = nickName;
        this.icon = icon;
    }
}
