package com.core.lib.http.model.request;

import java.util.List;

/**
 * Asks for the online state of several users.
 */
public class GetOnlineByUserIdsRequest {
    private List<Long> userIds;

    public List<Long> getUserIds() {
        return userIds;
    }

    public void setUserIds(List<Long> userIds) {
        this.userIds = userIds;
    }
}
