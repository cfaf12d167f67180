package unnamed;

/** EventBus event for PrivateMsgFragment, MainActivity and DynamicActivity.pushNewCommentOrPraisePushEvent; carries nothing. */
public class CommentOrPraiseEvent {
}
