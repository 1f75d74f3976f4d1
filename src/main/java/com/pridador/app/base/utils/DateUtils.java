package com.pridador.app.base.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date helpers for the schedule screens and signed requests.
 */
public class DateUtils {

    /** Padded form the app stores and sends, such as "2018年06月25日 20:30:00". */
    public static final String PATTERN_FULL = "yyyy年MM月dd日 HH:mm:ss";
    /** Loose form that also reads unpadded values such as "2018年6月25日 20:30". */
    public static final String PATTERN_LOOSE = "yyyy年M月d日 H:m";
    /** Form of getCurrentTime(). */
    public static final String PATTERN_DEFAULT = "yyyy-MM-dd HH:mm:ss";

    private static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    public static String getCurrentTime() {
        return getCurrentTime(PATTERN_DEFAULT);
    }

    public static String getCurrentTime(String pattern) {
        return formatMillis(System.currentTimeMillis(), pattern);
    }

    /**
     * @return the date, or null when text does not match pattern
     */
    public static Date parseDate(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern).parse(text);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Parses a schedule time. Mode 1 (create) reads the padded PATTERN_FULL; any other mode reads
     * PATTERN_LOOSE, which accepts padded and unpadded values alike.
     */
    public static Date parseDate(String text, int mode) {
        if (mode == 1) {
            return parseDate(text, PATTERN_FULL);
        }
        return parseDate(text, PATTERN_LOOSE);
    }

    /**
     * @return the weekday of date, such as "周一"
     */
    public static String formatDate(Date date) {
        return formatDisplayDate(date.getTime());
    }

    /**
     * @return the millis of text, or 0 when text does not match pattern
     */
    public static long parseToMillis(String text, String pattern) {
        Date date = parseDate(text, pattern);
        return date == null ? 0 : date.getTime();
    }

    /**
     * @return the weekday of millis, such as "周一"
     */
    public static String formatDisplayDate(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static String formatMillis(long millis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    public static Calendar toCalendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }
}
