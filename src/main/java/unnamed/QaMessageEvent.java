package unnamed;

/**
 * EventBus event for ChatFragment.getQaMsg: the chat user's id and the JSON of their QA answers;
 * null is accepted for either.
 */
public class QaMessageEvent {
    public String userId;
    public String answers;

    public QaMessageEvent(String userId, String answers) {
        this.userId = userId;
        this.answers = answers;
    }
}
