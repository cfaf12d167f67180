/*
 * Holds the user's balance, VIP days and stamp count as three ints. A missing field reads as 0, so
 * it cannot be told apart from a real zero.
 */
package com.core.lib.http.model.response;

public class GetUserAccountResponse {
    private int accountBalance;
    private int vipDays;
    private int stampNum;

    public int getAccountBalance() {
        return accountBalance;
    }

    public void setAccountBalance(int accountBalance) {
        this.accountBalance = accountBalance;
    }

    public int getVipDays() {
        return vipDays;
    }

    public void setVipDays(int vipDays) {
        this.vipDays = vipDays;
    }

    public int getStampNum() {
        return stampNum;
    }

    public void setStampNum(int stampNum) {
        this.stampNum = stampNum;
    }
}
