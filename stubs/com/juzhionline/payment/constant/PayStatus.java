// Stand-in for the maker's payment SDK (not served here): payment outcomes with a numeric code and a message.
package com.juzhionline.payment.constant;

public enum PayStatus {
    UNKNOWN_ERROR("-1", "未知错误"),
    ALIPAY_CODE_9000("9000", "支付成功"),
    ALIPAY_CODE_6001("6001", "支付已取消"),
    PARAMETER_ERROR("1001", "支付参数错误"),
    INITIALIZE_ERROR("1002", "支付初始化失败"),
    UNINSTALL_WX_APP("1003", "未安装微信"),
    WXPAY_TYPE_ERROR("1004", "不支持的微信支付方式"),
    WXPAY_INIT_ERROR("1005", "微信支付初始化失败");

    private final String code;
    private final String message;

    PayStatus(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * The status whose code is the given one; any code not listed is UNKNOWN_ERROR.
     */
    public static PayStatus getPayStatusByCode(String code) {
        for (PayStatus status : values()) {
            if (status.code.equals(code)) {
                return status;
            }
        }
        return UNKNOWN_ERROR;
    }
}
