/*
 * Wraps a list of BaseUserView entries, which ContactRepository.accessList returns.
 */
package com.core.lib.http.model.response;

import com.core.lib.http.model.BaseUserView;
import java.util.List;

/**
 * The friend requests to the user.
 */
public class AccessListResponse {
    /**
     * Stays null if the reply holds no list, so check it before iterating.
     */
    private List<BaseUserView> userList;

    public List<BaseUserView> getUserList() {
        return userList;
    }

    public void setUserList(List<BaseUserView> userList) {
        this.userList = userList;
    }
}
