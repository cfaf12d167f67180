package com.core.lib.http.model;

import java.io.Serializable;

/**
 * The logged-in user: profile, balance and VIP days, and the profile fields the editor sets
 * (age, marriage as a dictionary 5 id, charm parts as dictionary 17 ids joined by commas).
 */
public class UserDetail implements Serializable {
    private static final long serialVersionUID = 1L;

    private UserBase userBase;
    private UserBean userBean;
    private int vipDays;
    private int age;
    private int marriage;
    private String charm;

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
}
