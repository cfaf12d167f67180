/*
 * Pairs the Activity and WXPayEntity of one WeChat payment, and checks that the WeChat API object
 * exists before a request is sent.
 */
package unnamed;

import android.app.Activity;

import com.juzhionline.payment.PaymentManager;
import com.juzhionline.payment.constant.PayStatus;
import com.juzhionline.payment.model.WXPayEntity;

public final class WxPayContext {

    public final WXPayEntity payEntity;

    public Activity activity;

    public WxPayContext(Activity activity, WXPayEntity wxPayEntity) {
        this.activity = activity;
        this.payEntity = wxPayEntity;
    }

    /**
     * When the API is null this reports WXPAY_INIT_ERROR to the payment callback itself, so
     * callers just skip sending on false.
     */
    public static boolean isWxApiReady() {
        if (null == PaymentManager.getWXApi()) {
            PaymentManager.getPaymentCallback().onPaymentFailure(
                    Integer.parseInt(PayStatus.WXPAY_INIT_ERROR.getCode()),
                    PayStatus.WXPAY_INIT_ERROR.getMessage());
            return false;
        }

        return true;
    }
}
