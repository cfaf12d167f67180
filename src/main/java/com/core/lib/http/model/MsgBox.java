package com.core.lib.http.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One row of the message centre: the latest message of one sender, with its unread count.
 */
@Entity(tableName = "msgBox")
public class MsgBox {
    @PrimaryKey
    private long sendUserId;
    private String sendUserName;
    private String sendUserAccount;
    private String sendUserIcon;
    /**
     * Age and height are stored as text, so SQL comparisons on these columns order them as
     * strings, not as numbers.
     */
    private String sendUserAge;
    private String sendUserHeight;
    private String sendUserCity;
    private String sendUserMarriage;
    private int sendUserFrom;
    /**
     * This is a string, so ORDER BY on this column compares text. For example, '9' sorts after
     * '10', so the values must share one format and width to order by time.
     */
    private String sendTime;
    /**
     * Both type codes are copied as raw ints; nothing in this class interprets them.
     */
    private int baseType;
    private int extendType;
    private String content;
    /**
     * This int flag is stored by Room as an INTEGER exactly as set.
     */
    private int isOnline;
    private int sendUserVIP;
    private int recvUserVIP;
    private String recvUserCity;
    /**
     * The value is stored as an int and is not checked against any set of allowed values here.
     */
    private int withdraw;
    private int itemType;
    /**
     * The unread count is stored as given; nothing here increments it or keeps it from going below
     * zero.
     */
    private int count;
    /**
     * The SQL column is named isMyMsg, while the field and its accessors use myMsg, so raw queries
     * must use isMyMsg. Room stores the boolean as an INTEGER 0 or 1.
     */
    @ColumnInfo(name = "isMyMsg")
    private boolean myMsg;

    /**
     * Room can create instances through this constructor and then fill each column through the
     * setters.
     */
    public MsgBox() {
    }

    public long getSendUserId() {
        return sendUserId;
    }

    public void setSendUserId(long sendUserId) {
        this.sendUserId = sendUserId;
    }

    public String getSendUserName() {
        return sendUserName;
    }

    public void setSendUserName(String sendUserName) {
        this.sendUserName = sendUserName;
    }

    public String getSendUserAccount() {
        return sendUserAccount;
    }

    public void setSendUserAccount(String sendUserAccount) {
        this.sendUserAccount = sendUserAccount;
    }

    public String getSendUserIcon() {
        return sendUserIcon;
    }

    public void setSendUserIcon(String sendUserIcon) {
        this.sendUserIcon = sendUserIcon;
    }

    public String getSendUserAge() {
        return sendUserAge;
    }

    public void setSendUserAge(String sendUserAge) {
        this.sendUserAge = sendUserAge;
    }

    public String getSendUserHeight() {
        return sendUserHeight;
    }

    public void setSendUserHeight(String sendUserHeight) {
        this.sendUserHeight = sendUserHeight;
    }

    public String getSendUserCity() {
        return sendUserCity;
    }

    public void setSendUserCity(String sendUserCity) {
        this.sendUserCity = sendUserCity;
    }

    public String getSendUserMarriage() {
        return sendUserMarriage;
    }

    public void setSendUserMarriage(String sendUserMarriage) {
        this.sendUserMarriage = sendUserMarriage;
    }

    public int getSendUserFrom() {
        return sendUserFrom;
    }

    public void setSendUserFrom(int sendUserFrom) {
        this.sendUserFrom = sendUserFrom;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public int getBaseType() {
        return baseType;
    }

    public void setBaseType(int baseType) {
        this.baseType = baseType;
    }

    public int getExtendType() {
        return extendType;
    }

    public void setExtendType(int extendType) {
        this.extendType = extendType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(int isOnline) {
        this.isOnline = isOnline;
    }

    public int getSendUserVIP() {
        return sendUserVIP;
    }

    public void setSendUserVIP(int sendUserVIP) {
        this.sendUserVIP = sendUserVIP;
    }

    public int getRecvUserVIP() {
        return recvUserVIP;
    }

    public void setRecvUserVIP(int recvUserVIP) {
        this.recvUserVIP = recvUserVIP;
    }

    public String getRecvUserCity() {
        return recvUserCity;
    }

    public void setRecvUserCity(String recvUserCity) {
        this.recvUserCity = recvUserCity;
    }

    public int getWithdraw() {
        return withdraw;
    }

    public void setWithdraw(int withdraw) {
        this.withdraw = withdraw;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isMyMsg() {
        return myMsg;
    }

    public void setMyMsg(boolean myMsg) {
        this.myMsg = myMsg;
    }
}
