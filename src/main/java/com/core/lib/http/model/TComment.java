/*
 * Holds one comment's long id, the commenting user's long id and nickname, and the comment text,
 * each with a plain getter and setter.
 */
package com.core.lib.http.model;

/**
 * A comment on a moment.
 */
public class TComment {
    private long commentId;
    /**
     * This is a long, the same type as Moment.userId, so a comment's author can be compared with a
     * moment's author directly.
     */
    private long userId;
    private String nickName;
    private String content;

    public long getCommentId() {
        return commentId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
