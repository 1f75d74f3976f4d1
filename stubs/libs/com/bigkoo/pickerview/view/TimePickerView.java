// Stand-in for Android-PickerView 4.x (com.contrarywind:Android-PickerView, not served by any registry
// here): only the members this app calls.
package com.bigkoo.pickerview.view;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.utils.LunarCalendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Date and time picker with up to six columns (year, month, day, hour, minute, second; hidden
 * ones are GONE). In lunar mode the first three columns are the lunar year, month (with the leap
 * month) and day. Each column change is passed to the change listener; returnData passes the
 * selected solar date to the select listener.
 */
public class TimePickerView extends BasePickerView {

    private static final String[] UNITS = {"年", "月", "日", "时", "分", "秒"};
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] LUNAR_MONTHS = {"正月", "二月", "三月", "四月", "五月", "六月",
            "七月", "八月", "九月", "十月", "冬月", "腊月"};

    private final WheelColumn[] columns = new WheelColumn[6];
    /** Per column, the value each row stands for (lunar months as month*2+leap). */
    private final List<List<Integer>> values = new ArrayList<>();
    private final Calendar selected = Calendar.getInstance();
    private final Calendar start;
    private final Calendar end;
    private boolean lunar;

    public TimePickerView(PickerOptions options) {
        super(options, "timepicker");
        start = options.startDate != null ? (Calendar) options.startDate.clone() : Calendar.getInstance();
        end = options.endDate != null ? (Calendar) options.endDate.clone() : Calendar.getInstance();
        if (options.startDate == null) {
            start.set(1900, Calendar.JANUARY, 31, 0, 0, 0);
        }
        if (options.endDate == null) {
            end.set(2100, Calendar.DECEMBER, 31, 23, 59, 59);
        }
        if (options.date != null) {
            selected.setTimeInMillis(options.date.getTimeInMillis());
        }
        clamp();
        lunar = options.isLunarCalendar;
        for (int i = 0; i < columns.length; i++) {
            values.add(new ArrayList<Integer>());
            columns[i] = addColumn();
            columns[i].setVisibility(options.type != null && i < options.type.length && options.type[i] ? android.view.View.VISIBLE : android.view.View.GONE);
            columns[i].setOnSelectedListener(new WheelColumn.OnSelectedListener() {
                @Override
                public void onSelected(WheelColumn column, int index) {
                    onColumnSelected(column, index);
                }
            });
        }
        refresh();
    }

    public boolean isLunarCalendar() {
        return lunar;
    }

    /** Switches the columns between solar and lunar; the selected date stays the same. */
    public void setLunarCalendar(boolean lunar) {
        this.lunar = lunar;
        refresh();
    }

    @Override
    public void returnData() {
        if (mPickerOptions.timeSelectListener != null) {
            // The view argument is always null here, unlike the library, which passes the view
            // whose click confirmed the selection.
            mPickerOptions.timeSelectListener.onTimeSelect(selected.getTime(), null);
        }
    }

    private void onColumnSelected(WheelColumn column, int index) {
        int col = 0;
        while (columns[col] != column) {
            col++;
        }
        int value = values.get(col).get(index);
        if (col >= 3) {
            selected.set(FIELDS[col], value);
        } else if (!lunar) {
            int y = selected.get(Calendar.YEAR);
            int m = selected.get(Calendar.MONTH) + 1;
            int d = selected.get(Calendar.DAY_OF_MONTH);
            if (col == 0) {
                y = value;
            } else if (col == 1) {
                m = value;
            } else {
                d = value;
            }
            setSolarDay(y, m, Math.min(d, daysInMonth(y, m)));
        } else {
            int[] l = lunarOf(selected);
            int y = l[0], m = l[1], leap = l[3], d = l[2];
            if (col == 0) {
                y = value;
            } else if (col == 1) {
                m = value / 2;
                leap = value % 2;
            } else {
                d = value;
            }
            if (leap == 1 && !hasLeap(y, m)) {
                leap = 0;
            }
            d = Math.min(d, lunarMonthDays(y, m, leap == 1));
            int[] s = LunarCalendar.lunarToSolar(y, m, d, leap == 1);
            setSolarDay(s[0], s[1], s[2]);
        }
        clamp();
        refresh();
        if (mPickerOptions.timeSelectChangeListener != null) {
            mPickerOptions.timeSelectChangeListener.onTimeSelectChanged(selected.getTime());
        }
    }

    private void setSolarDay(int y, int m, int d) {
        selected.set(Calendar.DAY_OF_MONTH, 1);
        selected.set(Calendar.YEAR, y);
        selected.set(Calendar.MONTH, m - 1);
        selected.set(Calendar.DAY_OF_MONTH, d);
    }

    private void clamp() {
        if (selected.before(start)) {
            selected.setTimeInMillis(start.getTimeInMillis());
        } else if (selected.after(end)) {
            selected.setTimeInMillis(end.getTimeInMillis());
        }
    }

    /** Rebuilds every column's rows for the selected date. */
    private void refresh() {
        for (int i = 0; i < 6; i++) {
            values.get(i).clear();
        }
        List<String> labels;
        if (!lunar) {
            int y = selected.get(Calendar.YEAR);
            int m = selected.get(Calendar.MONTH) + 1;
            for (int v = start.get(Calendar.YEAR); v <= end.get(Calendar.YEAR); v++) {
                values.get(0).add(v);
            }
            for (int v = 1; v <= 12; v++) {
                if (dayKey(y, v, daysInMonth(y, v)) >= dayKey(start) && dayKey(y, v, 1) <= dayKey(end)) {
                    values.get(1).add(v);
                }
            }
            for (int v = 1; v <= daysInMonth(y, m); v++) {
                if (dayKey(y, m, v) >= dayKey(start) && dayKey(y, m, v) <= dayKey(end)) {
                    values.get(2).add(v);
                }
            }
            for (int i = 0; i < 3; i++) {
                labels = new ArrayList<>();
                for (int v : values.get(i)) {
                    labels.add(v + UNITS[i]);
                }
                int current = i == 1 ? m : selected.get(FIELDS[i]);
                columns[i].setItems(labels, values.get(i).indexOf(current));
            }
        } else {
            int[] l = lunarOf(selected);
            for (int v = lunarOf(start)[0]; v <= lunarOf(end)[0]; v++) {
                values.get(0).add(v);
            }
            for (int v = 1; v <= 12; v++) {
                for (int leap = 0; leap <= 1; leap++) {
                    if (leap == 1 && !hasLeap(l[0], v)) {
                        continue;
                    }
                    int[] first = LunarCalendar.lunarToSolar(l[0], v, 1, leap == 1);
                    int[] last = LunarCalendar.lunarToSolar(l[0], v, lunarMonthDays(l[0], v, leap == 1), leap == 1);
                    if (dayKey(last[0], last[1], last[2]) >= dayKey(start) && dayKey(first[0], first[1], first[2]) <= dayKey(end)) {
                        values.get(1).add(v * 2 + leap);
                    }
                }
            }
            for (int v = 1; v <= lunarMonthDays(l[0], l[1], l[3] == 1); v++) {
                int[] s = LunarCalendar.lunarToSolar(l[0], l[1], v, l[3] == 1);
                if (dayKey(s[0], s[1], s[2]) >= dayKey(start) && dayKey(s[0], s[1], s[2]) <= dayKey(end)) {
                    values.get(2).add(v);
                }
            }
            labels = new ArrayList<>();
            for (int v : values.get(0)) {
                labels.add(v + UNITS[0]);
            }
            columns[0].setItems(labels, values.get(0).indexOf(l[0]));
            labels = new ArrayList<>();
            for (int v : values.get(1)) {
                labels.add((v % 2 == 1 ? "闰" : "") + LUNAR_MONTHS[v / 2 - 1]);
            }
            columns[1].setItems(labels, values.get(1).indexOf(l[1] * 2 + l[3]));
            labels = new ArrayList<>();
            for (int v : values.get(2)) {
                labels.add(lunarDayName(v));
            }
            columns[2].setItems(labels, values.get(2).indexOf(l[2]));
        }
        int[] max = {0, 0, 0, 23, 59, 59};
        for (int i = 3; i < 6; i++) {
            labels = new ArrayList<>();
            for (int v = 0; v <= max[i]; v++) {
                values.get(i).add(v);
                labels.add(v + UNITS[i]);
            }
            columns[i].setItems(labels, selected.get(FIELDS[i]));
        }
    }

    private static int[] lunarOf(Calendar c) {
        return LunarCalendar.solarToLunar(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    /** Whether month is the leap month of the lunar year. */
    private static boolean hasLeap(int year, int month) {
        int[] s = LunarCalendar.lunarToSolar(year, month, 1, true);
        return LunarCalendar.solarToLunar(s[0], s[1], s[2])[3] == 1;
    }

    /** 29 or 30: day 30 of a short month runs on to day 1 of the next. */
    private static int lunarMonthDays(int year, int month, boolean leap) {
        int[] s = LunarCalendar.lunarToSolar(year, month, 30, leap);
        return LunarCalendar.solarToLunar(s[0], s[1], s[2])[2] == 30 ? 30 : 29;
    }

    private static String lunarDayName(int day) {
        String[] digits = {"十", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
        if (day == 10) {
            return "初十";
        } else if (day == 20) {
            return "二十";
        } else if (day == 30) {
            return "三十";
        }
        String[] tens = {"初", "十", "廿"};
        return tens[day / 10] + digits[day % 10];
    }

    private static int daysInMonth(int y, int m) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, m - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private static int dayKey(int y, int m, int d) {
        return y * 10000 + m * 100 + d;
    }

    private static int dayKey(Calendar c) {
        return dayKey(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }
}
