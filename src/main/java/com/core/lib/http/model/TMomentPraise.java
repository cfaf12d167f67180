package com.core.lib.http.model;

/**
 * A praise of a moment.
 */
public class TMomentPraise {
    private long userId;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
