package unnamed;

import android.text.TextUtils;

import java.util.regex.Pattern;

public final class CheckUtils {

    /**
     * Returns false for null or empty input without compiling the pattern. The whole string must
     * match, not just a substring.
     */
    public static boolean isUrlMatch(String str, String regExp) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        if (!Pattern.compile(regExp).matcher(str).matches()) {
            Logger.warn("HianalyticsSDK", "isURLMatch(): URL check failed.");
            return false;
        }
        return true;
    }

    /**
     * str names the parameter in the log, str2 is the value checked. Null or empty fails; length
     * is an inclusive maximum, so with 5, "abcde" passes and "abcdef" fails.
     */
    public static boolean checkString2(String str, String str2, int length) {
        String str3;
        StringBuilder sb;
        if (TextUtils.isEmpty(str2)) {
            str3 = "checkString() Parameter is empty : ";
        } else if (str2.length() <= length) {
            return true;
        } else {
            str3 = "checkString() Failure of parameter length check! Parameter:";
        }
        sb = new StringBuilder(str3);
        sb.append(str);
        Logger.warn("HianalyticsSDK", sb.toString());
        return false;
    }
}
