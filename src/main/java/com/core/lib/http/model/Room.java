/*
 * Holds a room's long id, int type, name and the viewer's int role, plus three BaseUserView host
 * slots, a user count and a guest list. Every value is stored exactly as set. roomUserCount is a
 * separate field and is not computed from guestList, so the two can disagree.
 */
package com.core.lib.http.model;

import java.io.Serializable;
import java.util.List;

/**
 * A dating room with its hosts and guests.
 */
public class Room implements Serializable {
    /**
     * Version 1 is used for Java serialization. Serializing a Room also writes each BaseUserView
     * it holds, including those in guestList.
     */
    private static final long serialVersionUID = 1L;

    private long roomId;
    private int roomType;
    private String roomName;
    private int userRole;
    /**
     * host, hostBoy and hostGirl are independent fields, and any of them stays null if it was
     * never set.
     */
    private BaseUserView host;
    private BaseUserView hostBoy;
    private BaseUserView hostGirl;
    private int roomUserCount;
    /**
     * getGuestList returns this same list object, not a copy, so edits made through it change the
     * Room.
     */
    private List<BaseUserView> guestList;

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public int getRoomType() {
        return roomType;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public int getUserRole() {
        return userRole;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }

    public BaseUserView getHost() {
        return host;
    }

    public void setHost(BaseUserView host) {
        this.host = host;
    }

    public BaseUserView getHostBoy() {
        return hostBoy;
    }

    public void setHostBoy(BaseUserView hostBoy) {
        this.hostBoy = hostBoy;
    }

    public BaseUserView getHostGirl() {
        return hostGirl;
    }

    public void setHostGirl(BaseUserView hostGirl) {
        this.hostGirl = hostGirl;
    }

    public int getRoomUserCount() {
        return roomUserCount;
    }

    public void setRoomUserCount(int roomUserCount) {
        this.roomUserCount = roomUserCount;
    }

    public List<BaseUserView> getGuestList() {
        return guestList;
    }

    public void setGuestList(List<BaseUserView> guestList) {
        this.guestList = guestList;
    }
}
