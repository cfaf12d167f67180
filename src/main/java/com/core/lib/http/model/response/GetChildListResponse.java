/*
 * Holds one entry of a list of child accounts. Each entry gives the account's id, icon, nickname,
 * gender and host type, income for the month and for today as doubles, and two values for today
 * kept as Strings. It is filled only through setters and has no constructor or logic of its own,
 * so every value is exactly what the reply sent, or the Java default (0, 0.0 or null) when a field
 * is missing.
 */
package com.core.lib.http.model.response;

public class GetChildListResponse {
    private long childId;
    private String icon;
    private String nickName;
    private int gender;
    private int hostType;
    /**
     * A double, so sums of these amounts can pick up rounding error; format them before showing
     * them.
     */
    private double childIncMonth;
    private double childIncToday;
    /**
     * A String rather than a number, so it cannot be added up without parsing it first.
     */
    private String childTimeOrdToday;
    private String childTimeExcToday;

    public long getChildId() {
        return childId;
    }

    public void setChildId(long childId) {
        this.childId = childId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getHostType() {
        return hostType;
    }

    public void setHostType(int hostType) {
        this.hostType = hostType;
    }

    public double getChildIncMonth() {
        return childIncMonth;
    }

    public void setChildIncMonth(double childIncMonth) {
        this.childIncMonth = childIncMonth;
    }

    public double getChildIncToday() {
        return childIncToday;
    }

    public void setChildIncToday(double childIncToday) {
        this.childIncToday = childIncToday;
    }

    public String getChildTimeOrdToday() {
        return childTimeOrdToday;
    }

    public void setChildTimeOrdToday(String childTimeOrdToday) {
        this.childTimeOrdToday = childTimeOrdToday;
    }

    public String getChildTimeExcToday() {
        return childTimeExcToday;
    }

    public void setChildTimeExcToday(String childTimeExcToday) {
        this.childTimeExcToday = childTimeExcToday;
    }
}
