// Stand-in for Android-PickerView 4.x (com.contrarywind:Android-PickerView, not served by any registry
// here): only the members this app calls, plus lunarToSolar, which the stand-in's picker uses.
package com.bigkoo.pickerview.utils;

/**
 * Chinese lunar calendar for the lunar years 1900 to 2100, from a table of one number a year.
 * Bits 0-3 hold the leap month (0 for none), bit 4+(m-1) is set when month m has 30 days (else
 * 29), and bit 16 is set when the leap month has 30 days. The table was computed from the
 * astronomical Chinese calendar (new moons and solar terms at Beijing time). Lunar year 1900
 * began on 31 January 1900.
 */
public class LunarCalendar {

    private static final int MIN_YEAR = 1900;
    private static final int[] INFO = {
            0x0bd28, 0x07520, 0x0ea50, 0x0b2a5, 0x064b0, 0x0a9b0, 0x1aa64, 0x056a0, 0x0b590, 0x0baa2,
            0x07520, 0x0da56, 0x0b250, 0x0a4b0, 0x1a4b5, 0x02ad0, 0x056b0, 0x15b13, 0x0da90, 0x1e927,
            0x0e920, 0x0d250, 0x1d0d6, 0x0a560, 0x02b60, 0x1ad54, 0x06d40, 0x0ea90, 0x0f4a2, 0x0e920,
            0x06a66, 0x052b0, 0x0a570, 0x19565, 0x0b5a0, 0x06d40, 0x17613, 0x07490, 0x1b137, 0x0a930,
            0x052b0, 0x151b6, 0x0aad0, 0x056a0, 0x1da54, 0x0ba40, 0x0b490, 0x0d4b2, 0x0a950, 0x0aad7,
            0x05360, 0x0aad0, 0x1aca5, 0x0db20, 0x0da40, 0x1ea13, 0x0d4a0, 0x05958, 0x0a970, 0x05560,
            0x05756, 0x0ad50, 0x06d20, 0x07554, 0x0ea50, 0x064a0, 0x064f3, 0x0a9b0, 0x0ada7, 0x056a0,
            0x0b690, 0x0bb25, 0x0b520, 0x0b250, 0x0b2b4, 0x0a4b0, 0x0aab8, 0x02ad0, 0x056d0, 0x15a96,
            0x0da90, 0x0d920, 0x0e954, 0x0d250, 0x0e4da, 0x0a560, 0x02b60, 0x12b57, 0x06d50, 0x0ea90,
            0x0f525, 0x0e920, 0x0d260, 0x052e3, 0x0a570, 0x0ad68, 0x035a0, 0x06d50, 0x07695, 0x07490,
            0x06930, 0x0a9b4, 0x052b0, 0x0a5b0, 0x0aae2, 0x056a0, 0x0dd57, 0x0ba40, 0x0b490, 0x0d535,
            0x0a950, 0x052d0, 0x053d4, 0x0ab50, 0x0baa9, 0x05d20, 0x0da50, 0x1e8a6, 0x0e4a0, 0x0c950,
            0x0a9e4, 0x05560, 0x0ab50, 0x0ada2, 0x06d20, 0x07656, 0x0f250, 0x064a0, 0x06575, 0x04ab0,
            0x055b0, 0x056e3, 0x0b690, 0x0f52b, 0x0b520, 0x0b250, 0x1d0b6, 0x0a4b0, 0x04ab0, 0x02bb5,
            0x05ad0, 0x0b6a0, 0x0daa2, 0x0d920, 0x0ea57, 0x0d250, 0x0a550, 0x1a4d5, 0x04b60, 0x05b50,
            0x16d23, 0x0ec90, 0x0f928, 0x0e920, 0x0d260, 0x15166, 0x0a570, 0x04d60, 0x13654, 0x07550,
            0x07490, 0x074b3, 0x06930, 0x0aab7, 0x052b0, 0x0a5b0, 0x0aba5, 0x056a0, 0x0b650, 0x0baa4,
            0x0b490, 0x0d958, 0x0a950, 0x052d0, 0x056d6, 0x0ab50, 0x05aa0, 0x05d54, 0x0da50, 0x0d4a0,
            0x0e4d3, 0x0c960, 0x0cce7, 0x05560, 0x0ab50, 0x1ad25, 0x06d20, 0x0ea50, 0x072a4, 0x068b0,
            0x06978, 0x04ab0, 0x055b0, 0x15566, 0x0b6a0, 0x07520, 0x0b954, 0x0b450, 0x0a8b0, 0x0a4f2,
            0x04ab0,
    };
    /** Day number of 1900-01-31, the first day of lunar year 1900. */
    private static final long BASE = epochDay(1900, 1, 31);

