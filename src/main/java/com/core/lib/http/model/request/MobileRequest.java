package com.core.lib.http.model.request;

/**
 * Logs in with a mobile number and the SMS code sent to it.
 */
public class MobileRequest {
    private String mobile;
    private String code;

    public MobileRequest() {
    }

    public MobileRequest(String mobile, String code) {
        this.mobile = mobile;
        this.code = code;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
