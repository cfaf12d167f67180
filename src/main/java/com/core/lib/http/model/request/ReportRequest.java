package com.core.lib.http.model.request;

/**
 * A report of another user, for one of the dictionary's report reasons (type 3).
 */
public class ReportRequest {
    private long userId;
    private int reasonId;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getReasonId() {
        return reasonId;
    }

    public void setReasonId(int reasonId) {
        this.reasonId = reasonId;
    }
}
