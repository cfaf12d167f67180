// Stand-in for Alipay's PayTask (not served here), under the name the app uses: answers the user-cancel result (6001) unless a test sets the next result.
package unnamed;

import android.app.Activity;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class AliPayClient {

    private static final String RESULT_USER_CANCEL = "6001";

    private static String nextResultStatus;

    public AliPayClient(Activity activity) {
    }

    /**
     * Sets the result status the next pay call answers (e.g. "9000"); later calls answer 6001
     * again.
     */
    public static synchronized void setNextResultStatus(String resultStatus) {
        nextResultStatus = resultStatus;
    }

    private static synchronized String takeResultStatus() {
        String status = nextResultStatus != null ? nextResultStatus : RESULT_USER_CANCEL;
        nextResultStatus = null;
        return status;
    }

    /**
     * Returns the result map of one payment of orderInfo: resultStatus and result. A paid order
     * (9000) is first noticed to the pay host's "ali/notify", as Alipay tells the merchant's server.
     */
    public Map<String, String> pay(String orderInfo) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", takeResultStatus());
        result.put("result", "");
        if ("9000".equals(result.get("resultStatus"))) {
            Request notice = new Request.Builder()
                    .url(System.getProperty("app.payHost", UrlConfig.payBaseUrl) + "ali/notify")
                    .post(RequestBody.create(MediaType.get("application/x-www-form-urlencoded"), orderInfo + "&trade_status=TRADE_SUCCESS"))
                    .build();
            try {
                new OkHttpClient().newCall(notice).execute().close();
            } catch (IOException e) {
                // An unreachable pay host gets no notice.
            }
        }
        return result;
    }
}
