package com.core.lib.http.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * One chat message, as the server sends it (in replies and inside a push) and as the message table
 * keeps it.
 */
@Entity(tableName = "message")
public class Message implements Serializable {
    public static final int STATE_UNREAD = 0;
    public static final int STATE_READ = 1;
    public static final int STATE_PENDING = 2;

    /** Local row id. */
    @PrimaryKey(autoGenerate = true)
    private long id;
    /** The server's id of the message. */
    private long msgId;
    /** The logged-in user the row belongs to. */
    private String hostId;
    /** The other side of the conversation. */
    private String userId;
    private String conversationId;
    /** 1 when hostId sent the message, 0 when it was received. */
    private int sender;
    private int baseType;
    private String content;
    /** Epoch milliseconds as a decimal string. */
    private String sendTime;
    /** STATE_UNREAD, STATE_READ or STATE_PENDING. */
    private int state;

    public Message() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public String getHostId() {
        return hostId;
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public int getSender() {
        return sender;
    }

    public void setSender(int sender) {
        this.sender = sender;
    }

    public int getBaseType() {
        return baseType;
    }

    public void setBaseType(int baseType) {
        this.baseType = baseType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public String toString() {
        return "Message{id=" + id + ", msgId=" + msgId + ", hostId=" + hostId + ", userId=" + userId
                + ", conversationId=" + conversationId + ", sender=" + sender + ", baseType=" + baseType
                + ", content=" + content + ", sendTime=" + sendTime + ", state=" + state + "}";
    }
}
