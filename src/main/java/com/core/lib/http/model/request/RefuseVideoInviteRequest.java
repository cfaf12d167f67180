/*
 * Names the user whose video invite is refused, together with an int type. The no-arg constructor
 * leaves userId and type at 0.
 */
package com.core.lib.http.model.request;

public class RefuseVideoInviteRequest {
    private long userId;
    /**
     * Sent as a bare int; this class sets no range for it.
     */
    private int type;

    public RefuseVideoInviteRequest() {
    }

    public RefuseVideoInviteRequest(long userId, int type) {
        this.userId = userId;
        this.type = type;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
