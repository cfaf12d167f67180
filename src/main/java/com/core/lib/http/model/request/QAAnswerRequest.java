/*
 * Pairs the id of the other user with the answer text. Set both through the setters, since there
 * is no constructor that takes them.
 */
package com.core.lib.http.model.request;

/**
 * The answer chosen to another user's question.
 */
public class QAAnswerRequest {
    private long userId;
    /**
     * Holds the chosen answer as text, not as an id.
     */
    private String content;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
