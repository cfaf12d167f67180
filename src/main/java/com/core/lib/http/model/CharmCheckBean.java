/*
 * Pairs an int id, a name and a boolean type with an ImageView. Unlike the other models here it is
 * not Serializable.
 */
package com.core.lib.http.model;

import android.widget.ImageView;

public class CharmCheckBean {
    private int id;
    private String name;
    private boolean type;
    /**
     * Keeps a live view reference, so an instance that outlives its screen keeps that view
     * reachable.
     */
    private ImageView imageView;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean getType() {
        return type;
    }

    public void setType(boolean type) {
        this.type = type;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }
}
