package com.core.lib.http.model.response;

import com.core.lib.http.model.BaseUserView;

import java.util.List;

/** A page of users for one-to-one video (the nearby anchors, the star appearance cards). */
public class OneToOneUserListResponse {
    private List<BaseUserView> userList;

    public List<BaseUserView> getUserList() {
        return userList;
    }

    public void setUserList(List<BaseUserView> userList) {
        this.userList = userList;
    }
}
