// Stand-in for the maker's payment SDK (not served here): starts a payment through the app's registered PayOrderCreator and holds what the order flow reads back.
package com.juzhionline.payment;

import android.app.Activity;

import com.juzhionline.payment.callback.PaymentCallback;
import com.juzhionline.payment.constant.PayStatus;
import com.juzhionline.payment.constant.PayType;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;

import unnamed.PayOrderCreator;

public final class PaymentManager {

    private static PayOrderCreator payOrderCreator;
    private static WeakReference<Activity> activity;
    private static PaymentCallback paymentCallback;
    private static IWXAPI wxApi;

    private PaymentManager() {
    }

    /**
     * The app registers the creator that turns a service id into an order with the pay server.
     */
    public static void setPayOrderCreator(PayOrderCreator creator) {
        payOrderCreator = creator;
    }

    /**
     * Keeps the activity and callback for the order flow, then asks the creator for an order of
     * the chosen channel. Without a registered creator the payment fails with INITIALIZE_ERROR.
     */
    public static void pay(Activity activity, PayType payType, String serviceId, PaymentCallback callback) {
        PaymentManager.activity = new WeakReference<>(activity);
        paymentCallback = callback;
        if (payOrderCreator == null) {
            callback.onPaymentFailure(Integer.parseInt(PayStatus.INITIALIZE_ERROR.getCode()),
                    PayStatus.INITIALIZE_ERROR.getMessage());
            return;
        }
        if (payType == PayType.ALIPAY) {
            payOrderCreator.createAliOrder(serviceId);
        } else {
            payOrderCreator.createWxOrder(serviceId);
        }
    }

    public static WeakReference<Activity> getActivity() {
        return activity;
    }

    public static PaymentCallback getPaymentCallback() {
        return paymentCallback;
    }

    /**
     * Creates and registers the WeChat API for appId. With the paying activity gone there is no
     * context for it, and the API stays unset.
     */
    public static void createWXApi(String appId) {
        wxApi = null;
        Activity current = activity != null ? activity.get() : null;
        if (current == null) {
            return;
        }
        wxApi = WXAPIFactory.createWXAPI(current.getApplicationContext(), appId);
        wxApi.registerApp(appId);
    }

    public static IWXAPI getWXApi() {
        return wxApi;
    }
}
