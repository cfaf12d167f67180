/*
 * Holds one withdrawal entry: an int type code, a long addTime, the amount as a string, and an
 * audit description, all stored as given.
 */
package com.core.lib.http.model;

public class WithdrawRecord {
    private int withdrawType;
    /**
     * This is a long, unlike the string send times in the message models, and no unit is applied
     * to it here.
     */
    private long addTime;
    /**
     * The amount is kept as the server's text, so no floating-point rounding changes it on the way
     * through.
     */
    private String withdrawAmount;
    private String auditDesc;

    public int getWithdrawType() {
        return withdrawType;
    }

    public void setWithdrawType(int withdrawType) {
        this.withdrawType = withdrawType;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public String getWithdrawAmount() {
        return withdrawAmount;
    }

    public void setWithdrawAmount(String withdrawAmount) {
        this.withdrawAmount = withdrawAmount;
    }

    public String getAuditDesc() {
        return auditDesc;
    }

    public void setAuditDesc(String auditDesc) {
        this.auditDesc = auditDesc;
    }
}
