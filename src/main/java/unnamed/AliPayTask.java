/*
 * Runs an Alipay payment on a worker thread and reports the outcome to the payment callback.
 * doInBackground passes the order string to AliPayClient and maps the returned status code to a
 * PayStatus. onPostExecute then runs on the main thread and turns that status into one success,
 * cancel or failure call.
 */
package unnamed;

import android.app.Activity;
import android.os.AsyncTask;

import com.juzhionline.payment.PaymentManager;
import com.juzhionline.payment.constant.PayStatus;
import com.juzhionline.payment.model.AliPayResult;

import java.lang.ref.WeakReference;
import java.util.Map;

public final class AliPayTask extends AsyncTask {

    /**
     * Held weakly so a pending payment does not keep the Activity alive; get() may return null
     * once it is collected, and that null reaches AliPayClient as is.
     */
    private WeakReference<Activity> activityRef;

    public AliPayTask(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // The cast holds because createAliOrder passes a String[]; only the first element, the
        // order string, is read.
        String[] args = (String[]) params;
        if (args != null) {
            String orderInfo = args[0];

            AliPayClient alipay = new AliPayClient(activityRef.get());
            Map<String, String> rawResult;

            // pay returns its result map directly, so this call waits for it, which is why it runs
            // here on the worker thread.
            rawResult = alipay.pay(orderInfo);

            if (rawResult != null) {
                AliPayResult result = new AliPayResult(rawResult);

                String resultInfo = result.getResult();
                String resultStatus = result.getResultStatus();    //同步返回结果状态码

                new StringBuilder().append("AliPay result :: [")
                        .append("resultStatus：")
                        .append(",")
                        .append("result：")
                        .append(resultInfo)
                        .append("]");
                LogSwitch.print();

                return PayStatus.getPayStatusByCode(resultStatus);
            }
        }

        // Reached when params are null or pay returns no map.
        return PayStatus.UNKNOWN_ERROR;
    }

    @Override
    protected final void onPostExecute(Object o) {
        PayStatus result = (PayStatus) o;
        super.onPostExecute(result);
        if (PaymentManager.getPaymentCallback() != null) {
            // PayStatus values are compared by identity: ALIPAY_CODE_9000 means success,
            // ALIPAY_CODE_6001 means cancel, and anything else, UNKNOWN_ERROR included, is a
            // failure.
            if (PayStatus.ALIPAY_CODE_9000 == result) {
                PaymentManager.getPaymentCallback().onPaymentSuccess();
            } else if (PayStatus.ALIPAY_CODE_6001 == result) {
                PaymentManager.getPaymentCallback().onPaymentCancel();
            } else {
                // getCode() is parsed with Integer.valueOf, so a non-numeric code would throw
                // NumberFormatException here.
                PaymentManager.getPaymentCallback().onPaymentFailure(Integer.valueOf(result.getCode()), result.getMessage());
            }
        }
    }

}
