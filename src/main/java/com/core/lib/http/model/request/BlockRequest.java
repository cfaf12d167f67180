/*
 * Carries the long id of the user to block, with a plain getter and setter.
 */
package com.core.lib.http.model.request;

/**
 * Blocks another user.
 */
public class BlockRequest {
    private long userId;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
