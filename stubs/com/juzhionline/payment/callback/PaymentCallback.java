// Stand-in for the maker's payment SDK (not served here): the outcome callback of one payment.
package com.juzhionline.payment.callback;

public interface PaymentCallback {

    void onPaymentSuccess();

    void onPaymentFailure(int code, String message);

    void onPaymentCancel();
}
