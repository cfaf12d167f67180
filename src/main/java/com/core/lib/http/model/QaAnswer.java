/*
 * Holds the text content of one answer, with a plain getter and setter.
 */
package com.core.lib.http.model;

public class QaAnswer {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
