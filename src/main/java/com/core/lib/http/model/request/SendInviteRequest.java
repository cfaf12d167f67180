/*
 * Sends a guid as a String, unlike InfoRequest, which holds its guid as a long.
 */
package com.core.lib.http.model.request;

public class SendInviteRequest {
    private String guid;

    public SendInviteRequest() {
    }

    public SendInviteRequest(String guid) {
        this.guid = guid;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }
}
