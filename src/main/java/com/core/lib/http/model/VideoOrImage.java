/*
 * Holds one media item's int privateLevel, which reads 0 until set, and two URL strings, middleUrl
 * and bitmapUrl, all stored unchecked.
 */
package com.core.lib.http.model;

public class VideoOrImage {
    private int privateLevel;
    private String middleUrl;
    private String bitmapUrl;

    public int getPrivateLevel() {
        return privateLevel;
    }

    public void setPrivateLevel(int privateLevel) {
        this.privateLevel = privateLevel;
    }

    public String getMiddleUrl() {
        return middleUrl;
    }

    public void setMiddleUrl(String middleUrl) {
        this.middleUrl = middleUrl;
    }

    public String getBitmapUrl() {
        return bitmapUrl;
    }

    public void setBitmapUrl(String bitmapUrl) {
        this.bitmapUrl = bitmapUrl;
    }
}
