/*
 * Carries one clientId String; the no-arg constructor leaves it null until setClientId is called.
 */
package com.core.lib.http.model.request;

public class SetClientIdRequest {
    private String clientId;

    public SetClientIdRequest() {
    }

    public SetClientIdRequest(String clientId) {
        this.clientId = clientId;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }
}
