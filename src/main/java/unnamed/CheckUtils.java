package unnamed;

import android.text.TextUtils;

import java.util.regex.Pattern;

public final class CheckUtils {

    /**
     * Returns false for null or empty input without compiling the pattern. The whole string must
     * match, not just a substring.
     */
    public static boolean isUrlMatch(String url, String regExp) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (!Pattern.compile(regExp).matcher(url).matches()) {
            Logger.warn("HianalyticsSDK", "isURLMatch(): URL check failed.");
            return false;
        }
        return true;
    }

    /**
     * paramName names the parameter in the log, value is the value checked. Null or empty fails;
     * length is an inclusive maximum, so with 5, "abcde" passes and "abcdef" fails.
     */
    public static boolean checkString(String paramName, String value, int length) {
        String message;
        StringBuilder sb;
        if (TextUtils.isEmpty(value)) {
            message = "checkString() Parameter is empty : ";
        } else if (value.length() <= length) {
            return true;
        } else {
            message = "checkString() Failure of parameter length check! Parameter:";
        }
        sb = new StringBuilder(message);
        sb.append(paramName);
        Logger.warn("HianalyticsSDK", sb.toString());
        return false;
    }
}
