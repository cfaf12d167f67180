/*
 * Holds a dictionary entry's int type, int id and name. The accessors only store and return these
 * values.
 */
package com.core.lib.http.model;

import java.io.Serializable;

/**
 * One dictionary entry: its dictionary type, its code and its text.
 */
public class Dict implements Serializable {
    /**
     * Kept fixed so serialized entries still read back after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    private int type;
    private int id;
    private String name;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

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
}
