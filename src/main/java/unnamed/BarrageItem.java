package unnamed;

/**
 * One barrage line: its text and the avatar shown before it.
 */
public final class BarrageItem {
    private final String text;
    private final String avatarUrl;

    public BarrageItem(String text, String avatarUrl) {
        this.text = text;
        this.avatarUrl = avatarUrl;
    }

    public String getText() {
        return text;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    @Override
    public String toString() {
        return text;
    }
}
