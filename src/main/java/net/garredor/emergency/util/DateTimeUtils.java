/*
 * Turns epoch milliseconds into clock and date strings, and parses minute-precision date strings
 * back to epoch seconds, all in the device's default time zone. Each method builds its own
 * SimpleDateFormat, so no formatter state is shared between calls or threads.
 */
package net.garredor.emergency.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 解析时间日期
 */
public class DateTimeUtils {



    private static String formatClockTime(long millis) {
        SimpleDateFormat ft = new SimpleDateFormat("HH:mm:ss");
        return ft.format(millis);
    }

    public static String extractMinutes(long millis) {
        // Takes the middle field of "HH:mm:ss", e.g. "14:05:09" gives "05".
        return formatClockTime(millis).split(":")[1];
    }

    public static String extractSeconds(long millis) {
        return formatClockTime(millis).split(":")[2];
    }


    public static String getCurrentDateTime() {
        SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return ft.format(new Date());
    }


    public static String formatTimestamp(String timestamp) {
        SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The string must hold epoch milliseconds; non-numeric text makes parseLong throw
        // NumberFormatException.
        Date d = new Date(Long.parseLong(timestamp));
        return ft.format(d);
    }

    public static String formatTimestamp(String timestamp, String pattern) {
        SimpleDateFormat ft = new SimpleDateFormat(pattern);
        Date d = new Date(Long.parseLong(timestamp));
        return ft.format(d);
    }
    public static String toEpochSeconds(String time) {
        SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String seconds = null;
        try {
            Date d = ft.parse(time);
            // Only the first ten digits of the millisecond value are kept, e.g. 1600000000000
            // becomes 1600000000; a parse failure returns null.
            seconds = String.valueOf(d.getTime()).substring(0, 10);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return seconds;
    }

}
