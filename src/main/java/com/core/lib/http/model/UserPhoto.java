/*
 * Holds one fileUrlMiddle string as a Serializable value with a fixed version of 1.
 */
package com.core.lib.http.model;

import java.io.Serializable;

public class UserPhoto implements Serializable {
    private static final long serialVersionUID = 1L;

    private String fileUrlMiddle;

    public String getFileUrlMiddle() {
        return fileUrlMiddle;
    }

    public void setFileUrlMiddle(String fileUrlMiddle) {
        this.fileUrlMiddle = fileUrlMiddle;
    }
}
