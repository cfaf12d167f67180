/*
 * Wraps a single int counts field, which reads 0 until set, in a Serializable value with a fixed
 * version.
 */
package com.core.lib.http.model;

import java.io.Serializable;

/**
 * A user's diamond balance.
 */
public class UserBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private int counts;

    public int getCounts() {
        return counts;
    }

    public void setCounts(int counts) {
        this.counts = counts;
    }
}
