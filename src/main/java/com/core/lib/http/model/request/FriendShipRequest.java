package com.core.lib.http.model.request;

/**
 * Asks for the relation with another user.
 */
public class FriendShipRequest {
    private long userId;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
