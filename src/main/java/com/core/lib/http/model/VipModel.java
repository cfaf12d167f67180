/*
 * Describes one VIP card: an int id, a title, a description, and an int background resource id.
 * The four-argument constructor fills every field at once, while the empty constructor leaves the
 * strings null and the ints 0 for the setters to fill.
 */
package com.core.lib.http.model;

public class VipModel {
    private int id;
    private String title;
    private String desc;
    /**
     * This holds a resource id, not a color or a URL.
     */
    private int bgResId;

    public VipModel() {
    }

    public VipModel(int id, String title, String desc, int bgResId) {
        this.id = id;
        this.title = title;
        this.desc = desc;
        this.bgResId = bgResId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getBgResId() {
        return bgResId;
    }

    public void setBgResId(int bgResId) {
        this.bgResId = bgResId;
    }
}
