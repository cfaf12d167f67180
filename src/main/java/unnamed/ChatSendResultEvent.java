package unnamed;

/**
 * EventBus event for ChatFragment.chatSendCall: a send's answer code and message.
 */
public class ChatSendResultEvent {
    public String message;
    public int code;

    public ChatSendResultEvent(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
