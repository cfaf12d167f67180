package unnamed;

/**
 * EventBus event for ChatFragment.resendMessage: a failed message's id and content, stored as
 * given.
 */
public class ResendMessageEvent {
    public int id;
    public String content;

    public ResendMessageEvent(int id, String content) {
        this.id = id;
        this.content = content;
    }
}
