/*
 * Pairs a user id with an int status, one entry for each user asked about in
 * GetOnlineByUserIdsRequest.
 */
package com.core.lib.http.model.response;

/**
 * A user's online state: status 1 online, 0 offline.
 */
public class GetOnlineByUserIdsResponse {
    private long userId;
    /**
     * Any value other than 1 or 0 falls outside the meanings given above.
     */
    private int status;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
