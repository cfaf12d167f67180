package com.core.lib.http.model.request;

/** Binds the WeChat account of an authorisation code to the logged-in user. */
public class WchatAuthenticationRequest {
    private String code;

    public WchatAuthenticationRequest(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
