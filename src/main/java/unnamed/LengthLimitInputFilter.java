/*
 * Input filter that accepts only Latin letters and CJK ideographs and caps the field at 14 units
 * as measured by StringUtils.getTextLength, cutting oversized inserts instead of rejecting them.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Spanned;

import com.base.lib.util.StringUtils;

import java.util.regex.Pattern;

/**
 * 长度限制输入过滤器
 * 限制中文字符占两个长度，英文字符占一个长度
 */
public final class LengthLimitInputFilter implements InputFilter {
    private int maxLength;
    private int maxHalfLength;
    private Pattern allowedPattern = Pattern.compile("[a-zA-Z\u4e00-\u9fa5]+");

    public LengthLimitInputFilter() {
        this.maxLength = 14;
        this.maxHalfLength = maxLength / 2;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned destination, int dstart, int dend) {
        // An empty source, as on deletion, fails the match too, but returning empty text leaves a
        // deletion unchanged.
        if (!allowedPattern.matcher(source.toString()).matches()) return "";

        String currentText = destination.toString();
        int sourceLen = StringUtils.getTextLength(source.toString());
        int currentLen = StringUtils.getTextLength(currentText);
        String truncated;

        if (sourceLen + currentLen > maxLength) {
            if (currentLen >= maxLength) return "";
            if (currentLen == 0) {
                truncated = cutToLength(source.toString(), maxLength);
            } else {
                // Treats current units as characters halved and rounded up, e.g. currentLen 9
                // gives half 5, so 7 - 5 = 2 source characters are kept.
                int half = currentLen % 2 == 0 ? currentLen / 2 : currentLen / 2 + 1;
                truncated = source.toString().substring(0, maxHalfLength - half);
            }
            return truncated;
        }
        // Null accepts the source as typed.
        return null;
    }

    /**
     * The longest start of text whose length by StringUtils.getTextLength is at most maxLength.
     */
    private static String cutToLength(String text, int maxLength) {
        int end = 0;
        // Grows the prefix one character at a time, re-measuring it, and stops before the first
        // character that would pass maxLength.
        while (end < text.length() && StringUtils.getTextLength(text.substring(0, end + 1)) <= maxLength) {
            end++;
        }
        return text.substring(0, end);
    }
}
