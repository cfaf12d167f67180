/*
 * Creates payment orders through RestClient and starts the matching payment once the server
 * answers. For WeChat, the type field of the returned entity picks one of four flows: native pay
 * with a PayReq, H5 pay in a WebView, a mini program launch with the order as the path query, or a
 * mini program launch whose id and path come from a parsed AppPayRequest. Any other type is a type
 * error. For Alipay, the returned order string goes to AliPayTask, which reports its own outcome.
 * Problems found here are reported through PaymentManager's payment callback.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.juzhionline.payment.PaymentManager;
import com.juzhionline.payment.constant.PayStatus;
import com.juzhionline.payment.model.AppPayRequest;
import com.juzhionline.payment.model.BaseEntity;
import com.juzhionline.payment.model.WXPayEntity;
import com.juzhionline.payment.model.WXPayParams;
import com.juzhionline.payment.net.BaseCallback;
import com.juzhionline.payment.net.RestClient;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public final class PayOrderService implements PayOrderCreator {

    private final RestClient restClient;

    public PayOrderService(RestClient restClient) {
        this.restClient = restClient;
    }

    @Override
    public final void createWxOrder(String orderNo) {
        restClient.createOrderRequest("/wechat/order", orderNo, new BaseCallback<BaseEntity<WXPayEntity>>() {
            @Override
            public final void onResponse(ApiResponse<BaseEntity<WXPayEntity>, BaseEntity> response) {
                // Success needs a successful response, a non-null body and body.isOk(); any other
                // response is reported from response.error in the else branch.
                if (response.isSuccessful() && response.body != null && response.body.isOk()) {
                    // Stays null while a flow starts normally; a branch that sets it gets exactly
                    // one failure report after the type branches.
                    PayStatus payStatus = null;
                    final WXPayEntity wxPayEntity = response.body.getData();
                    // PaymentManager.getActivity() is dereferenced directly, so it must be
                    // non-null; the Activity it holds may still be gone, and only the H5 branch
                    // checks that.
                    final WxPayContext wxPayContext = new WxPayContext(PaymentManager.getActivity().get(), wxPayEntity);
                    LogSwitch.print();

                    // Registers the WeChat API with the entity's app id first; types 1 and 4
                    // register again with an app id of their own.
                    if (!TextUtils.isEmpty(wxPayContext.payEntity.getAppid())) {
                        PaymentManager.createWXApi(wxPayContext.payEntity.getAppid());
                    }

                    // Type "1": weixinPayOrder is JSON whose native pay fields are copied one to
                    // one into the PayReq.
                    if (TextUtils.equals("1", wxPayContext.payEntity.getType())) {
                        WXPayParams wxPayParams = JsonUtils.fromJson(wxPayContext.payEntity.getWeixinPayOrder(), WXPayParams.class);
                        // An empty order string parses to null and is reported as a parameter error.
                        if (wxPayParams == null) {
                            payStatus = PayStatus.PARAMETER_ERROR;
                        } else {
                            // Uses the app id inside the parsed params, which may differ from the
                            // entity's.
                            PaymentManager.createWXApi(wxPayParams.getAppid());

                            new StringBuilder()
                                    .append("微信原生支付 | wxPayParams -> ")
                                    .append(wxPayParams.toString());
                            LogSwitch.print();

                            PayReq request = new PayReq();
                            request.appId = wxPayParams.getAppid();
                            request.partnerId = wxPayParams.getPartnerid();
                            request.prepayId = wxPayParams.getPrepayid();
                            request.nonceStr = wxPayParams.getNoncestr();
                            request.timeStamp = wxPayParams.getTimestamp();
                            request.packageValue = wxPayParams.getPackageX();
                            request.sign = wxPayParams.getSign();
                            request.extData = "app data";
                            // When the API is missing, isWxApiReady reports the failure itself,
                            // and payStatus stays null so it is not reported twice.
                            if (WxPayContext.isWxApiReady()) {
                                PaymentManager.getWXApi().sendReq(request);
                            }
                        }
                    } else if (TextUtils.equals("2", wxPayContext.payEntity.getType())) {
                        // Type "2": H5 pay loads webUrl with the Referer header that the entity
                        // supplies.
                        final String url = wxPayContext.payEntity.getWebUrl();
                        final String referer = wxPayContext.payEntity.getReferer();

                        new StringBuilder()
                                .append("微信H5支付 | url -> ")
                                .append(url)
                                .append(" | referer -> ")
                                .append(referer);
                        LogSwitch.print();

                        // With no live Activity nothing is loaded and no failure is reported.
                        if (wxPayContext.activity != null) {
                            // Held only in this local and the client below; it follows the H5
                            // page's redirects.
                            WebView view = new WebView(wxPayContext.activity);
                            view.getSettings().setJavaScriptEnabled(true);
                            view.getSettings().setDomStorageEnabled(true);
                            Map<String, String> extraHeaders = new HashMap<>();
                            extraHeaders.put("Referer", referer);
                            view.loadUrl(url, extraHeaders);
                            view.setWebViewClient(new WebViewClient() {
                                @Override
                                public final boolean shouldOverrideUrlLoading(WebView view, String request) {
                                    try {
                                        if (request.startsWith("weixin://wap/pay?")) {
                                            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(request));
                                            if (wxPayContext.activity != null) {
                                                wxPayContext.activity.startActivity(intent);
                                            }
                                            return true;
                                        } else if (request.startsWith("https://wx.tenpay.com")) {
                                            final Map<String, String> additionalHeaders = new HashMap<>();
                                            additionalHeaders.put("Referer", referer);
                                            // Referer is sent again because headers given to
                                            // loadUrl apply only to that one load, not to later
                                            // navigations.
                                            view.loadUrl(request, additionalHeaders);
                                            return true;
                                        }
                                    } catch (Exception e) {
                                        // An exception, e.g. ActivityNotFoundException when no app
                                        // handles the weixin scheme, is swallowed and the
                                        // navigation is dropped.
                                        return true;
                                    }
                                    view.loadUrl(request);
                                    return true;
                                }

                                @Override
                                public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                                    // Any TLS certificate error cancels the load instead of
                                    // proceeding.
                                    handler.cancel();
                                }
                            });
                        }
                    } else if (TextUtils.equals("3", wxPayContext.payEntity.getType())) {
                        // Type "3": launches a mini program by its origin id, with weixinPayOrder
                        // appended as the query of a fixed confirm page path.
                        String originId = wxPayContext.payEntity.getOriginId();
                        String weixinPayOrder = wxPayContext.payEntity.getWeixinPayOrder();

                        new StringBuilder()
                                .append("微信小程序支付 | originId -> ")
                                .append(originId)
                                .append(" | path -> ")
                                .append(weixinPayOrder);
                        LogSwitch.print();

                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                        req.userName = originId;// 填小程序原始id
                        req.path = "page/component/confirm/index?" + weixinPayOrder;              // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
                        req.miniprogramType = 0;// 可选打开 开发版 / 体验版 / 正式版
                        if (WxPayContext.isWxApiReady()) {
                            PaymentManager.getWXApi().sendReq(req); // 执行拉起小程序的操作
                        }
                    } else if (TextUtils.equals("4", wxPayContext.payEntity.getType())) {
                        // Type "4": weixinPayOrder must be non-empty JSON for an AppPayRequest and
                        // the entity must carry an app id, otherwise PARAMETER_ERROR is reported.
                        if (TextUtils.isEmpty(wxPayContext.payEntity.getWeixinPayOrder())) {
                            payStatus = PayStatus.PARAMETER_ERROR;
                        } else {
                            // Cleared when the API object is null or reports WeChat as not
                            // installed, which yields UNINSTALL_WX_APP.
                            boolean isInstall = true;
                            AppPayRequest weiXinPayReq = JsonUtils.fromJson(wxPayContext.payEntity.getWeixinPayOrder(), AppPayRequest.class);
                            if (weiXinPayReq == null || TextUtils.isEmpty(wxPayContext.payEntity.getAppid())) {
                                payStatus = PayStatus.PARAMETER_ERROR;
                            } else {
                                PaymentManager.createWXApi(wxPayContext.payEntity.getAppid());
                                if (WxPayContext.isWxApiReady()) {
                                    if (PaymentManager.getWXApi() != null) {
                                        if (!PaymentManager.getWXApi().isWXAppInstalled()) {
                                            isInstall = false;
                                        }
                                    } else {
                                        isInstall = false;
                                    }
                                    //是否安装了微信
                                    if (!isInstall) {
                                        payStatus = PayStatus.UNINSTALL_WX_APP;
                                    } else {
                                        String originId = weiXinPayReq.getMiniuser();
                                        String miniPath = weiXinPayReq.getMinipath();
                                        String payData = wxPayContext.payEntity.getWeixinPayOrder();
                                        new StringBuilder()
                                                .append("银联微信小程序支付 | originId = ")
                                                .append(originId)
                                                .append(", miniPath = ")
                                                .append(miniPath)
                                                .append(", payData = ")
                                                .append(payData);
                                        LogSwitch.print();

                                        //小程序path
                                        String defaultPath = "miniPay/pages/appPay/index?appPayRequest=";
                                        //小程序id
                                        String defaultOriginId = "YOUR_MINI_PROGRAM_ID";
                                        //自定义
                                        if (!TextUtils.isEmpty(miniPath) && !miniPath.contains("?appPayRequest=")) {
                                            // A custom miniPath is used only if it lacks the query
                                            // key, which is then appended; e.g. "pay/index"
                                            // becomes "pay/index?appPayRequest=". A miniPath that
                                            // already contains the key is ignored and the default
                                            // path is kept.
                                            defaultPath = miniPath + "?appPayRequest=";
                                        }
                                        //自定义
                                        if (!TextUtils.isEmpty(originId)) {
                                            defaultOriginId = originId;
                                        }
                                        //参数 需要encode
                                        if (!TextUtils.isEmpty(payData)) {
                                            try {
                                                // The whole order JSON is percent-encoded as UTF-8
                                                // so it travels as one query value; e.g. a space
                                                // becomes "+" and "{" becomes "%7B".
                                                payData = URLEncoder.encode(new String(payData.getBytes(), "UTF-8"), "UTF-8");
                                            } catch (UnsupportedEncodingException e) {
                                                e.printStackTrace();
                                                // On failure the path ends with an empty value
                                                // rather than aborting the launch.
                                                payData = "";
                                            }
                                        } else {
                                            payData = "";
                                        }

                                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                                        req.userName = defaultOriginId;// 填小程序原始id
                                        req.path = defaultPath + payData;              // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
                                        req.miniprogramType = 0;// 可选打开 开发版 / 体验版 / 正式版
                                        // No null check here because isWxApiReady has already
                                        // passed above.
                                        PaymentManager.getWXApi().sendReq(req); // 执行拉起小程序的操作
                                    }
                                } else {
                                    // isWxApiReady has already reported WXPAY_INIT_ERROR.
                                }
                            }
                        }
                    } else {
                        // Any type other than "1" to "4", null included, is a type error.
                        payStatus = PayStatus.WXPAY_TYPE_ERROR;
                    }

                    if (payStatus != null) {
                        // getCode() must be a numeric string, or parseInt throws before the
                        // callback is reached.
                        PaymentManager.getPaymentCallback().onPaymentFailure(Integer.parseInt(payStatus.getCode()), payStatus.getMessage());
                    }
                } else {
                    // response.error is dereferenced, so it must be set whenever the success test
                    // fails.
                    final BaseEntity errorResponse = response.error;
                    PaymentManager.getPaymentCallback().onPaymentFailure(errorResponse.getCode(), errorResponse.getMessage());
                }
            }
        });
    }

    @Override
    public final void createAliOrder(String orderNo) {
        // The order string returned in the body data is handed to AliPayTask, which reports the
        // outcome itself.
        restClient.createOrderRequest("/ali/order", orderNo, new BaseCallback<BaseEntity<String>>() {
            @Override
            public final void onResponse(ApiResponse<BaseEntity<String>, BaseEntity> response) {
                if (response.isSuccessful() && response.body != null && response.body.isOk()) {
                    // As in the WeChat path, getActivity() must be non-null, though the Activity
                    // it holds may be gone.
                    AliPayTask aliPay = new AliPayTask(PaymentManager.getActivity().get());
                    // execute runs doInBackground on a worker thread; passing a String[] matches
                    // the cast in AliPayTask.
                    aliPay.execute(new String[]{response.body.getData()});
                } else {
                    final BaseEntity errorResponse = response.error;
                    PaymentManager.getPaymentCallback().onPaymentFailure(errorResponse.getCode(), errorResponse.getMessage());
                }
            }
        });
    }
}
