package com.core.lib.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates and times. The server and the database keep times as epoch milliseconds in a decimal
 * string (a message's sendTime, a visit's addTime).
 */
public final class DateTimeUtil {
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private DateTimeUtil() {
    }

    public static String longToDate(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * A list time: "HH:mm" for today, "MM-dd" for an earlier day of this year, "yyyy-MM-dd"
     * before that; empty when no time is given.
     */
    public static String getTimeStringDisplay(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        long millis = Long.parseLong(time);
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        Calendar now = Calendar.getInstance();
        if (then.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
            return longToDate(millis, "yyyy-MM-dd");
        }
        if (then.get(Calendar.DAY_OF_YEAR) != now.get(Calendar.DAY_OF_YEAR)) {
            return longToDate(millis, "MM-dd");
        }
        return longToDate(millis, "HH:mm");
    }

    /**
     * Now moved by dayOffset days, in the stored form (epoch milliseconds), so it compares with
     * stored times.
     */
    public static String getNowDate(int dayOffset) {
        return String.valueOf(System.currentTimeMillis() + dayOffset * DAY_MILLIS);
    }

    public static String getCurrentTime() {
        return longToDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm");
    }
}
