/*
 * Carries the id of the moment being commented on and the comment text. momentId reads 0 and
 * content reads null until they are set.
 */
package com.core.lib.http.model.request;

/**
 * Comments on a moment.
 */
public class DynamicCommentRequest {
    private long momentId;
    private String content;

    public long getMomentId() {
        return momentId;
    }

    public void setMomentId(long momentId) {
        this.momentId = momentId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
