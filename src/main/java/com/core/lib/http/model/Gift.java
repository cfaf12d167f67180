/*
 * Holds one gift's long id, name, int price and URL string, plus a selected flag that is kept
 * apart from those values; each getter and setter stores or returns a field unchecked.
 */
package com.core.lib.http.model;

public class Gift {
    /**
     * This flag is set by nothing else in the class, so it reads false until setSelected(true) is
     * called.
     */
    private boolean selected;
    private long giftId;
    private String name;
    private int price;
    private String giftUrl;

    public long getGiftId() {
        return giftId;
    }

    public void setGiftId(long giftId) {
        this.giftId = giftId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
