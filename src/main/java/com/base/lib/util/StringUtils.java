package com.base.lib.util;

import java.util.regex.Pattern;

public final class StringUtils {
    private static final Pattern HTML_TAG = Pattern.compile("<[^>]*>");

    private StringUtils() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** The text with every HTML tag (anything from "<" to the next ">") taken out. */
    public static String delHTMLTag(String html) {
        return HTML_TAG.matcher(html).replaceAll("");
    }

    /** Display length: a Chinese character (U+4E00..U+9FA5) counts 2, any other character 1. */
    public static int getTextLength(String s) {
        int length = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            length += c >= '\u4e00' && c <= '\u9fa5' ? 2 : 1;
        }
        return length;
    }
}
