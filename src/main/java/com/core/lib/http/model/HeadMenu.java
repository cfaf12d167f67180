/*
 * Carries what a top banner shows: an int type that chooses between plain content text and a chat
 * Message, plus a top margin value.
 */
package com.core.lib.http.model;

/**
 * The in-app banner at the top of a screen: 1 a summary text, 2 a chat message.
 */
public class HeadMenu {
    private int type;
    private String content;
    private Message message;
    /**
     * The value is stored as given; no unit is applied here and no range is checked.
     */
    private int viewMarginTop;

    public HeadMenu() {
    }

    /**
     * This constructor sets only type and content, so message stays null and viewMarginTop stays 0
     * until their setters are called.
     */
    public HeadMenu(int type, String content) {
        this.type = type;
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public int getViewMarginTop() {
        return viewMarginTop;
    }

    public void setViewMarginTop(int viewMarginTop) {
        this.viewMarginTop = viewMarginTop;
    }
}
