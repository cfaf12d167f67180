/*
 * Describes one row of a profile form: an int icon value, a label with its value text, and two
 * flags, one for a right arrow and one named show. Both flags start false, so isShow() returns
 * false until setShow(true) is called.
 */
package com.core.lib.http.model;

public class PerfectUserInfoBean {
    /**
     * This is an int, not a URL string, and nothing in this class says which resource it names.
     */
    private int icon;
    private String label;
    private String labelValue;
    private boolean rightArrowVisible;
    private boolean show;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabelValue() {
        return labelValue;
    }

    public void setLabelValue(String labelValue) {
        this.labelValue = labelValue;
    }

    public boolean isRightArrowVisible() {
        return rightArrowVisible;
    }

    public void setRightArrowVisible(boolean rightArrowVisible) {
        this.rightArrowVisible = rightArrowVisible;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
