package com.core.lib.http.model.request;

import java.util.List;

/**
 * Marks a group of received messages read.
 */
public class BatchReadRequest {
    private List<Long> msgIds;

    public List<Long> getMsgIds() {
        return msgIds;
    }

    public void setMsgIds(List<Long> msgIds) {
        this.msgIds = msgIds;
    }
}
