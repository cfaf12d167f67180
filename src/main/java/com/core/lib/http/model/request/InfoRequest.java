package com.core.lib.http.model.request;

/**
 * The profile of the user guid.
 */
public class InfoRequest {
    private long guid;

    public long getGuid() {
        return guid;
    }

    public void setGuid(long guid) {
        this.guid = guid;
    }
}
