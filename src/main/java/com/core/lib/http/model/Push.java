/*
 * Holds a push payload: an int type, room and receiving-user ids, a group flag, recall and text
 * strings, a map of extra string values, and an optional chat Message. The class is Serializable
 * so a Push can be passed whole, for example as an Intent extra, and every field it holds must
 * then be serializable too.
 */
package com.core.lib.http.model;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A push payload, parsed from the push JSON.
 */
public class Push implements Serializable {
    /**
     * The value is fixed at 1, so a serialized copy stays readable after compatible field changes.
     * Change it only when older serialized forms must be rejected.
     */
    private static final long serialVersionUID = 1L;

    private int type;
    private long roomId;
    private long recvUserId;
    private boolean groupPush;
    private String recall;
    private String text;
    /**
     * The field is declared as HashMap rather than Map, so its declared type is itself
     * serializable. It stays null when no extras were set.
     */
    private HashMap<String, String> ext;
    /**
     * Message implements Serializable, so serializing a Push also writes the message it holds.
     */
    private Message message;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public long getRecvUserId() {
        return recvUserId;
    }

    public void setRecvUserId(long recvUserId) {
        this.recvUserId = recvUserId;
    }

    public boolean isGroupPush() {
        return groupPush;
    }

    public void setGroupPush(boolean groupPush) {
        this.groupPush = groupPush;
    }

    public String getRecall() {
        return recall;
    }

    public void setRecall(String recall) {
        this.recall = recall;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public HashMap<String, String> getExt() {
        return ext;
    }

    public void setExt(HashMap<String, String> ext) {
        this.ext = ext;
    }

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }
}
