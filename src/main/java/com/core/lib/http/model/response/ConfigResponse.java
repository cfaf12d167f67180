/*
 * Holds the app configuration as plain int fields and one String, each with a getter and a setter.
 * It is Serializable, so it can be stored or passed on as a whole. The two pay switches are read
 * against -1, and the price fields are ints with no unit stated here.
 */
package com.core.lib.http.model.response;

import java.io.Serializable;

/**
 * The app configuration; a switch of -1 hides that pay button.
 */
public class ConfigResponse implements Serializable {
    /**
     * Fixed at 1; changing it makes instances that were serialized before unreadable.
     */
    private static final long serialVersionUID = 1L;

    private int videoCallPricePer;
    private int maleGuestDatingPricePer;
    /**
     * The name is kept as it stands; its getter and setter use the same spelling.
     */
    private int creenshots;
    private int nearbyAnchorModuleStatus;
    /**
     * Compare it with -1, as the class comment says; any other value leaves the Alipay button
     * shown.
     */
    private int alipaySwitch;
    /**
     * Read the same way as alipaySwitch, but for the WeChat pay button.
     */
    private int weixinpaySwitch;
    /** The app's id at WeChat (its login). */
    private String wxAppId;

    public String getWxAppId() {
        return wxAppId;
    }

    public void setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
    }

    public int getVideoCallPricePer() {
        return videoCallPricePer;
    }

    public void setVideoCallPricePer(int videoCallPricePer) {
        this.videoCallPricePer = videoCallPricePer;
    }

    public int getMaleGuestDatingPricePer() {
        return maleGuestDatingPricePer;
    }

    public void setMaleGuestDatingPricePer(int maleGuestDatingPricePer) {
        this.maleGuestDatingPricePer = maleGuestDatingPricePer;
    }

    public int getCreenshots() {
        return creenshots;
    }

    public void setCreenshots(int creenshots) {
        this.creenshots = creenshots;
    }

    public int getNearbyAnchorModuleStatus() {
        return nearbyAnchorModuleStatus;
    }

    public void setNearbyAnchorModuleStatus(int nearbyAnchorModuleStatus) {
        this.nearbyAnchorModuleStatus = nearbyAnchorModuleStatus;
    }

    public int getAlipaySwitch() {
        return alipaySwitch;
    }

    public void setAlipaySwitch(int alipaySwitch) {
        this.alipaySwitch = alipaySwitch;
    }

    public int getWeixinpaySwitch() {
        return weixinpaySwitch;
    }

    public void setWeixinpaySwitch(int weixinpaySwitch) {
        this.weixinpaySwitch = weixinpaySwitch;
    }
}
