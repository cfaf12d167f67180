package com.core.lib.http.model.request;

/**
 * Sends the device id for the server's risk check.
 */
public class CheckCheatByDidRequest {
    private String did;

    public CheckCheatByDidRequest() {
    }

    public CheckCheatByDidRequest(String did) {
        this.did = did;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }
}
