// Stand-in for the maker's payment SDK (not served here): the native WeChat pay parameters of a type "1" order.
package com.juzhionline.payment.model;

import com.google.gson.annotations.SerializedName;

public class WXPayParams {

    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    @SerializedName("package")
    private String packageX;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getPackageX() {
        return packageX;
    }

    public String getSign() {
        return sign;
    }

    @Override
    public String toString() {
        return "WXPayParams{appid=" + appid + ", partnerid=" + partnerid + ", prepayid=" + prepayid
                + ", noncestr=" + noncestr + ", timestamp=" + timestamp + ", package=" + packageX
                + ", sign=" + sign + "}";
    }
}
