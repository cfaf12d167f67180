/*
 * Holds only the mobile number that an SMS code is sent to; it stays null unless it is given or
 * set.
 */
package com.core.lib.http.model.request;

public class SmsCodeRequest {
    private String mobile;

    public SmsCodeRequest() {
    }

    public SmsCodeRequest(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
