/*
 * Holds a mobile number and a code as two Strings. Fill them either through the two-argument
 * constructor or through the setters after the no-arg one.
 */
package com.core.lib.http.model.request;

public class MobileAuthenticationRequest {
    private String mobile;
    private String code;

    /**
     * Leaves mobile and code null until the setters are called.
     */
    public MobileAuthenticationRequest() {
    }

    public MobileAuthenticationRequest(String mobile, String code) {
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
