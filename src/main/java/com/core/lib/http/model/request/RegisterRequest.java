package com.core.lib.http.model.request;

/**
 * Registers a new mobile number (with the SMS code sent to it) and its profile.
 */
public class RegisterRequest {
    private String mobile;
    private String code;
    private String nickName;
    private int gender;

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

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }
}
