/*
 * Pairs a BaseUserView with the time it was added. Here addTime is a String, whereas
 * ContactListResponse holds it as a long, so the two cannot be compared without parsing.
 */
package com.core.lib.http.model.response;

import com.core.lib.http.model.BaseUserView;

public class LookMeUserListResponse {
    private BaseUserView baseUser;
    /**
     * Kept as the text the reply sent; nothing here parses it.
     */
    private String addTime;

    public BaseUserView getBaseUser() {
        return baseUser;
    }

    public void setBaseUser(BaseUserView baseUser) {
        this.baseUser = baseUser;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }
}
