/*
 * Describes one tab: an int id, a title, a text color selector resource id, the Fragment the tab
 * shows, and a defaultShow flag. The four-argument constructor leaves defaultShow false, so a tab
 * becomes the default only through setDefaultShow(true).
 */
package com.core.lib.http.model;

import androidx.fragment.app.Fragment;

public class TabMode {
    private int id;
    private String title;
    /**
     * This holds an int resource id, not a color value.
     */
    private int textColorSelectorRes;
    /**
     * getFragment returns the same Fragment object that was passed in; no new instance is made.
     */
    private Fragment fragment;
    private boolean defaultShow;

    public TabMode() {
    }

    public TabMode(int id, String title, int textColorSelectorRes, Fragment fragment) {
        this.id = id;
        this.title = title;
        this.textColorSelectorRes = textColorSelectorRes;
        this.fragment = fragment;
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

    public int getTextColorSelectorRes() {
        return textColorSelectorRes;
    }

    public void setTextColorSelectorRes(int textColorSelectorRes) {
        this.textColorSelectorRes = textColorSelectorRes;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public boolean isDefaultShow() {
        return defaultShow;
    }

    public void setDefaultShow(boolean defaultShow) {
        this.defaultShow = defaultShow;
    }
}
