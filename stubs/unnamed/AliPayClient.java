// Stand-in for Alipay's PayTask (not served here), under the name the app uses: answers the user-cancel result (6001) unless a test sets the next result.
package unnamed;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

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
     * Returns the result map of one payment of orderInfo: resultStatus and result.
     */
    public Map<String, String> pay(String orderInfo) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", takeResultStatus());
        result.put("result", "");
        return result;
    }
}
