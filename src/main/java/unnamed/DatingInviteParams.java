/*
 * A Serializable holder for a dating-room invitation. It carries the matchmaker's and guest's
 * names and avatars, a guest description, a topic and subtitle, the room's type, id and name, and
 * the user's role. The public fields are read and written directly.
 */
package unnamed;

import java.io.Serializable;

public final class DatingInviteParams implements Serializable {
    public String matchmakerNickname;
    public String matchmakerAvatar;
    public String guestNickname;
    public String guestAvatar;
    public String guestDesc;
    public String topic;
    public String subtitle;
    public int roomType;
    public long roomId;
    public String roomName;
    public int userRole;


    /**
     * Resource ids for button texts and colors; toString prints them.
     */
    private int leftButtonTextId;
    private int rightButtonTextId;
    private int topicColorId;
    private int leftButtonTextColorId;
    private int rightButtonTextColorId;

    /**
     * Lists every field, the private ones included, in a fixed order for logging.
     */
    @Override
    public final String toString() {
        return "DatingInviteParams{" +
                "matchmakerNickname='" + matchmakerNickname + '\'' +
                ", matchmakerAvatar='" + matchmakerAvatar + '\'' +
                ", guestNickname='" + guestNickname + '\'' +
                ", guestAvatar='" + guestAvatar + '\'' +
                ", guestDesc='" + guestDesc + '\'' +
                ", topic='" + topic + '\'' +
                ", subtitle='" + subtitle + '\'' +
                ", leftButtonTextId=" + leftButtonTextId +
                ", rightButtonTextId=" + rightButtonTextId +
                ", topicColorId=" + topicColorId +
                ", leftButtonTextColorId=" + leftButtonTextColorId +
                ", rightButtonTextColorId=" + rightButtonTextColorId +
                ", roomType=" + roomType +
                ", roomId=" + roomId +
                ", roomName='" + roomName + '\'' +
                ", userRole=" + userRole +
                '}';
    }
}
