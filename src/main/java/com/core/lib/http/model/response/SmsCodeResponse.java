package com.core.lib.http.model.response;

/**
 * The answer to an SMS code request: a text to show and the code sent.
 */
public class SmsCodeResponse {
    private String reason;
    private String checkCode;

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getCheckCode() {
        return checkCode;
    }

    public void setCheckCode(String checkCode) {
        this.checkCode = checkCode;
    }
}
