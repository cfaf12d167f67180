/*
 * Pairs a UserBase with the time it was added, as one entry of the lists that
 * ContactRepository.list and blockList return.
 */
package com.core.lib.http.model.response;

import com.core.lib.http.model.UserBase;

public class ContactListResponse {
    private UserBase baseUser;
    /**
     * A long, unlike LookMeUserListResponse, where addTime is a String.
     */
    private long addTime;

    public UserBase getBaseUser() {
        return baseUser;
    }

    public void setBaseUser(UserBase baseUser) {
        this.baseUser = baseUser;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }
}
