package com.core.lib.http.model.request;

/**
 * Names a moment (the repository deletes it).
 */
public class DynamicPraiseRequest {
    private long momentId;

    public long getMomentId() {
        return momentId;
    }

    public void setMomentId(long momentId) {
        this.momentId = momentId;
    }
}
