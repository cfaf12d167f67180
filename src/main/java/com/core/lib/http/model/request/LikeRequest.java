/*
 * Names the user to like with a single long id; nothing else is sent.
 */
package com.core.lib.http.model.request;

/**
 * Likes another user.
 */
public class LikeRequest {
    private long userId;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
