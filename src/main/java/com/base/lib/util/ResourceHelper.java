/*
 * Thin wrappers over Context resource lookups and String.format, which formats in the default
 * locale.
 */
package com.base.lib.util;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Strings and colours from resources; format arguments as in String.format.
 */
public final class ResourceHelper {

    private ResourceHelper() {
    }

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    /**
     * Formats the resource just as format does; a format string whose arguments don't match
     * throws.
     */
    public static String getString(Context context, int resId, Object... args) {
        return context.getString(resId, args);
    }

    public static String format(Context context, int resId, Object... args) {
        return format(context.getString(resId), args);
    }

    public static String format(String format, Object... args) {
        return String.format(format, args);
    }

    public static int getColor(Context context, int resId) {
        return ContextCompat.getColor(context, resId);
    }
}
