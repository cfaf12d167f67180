package com.core.lib.http.model.request;

/** A third-party sign-in: the code WeChat's login answered. */
public class ThirdRequest {
    private String code;

    public ThirdRequest() {
    }

    public ThirdRequest(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