    private static int leapMonth(int year) {
        return INFO[year - MIN_YEAR] & 0xf;
    }

    private static int leapDays(int year) {
        if (leapMonth(year) == 0) {
            return 0;
        }
        return (INFO[year - MIN_YEAR] & 0x10000) != 0 ? 30 : 29;
    }

    private static int monthDays(int year, int month) {
        return (INFO[year - MIN_YEAR] & (1 << (month + 3))) != 0 ? 30 : 29;
    }

    private static int yearDays(int year) {
        int sum = leapDays(year);
        for (int m = 1; m <= 12; m++) {
            sum += monthDays(year, m);
        }
        return sum;
    }

    /**
     * Solar (Gregorian) date to lunar date.
     *
     * @return {lunar year, lunar month 1-12, lunar day 1-30, 1 if the month is a leap month else 0}
     */
    public static int[] solarToLunar(int year, int month, int monthDay) {
        long offset = epochDay(year, month, monthDay) - BASE;
        if (offset < 0) {
            throw new IllegalArgumentException("date before 1900-01-31: " + year + "-" + month + "-" + monthDay);
        }
        int lunarYear = MIN_YEAR;
        while (offset >= yearDays(lunarYear)) {
            offset -= yearDays(lunarYear);
            lunarYear++;
            if (lunarYear - MIN_YEAR >= INFO.length) {
                throw new IllegalArgumentException("date after lunar year 2100: " + year + "-" + month + "-" + monthDay);
            }
        }
        int leap = leapMonth(lunarYear);
        for (int m = 1; m <= 12; m++) {
            int days = monthDays(lunarYear, m);
            if (offset < days) {
                return new int[]{lunarYear, m, (int) offset + 1, 0};
            }
            offset -= days;
            if (m == leap) {
                days = leapDays(lunarYear);
                if (offset < days) {
                    return new int[]{lunarYear, m, (int) offset + 1, 1};
                }
                offset -= days;
            }
        }
        throw new IllegalStateException("lunar table inconsistent for " + lunarYear);
    }

    /**
     * Lunar date to solar (Gregorian) date. isLeapMonth counts only when the month is that year's
     * leap month. A day past the month's end runs on into the next month.
     *
     * @return {year, month 1-12, day}
     */
    public static int[] lunarToSolar(int year, int month, int monthDay, boolean isLeapMonth) {
        if (year < MIN_YEAR || year - MIN_YEAR >= INFO.length) {
            throw new IllegalArgumentException("lunar year outside 1900-2100: " + year);
        }
        long offset = 0;
        for (int y = MIN_YEAR; y < year; y++) {
            offset += yearDays(y);
        }
        int leap = leapMonth(year);
        for (int m = 1; m < month; m++) {
            offset += monthDays(year, m);
            if (m == leap) {
                offset += leapDays(year);
            }
        }
        if (isLeapMonth && month == leap) {
            offset += monthDays(year, month);
        }
        offset += monthDay - 1;
        return civil(BASE + offset);
    }

    /** Days since 1970-01-01 of a proleptic Gregorian date. */
    private static long epochDay(int y, int m, int d) {
        y -= m <= 2 ? 1 : 0;
        long era = Math.floorDiv(y, 400);
        long yoe = y - era * 400;
        long doy = (153L * (m + (m > 2 ? -3 : 9)) + 2) / 5 + d - 1;
        long doe = yoe * 365 + yoe / 4 - yoe / 100 + doy;
        return era * 146097 + doe - 719468;
    }

    private static int[] civil(long days) {
        days += 719468;
        long era = Math.floorDiv(days, 146097);
        long doe = days - era * 146097;
        long yoe = (doe - doe / 1460 + doe / 36524 - doe / 146096) / 365;
        long doy = doe - (365 * yoe + yoe / 4 - yoe / 100);
        long mp = (5 * doy + 2) / 153;
        int d = (int) (doy - (153 * mp + 2) / 5 + 1);
        int m = (int) (mp < 10 ? mp + 3 : mp - 9);
        int y = (int) (yoe + era * 400 + (m <= 2 ? 1 : 0));
        return new int[]{y, m, d};
    }
}
