// Stand-in for the maker's payment SDK (not served here): reads the result map Alipay's pay call returns.
package com.juzhionline.payment.model;

import java.util.Map;

public class AliPayResult {

    private final String resultStatus;
    private final String result;

    public AliPayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
