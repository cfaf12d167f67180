/*
 * Sends a single int type; the no-arg constructor leaves it at 0 until setType is called.
 */
package com.core.lib.http.model.request;

public class GetVipServiceRequest {
    private int type;

    public GetVipServiceRequest() {
    }

    public GetVipServiceRequest(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
