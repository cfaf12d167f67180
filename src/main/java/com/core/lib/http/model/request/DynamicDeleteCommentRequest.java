package com.core.lib.http.model.request;

/**
 * Deletes one of the user's comments.
 */
public class DynamicDeleteCommentRequest {
    private long commentId;

    public long getCommentId() {
        return commentId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }
}
