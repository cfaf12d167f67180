// Stand-in for the maker's payment SDK (not served here): the mini-program pay request inside a type "4" WeChat order.
package com.juzhionline.payment.model;

public class AppPayRequest {

    private String miniuser;
    private String minipath;

    public String getMiniuser() {
        return miniuser;
    }

    public String getMinipath() {
        return minipath;
    }
}
