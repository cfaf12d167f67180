package com.core.lib.http.model.response;

import com.core.lib.http.model.Push;

import java.util.ArrayList;

/**
 * The pushes the server held for the user since the last pull.
 */
public class LoadNewsResponse {
    private ArrayList<Push> pushList;

    public ArrayList<Push> getPushList() {
        return pushList;
    }

    public void setPushList(ArrayList<Push> pushList) {
        this.pushList = pushList;
    }
}
