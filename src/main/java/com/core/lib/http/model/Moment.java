/*
 * Holds one moment as the server returns it: the moment and author ids, the author's nickname and
 * icon, the text, a praise count, an int praise flag for the viewer, and a list of TComment
 * entries. Every member is a plain field with a getter and a setter, and no value is derived from
 * another.
 */
package com.core.lib.http.model;

import java.util.List;

/**
 * A moment with its author, praises and comments.
 */
public class Moment {
    private long momentId;
    private long userId;
    private String nickName;
    private String icon;
    private String content;
    /**
     * The count is held on its own and is not computed from any list here, so it can differ from
     * the number of praises.
     */
    private int praiseCount;
    /**
     * This is an int rather than a boolean, and it reads 0 until set.
     */
    private int isPraise;
    /**
     * This list may be null if it was never set. getComments returns the stored list itself, not a
     * copy, so changes made through it show in this Moment.
     */
    private List<TComment> comments;

    public long getMomentId() {
        return momentId;
    }

    public void setMomentId(long momentId) {
        this.momentId = momentId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public List<TComment> getComments() {
        return comments;
    }

    public void setComments(List<TComment> comments) {
        this.comments = comments;
    }
}
