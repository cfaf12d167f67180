package com.core.lib.http.model.request;

/**
 * A gift sent as a chat message to another user.
 */
public class SendGiftRequest {
    private long userId;
    private long giftId;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getGiftId() {
        return giftId;
    }

    public void setGiftId(long giftId) {
        this.giftId = giftId;
    }
}
