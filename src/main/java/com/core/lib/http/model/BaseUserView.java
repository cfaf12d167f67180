/*
 * Holds one user's profile fields as a Serializable value: identity, icons, demographics, online
 * and VIP flags, counts, verification statuses, photos and the room the user is in. Every accessor
 * stores or returns its field unchanged, with no checks or derived values. Unset ints read 0,
 * booleans false, and strings and references null.
 */
package com.core.lib.http.model;

import java.io.Serializable;
import java.util.List;

/**
 * A user as lists, recommendations and rooms show them.
 */
public class BaseUserView implements Serializable {
    /**
     * Kept fixed so serialized users still read back after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * guid is a String rather than a number, so compare it with equals, not ==.
     */
    private String guid;
    private String nickName;
    private String iconUrlMiddle;
    private String iconUrlMininum;
    private int gender;
    private int age;
    private String city;
    private int height;
    private int marriage;
    /**
     * isOnlive is an int, not a boolean, so callers compare it with a value rather than testing it
     * directly.
     */
    private int isOnlive;
    private boolean vip;
    /**
     * Distance is kept as text exactly as received; nothing here parses it or checks its units.
     */
    private String distance;
    private String ownWords;
    private int status;
    private int honorableType;
    private int videoPrice;
    private int picNum;
    /**
     * Both verification statuses are plain ints with no range checks.
     */
    private int realNameAuthenticationStatus;
    private int mobileAuthenticationStatus;
    private String matchDescribe;
    /**
     * The photo list and the room are references that Java serialization writes along with the
     * user. UserPhoto must therefore be Serializable too, or serializing throws
     * NotSerializableException.
     */
    private List<UserPhoto> userPhotos;
    /**
     * appRoom stays null until set, so callers check for null before reading room fields.
     */
    private AppRoomInfo appRoom;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getIconUrlMiddle() {
        return iconUrlMiddle;
    }

    public void setIconUrlMiddle(String iconUrlMiddle) {
        this.iconUrlMiddle = iconUrlMiddle;
    }

    public String getIconUrlMininum() {
        return iconUrlMininum;
    }

    public void setIconUrlMininum(String iconUrlMininum) {
        this.iconUrlMininum = iconUrlMininum;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getMarriage() {
        return marriage;
    }

    public void setMarriage(int marriage) {
        this.marriage = marriage;
    }

    public int getIsOnlive() {
        return isOnlive;
    }

    public void setIsOnlive(int isOnlive) {
        this.isOnlive = isOnlive;
    }

    /**
     * Boolean getter named with get rather than is; it returns the stored flag.
     */
    public boolean getVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getOwnWords() {
        return ownWords;
    }

    public void setOwnWords(String ownWords) {
        this.ownWords = ownWords;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getHonorableType() {
        return honorableType;
    }

    public void setHonorableType(int honorableType) {
        this.honorableType = honorableType;
    }

    public int getVideoPrice() {
        return videoPrice;
    }

    public void setVideoPrice(int videoPrice) {
        this.videoPrice = videoPrice;
    }

    public int getPicNum() {
        return picNum;
    }

    public void setPicNum(int picNum) {
        this.picNum = picNum;
    }

    public int getRealNameAuthenticationStatus() {
        return realNameAuthenticationStatus;
    }

    public void setRealNameAuthenticationStatus(int realNameAuthenticationStatus) {
        this.realNameAuthenticationStatus = realNameAuthenticationStatus;
    }

    public int getMobileAuthenticationStatus() {
        return mobileAuthenticationStatus;
    }

    public void setMobileAuthenticationStatus(int mobileAuthenticationStatus) {
        this.mobileAuthenticationStatus = mobileAuthenticationStatus;
    }

    public String getMatchDescribe() {
        return matchDescribe;
    }

    public void setMatchDescribe(String matchDescribe) {
        this.matchDescribe = matchDescribe;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes to it show up in this
     * object; it may be null.
     */
    public List<UserPhoto> getUserPhotos() {
        return userPhotos;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list are seen
     * here.
     */
    public void setUserPhotos(List<UserPhoto> userPhotos) {
        this.userPhotos = userPhotos;
    }

    public AppRoomInfo getAppRoom() {
        return appRoom;
    }

    /**
     * Stores the reference as given, so one AppRoomInfo may be shared by several users.
     */
    public void setAppRoom(AppRoomInfo appRoom) {
        this.appRoom = appRoom;
    }
}
