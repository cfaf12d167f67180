/*
 * Groups a BaseUserView, an AppRoomInfo and a reason string into one Serializable record.
 */
package com.core.lib.http.model;

import java.io.Serializable;

/**
 * The daily recommendation: a user, their room and the reason.
 */
public class Recommend implements Serializable {
    /**
     * Serializing a Recommend also writes userBase and appRoom, so both of those types must be
     * serializable for the write to succeed.
     */
    private static final long serialVersionUID = 1L;

    private BaseUserView userBase;
    private AppRoomInfo appRoom;
    private String reason;

    public BaseUserView getUserBase() {
        return userBase;
    }

    public void setUserBase(BaseUserView userBase) {
        this.userBase = userBase;
    }

    public AppRoomInfo getAppRoom() {
        return appRoom;
    }

    public void setAppRoom(AppRoomInfo appRoom) {
        this.appRoom = appRoom;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
