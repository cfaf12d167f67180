package com.core.lib.http.model;

import java.io.Serializable;

/**
 * The logged-in user: profile, balance and VIP days.
 */
public class UserDetail implements Serializable {
    private static final long serialVersionUID = 1L;

    private UserBase userBase;
    private UserBean userBean;
    private int vipDays;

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
}
