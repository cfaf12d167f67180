package com.core.lib.http.model.response;

/**
 * The relation with another user: 0 none, 1 I like them, 2 they like me, 3 friends.
 */
public class FriendShipResponse {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
