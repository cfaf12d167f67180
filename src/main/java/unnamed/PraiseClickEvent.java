package unnamed;

/**
 * EventBus event for PraiseMeActivity.clickPraise: the row's position is set once in the
 * constructor; the liker's id, name and icon stay public.
 */
public class PraiseClickEvent {
    private int position;
    public String userId;
    public String userName;
    public String userIcon;

    public PraiseClickEvent(int position, String userId, String userName, String userIcon) {
        this.position = position;
        this.userId = userId;
        this.userName = userName;
        this.userIcon = userIcon;
    }
}
