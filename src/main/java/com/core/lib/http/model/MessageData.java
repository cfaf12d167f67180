package com.core.lib.http.model;

/**
 * The result of sending a chat message: the message as the server stored it.
 */
public class MessageData {
    private Message message;

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }
}
