package com.core.lib.http.model.response;

/**
 * The relation after a like: 1 I like them, 3 we are friends now.
 */
public class LikeResponse {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
