package com.core.lib.http.model.request;

/**
 * Asks for the app configuration; hasAlipay is 1 when Alipay can be used.
 */
public class ConfigRequest {
    private int hasAlipay;

    public ConfigRequest() {
    }

    public ConfigRequest(int hasAlipay) {
        this.hasAlipay = hasAlipay;
    }

    public int getHasAlipay() {
        return hasAlipay;
    }

    public void setHasAlipay(int hasAlipay) {
        this.hasAlipay = hasAlipay;
    }
}
