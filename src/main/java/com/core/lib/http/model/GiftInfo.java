/*
 * Pairs a gift URL string with an int sumQuan; both are plain fields with getters and setters that
 * store values unchecked.
 */
package com.core.lib.http.model;

public class GiftInfo {
    private String giftUrl;
    private int sumQuan;

    public String getGiftUrl() {
        return giftUrl;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public int getSumQuan() {
        return sumQuan;
    }

    public void setSumQuan(int sumQuan) {
        this.sumQuan = sumQuan;
    }
}
