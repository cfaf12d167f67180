package com.core.lib.http.model.request;

/** Takes the host status (permission) from one of my child accounts. */
public class CancelHostStatusRequest {
    private long childId;

    public CancelHostStatusRequest(long childId) {
        this.childId = childId;
    }

    public long getChildId() {
        return childId;
    }
}
