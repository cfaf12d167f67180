/*
 * Holds only a nickname string, with a plain getter and setter.
 */
package com.core.lib.http.model;

public class UserVip {
    private String nickName;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
