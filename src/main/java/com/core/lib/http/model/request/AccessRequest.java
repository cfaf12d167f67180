package com.core.lib.http.model.request;

/**
 * Accepts the friend request of a user.
 */
public class AccessRequest {
    private long userId;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
