// Stand-in for the maker's payment SDK (not served here): the payment channels.
package com.juzhionline.payment.constant;

public enum PayType {
    ALIPAY,
    WXPAY
}
