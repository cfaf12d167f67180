/*
 * Holds a room's type, id, name, host nickname and host icon URL as a Serializable value. The
 * getters and setters only store and return these values, so unset numbers read 0 and unset
 * strings read null.
 */
package com.core.lib.http.model;

import java.io.Serializable;

/**
 * The room a user is in, as the server sends it with a user or a recommendation.
 */
public class AppRoomInfo implements Serializable {
    /**
     * Kept fixed so serialized objects still read back after compatible field changes; changing it
     * breaks older serialized data.
     */
    private static final long serialVersionUID = 1L;

    private int roomType;
    private long roomId;
    private String roomName;
    private String hostNickName;
    private String hostIconUrl;

    public int getRoomType() {
        return roomType;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getHostNickName() {
        return hostNickName;
    }

    public void setHostNickName(String hostNickName) {
        this.hostNickName = hostNickName;
    }

    public String getHostIconUrl() {
        return hostIconUrl;
    }

    public void setHostIconUrl(String hostIconUrl) {
        this.hostIconUrl = hostIconUrl;
    }
}
