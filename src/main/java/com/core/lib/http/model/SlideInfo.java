/*
 * Describes the chat screen's slide: a description, a left and a right choice that each pair an
 * int action code with its text, and the room, given as type, id and name, that the slide refers
 * to. Every value is stored unchecked, and nothing in this class acts on the codes.
 */
package com.core.lib.http.model;

import java.io.Serializable;

/**
 * What the chat screen's left slide offers.
 */
public class SlideInfo implements Serializable {
    /**
     * This is the fixed serialization version for this Serializable type.
     */
    private static final long serialVersionUID = 1L;

    private String slideDesc;
    /**
     * The action codes are plain ints, and their meaning is decided by the code that reads them,
     * not here.
     */
    private int leftAction;
    private String leftDesc;
    private int rightAction;
    private String rightDesc;
    private int roomType;
    /**
     * The room id is a long, the same type as Room.roomId, so the two can be compared directly.
     */
    private long roomId;
    private String roomName;

    public String getSlideDesc() {
        return slideDesc;
    }

    public void setSlideDesc(String slideDesc) {
        this.slideDesc = slideDesc;
    }

    public int getLeftAction() {
        return leftAction;
    }

    public void setLeftAction(int leftAction) {
        this.leftAction = leftAction;
    }

    public String getLeftDesc() {
        return leftDesc;
    }

    public void setLeftDesc(String leftDesc) {
        this.leftDesc = leftDesc;
    }

    public int getRightAction() {
        return rightAction;
    }

    public void setRightAction(int rightAction) {
        this.rightAction = rightAction;
    }

    public String getRightDesc() {
        return rightDesc;
    }

    public void setRightDesc(String rightDesc) {
        this.rightDesc = rightDesc;
    }

    public int getRoomType() {
        return roomType;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }
}
