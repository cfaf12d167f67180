/*
 * Holds a user's base profile: a long id, a nickname, two icon URL strings, an int gender and an
 * int mobile authentication status. It is Serializable with a fixed serialVersionUID, so it can be
 * written as part of UserDetail, which holds it.
 */
package com.core.lib.http.model;

import java.io.Serializable;

/**
 * The base profile of a user.
 */
public class UserBase implements Serializable {
    /**
     * The version stays 1, so serialized copies stay readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    private long userId;
    private String nickName;
    private String iconUrl;
    private String iconUrlMiddle;
    /**
     * Gender and mobileAuthenticationStatus are raw int codes; each reads 0 until it is set.
     */
    private int gender;
    private int mobileAuthenticationStatus;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getIconUrlMiddle() {
        return iconUrlMiddle;
    }

    public void setIconUrlMiddle(String iconUrlMiddle) {
        this.iconUrlMiddle = iconUrlMiddle;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getMobileAuthenticationStatus() {
        return mobileAuthenticationStatus;
    }

    public void setMobileAuthenticationStatus(int mobileAuthenticationStatus) {
        this.mobileAuthenticationStatus = mobileAuthenticationStatus;
    }
}
