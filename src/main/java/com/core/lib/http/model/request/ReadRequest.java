package com.core.lib.http.model.request;

/**
 * Marks one received message read.
 */
public class ReadRequest {
    private long msgId;

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }
}
