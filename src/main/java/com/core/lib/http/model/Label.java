/*
 * Pairs a label name with a selected flag that starts false; the getters and setters store values
 * unchecked.
 */
package com.core.lib.http.model;

public class Label {
    private String name;
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
