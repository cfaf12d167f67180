/*
 * Converts dp to whole pixels by the display density, rounded to nearest: 10dp at density 2.75
 * gives 27.5 + 0.5, so 28.
 */
package com.base.lib.util;

import android.content.Context;

public final class SizeUtils {

    private SizeUtils() {
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
