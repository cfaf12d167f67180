// Stand-in for the maker's payment SDK (not served here): a WeChat order from the pay server; type picks the flow ("1" native, "2" H5, "3"/"4" mini program).
package com.juzhionline.payment.model;

public class WXPayEntity {

    private String appid;
    private String type;
    private String weixinPayOrder;
    private String webUrl;
    private String referer;
    private String originId;

    public String getAppid() {
        return appid;
    }

    public String getType() {
        return type;
    }

    public String getWeixinPayOrder() {
        return weixinPayOrder;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public String getReferer() {
        return referer;
    }

    public String getOriginId() {
        return originId;
    }
}
