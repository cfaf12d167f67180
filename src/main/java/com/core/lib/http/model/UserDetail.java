package com.core.lib.http.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A user: profile, balance and VIP days (the logged-in user), the profile fields the editor sets
 * (age, marriage as a dictionary 5 id, charm parts as dictionary 17 ids joined by commas), and
 * photos, received gifts and labels (a profile).
 */
public class UserDetail implements Serializable {
    private static final long serialVersionUID = 1L;

    private UserBase userBase;
    private UserBean userBean;
    private int vipDays;
    private int age;
    private int marriage;
    private String charm;
    private ArrayList<VideoOrImage> photos;
    private ArrayList<GiftInfo> gifts;
    private ArrayList<Label> labels;

    public UserBase getUserBase() {
        return userBase;
    }

    public void setUserBase(UserBase userBase) {
        this.userBase = userBase;
    }

    public UserBean getUserBean() {
        return userBean;
    }

    public void setUserBean(UserBean userBean) {
        this.userBean = userBean;
    }

    public int getVipDays() {
        return vipDays;
    }

    public void setVipDays(int vipDays) {
        this.vipDays = vipDays;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getMarriage() {
        return marriage;
    }

    public void setMarriage(int marriage) {
        this.marriage = marriage;
    }

    public String getCharm() {
        return charm;
    }

    public void setCharm(String charm) {
        this.charm = charm;
    }

    public ArrayList<VideoOrImage> getPhotos() {
        return photos;
    }

    public void setPhotos(ArrayList<VideoOrImage> photos) {
        this.photos = photos;
    }

    public ArrayList<GiftInfo> getGifts() {
        return gifts;
    }

    public void setGifts(ArrayList<GiftInfo> gifts) {
        this.gifts = gifts;
    }

    public ArrayList<Label> getLabels() {
        return labels;
    }

    public void setLabels(ArrayList<Label> labels) {
        this.labels = labels;
    }
}
