/*
 * Wraps the list of gifts; the field is an ArrayList rather than a List.
 */
package com.core.lib.http.model.response;

import com.core.lib.http.model.Gift;
import java.util.ArrayList;

/**
 * The gifts that can be sent.
 */
public class GiftListResponse {
    /**
     * Is null when the reply has no list, so check it before use.
     */
    private ArrayList<Gift> giftList;

    public ArrayList<Gift> getGiftList() {
        return giftList;
    }

    public void setGiftList(ArrayList<Gift> giftList) {
        this.giftList = giftList;
    }
}
