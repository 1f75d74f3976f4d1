// Stand-in for CalendarView (not served by any registry here): only the members this app calls.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Month calendar: a bar of week-day names over a ViewPager with one page per month of the range.
 * The shown page is a 6 x 7 grid whose day cells are TextViews holding the day number (weeks start
 * on Sunday; cells outside the month stay blank). Tapping a day selects it; turning the page
 * selects a day of the new month. The week pager exists but stays hidden (month mode only).
 */
public class CalendarView extends LinearLayout {

    private static final String[] WEEK_NAMES = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int ROWS = 6;
    private static final int COLUMNS = 7;

    private static final int TEXT_COLOR = 0xFF333333;
    private static final int OUT_OF_RANGE_COLOR = 0xFFCCCCCC;
    private static final int SELECTED_COLOR = 0xFF3F8CFF;

    private final ViewPager mMonthPager;
    private final ViewPager mWeekPager;
    private final int mCellHeight;
    private final SparseArray<LinearLayout> mPages = new SparseArray<>();

    private int mMinYear = 1971;
    private int mMinMonth = 1;
    private int mMinDay = 1;
    private int mMaxYear = 2055;
    private int mMaxMonth = 12;
    private int mMaxDay = 31;

    private Calendar mSelected;
    private int mShownYear;
    private int mShownMonth;
    private int mPrimaryPosition = -1;
    private Map<String, Calendar> mSchemeDates = new HashMap<>();

    private OnCalendarSelectListener mSelectListener;
    private OnYearChangeListener mYearChangeListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    /**
     * Colours, sizes and the Sunday week start are fixed here, and the attributes go only to
     * LinearLayout; the library reads its look, such as theme colours, week start and show mode,
     * from the layout's XML attributes.
     */
    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;
        mCellHeight = (int) (44 * density);

        LinearLayout weekBar = new LinearLayout(context);
        weekBar.setOrientation(HORIZONTAL);
        for (String name : WEEK_NAMES) {
            TextView label = new TextView(context);
            label.setGravity(Gravity.CENTER);
            label.setTextColor(TEXT_COLOR);
            label.setText(name);
            weekBar.addView(label, new LayoutParams(0, (int) (32 * density), 1f));
        }
        addView(weekBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mMonthPager = new ViewPager(context);
        addView(mMonthPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ROWS * mCellHeight));
        // The week pager is added but kept hidden and never filled; in the library it shows the
        // selected week when a CalendarLayout shrinks the calendar, which this stub's
        // CalendarLayout cannot do.
        mWeekPager = new ViewPager(context);
        mWeekPager.setVisibility(GONE);
        addView(mWeekPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mCellHeight));

        mSelected = today();
        mShownYear = mSelected.getYear();
        mShownMonth = mSelected.getMonth();
        mMonthPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onMonthPageSelected(position);
            }
        });
        resetPager();
    }

    public ViewPager getMonthViewPager() {
        return mMonthPager;
    }

    public ViewPager getWeekViewPager() {
        return mWeekPager;
    }

    /** Like the library, reports the current selection to a new listener once the caller is done. */
    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        mSelectListener = listener;
        post(new Runnable() {
            @Override
            public void run() {
                if (mSelectListener != null && isInRange(mSelected)) {
                    mSelectListener.onCalendarSelect(mSelected, false);
                }
            }
        });
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        mYearChangeListener = listener;
    }

    public void setRange(int minYear, int minYearMonth, int minYearDay,
                         int maxYear, int maxYearMonth, int maxYearDay) {
        mMinYear = minYear;
        mMinMonth = minYearMonth;
        mMinDay = minYearDay;
        mMaxYear = maxYear;
        mMaxMonth = maxYearMonth;
        mMaxDay = maxYearDay;
        mSelected = clamp(mSelected);
        mShownYear = mSelected.getYear();
        mShownMonth = mSelected.getMonth();
        resetPager();
    }

    public int getCurYear() {
        return today().getYear();
    }

    public int getCurMonth() {
        return today().getMonth();
    }

    public int getCurDay() {
        return today().getDay();
    }

    public void scrollToCurrent() {
        Calendar current = today();
        if (!isInRange(current)) {
            return;
        }
        int position = positionOf(current.getYear(), current.getMonth());
        if (mMonthPager.getCurrentItem() != position) {
            // The page change selects today, since it is in today's month, and reports it.
            mMonthPager.setCurrentItem(position, false);
            return;
        }
        mSelected = current;
        refreshPages();
        if (mSelectListener != null) {
            mSelectListener.onCalendarSelect(current, false);
        }
    }

    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        mSchemeDates = schemeDates == null ? new HashMap<String, Calendar>() : new HashMap<>(schemeDates);
        refreshPages();
    }

    public Calendar getSelectedCalendar() {
        return mSelected;
    }

    private void resetPager() {
        mPages.clear();
        mPrimaryPosition = -1;
        mMonthPager.setAdapter(new MonthAdapter());
        mMonthPager.setCurrentItem(positionOf(mShownYear, mShownMonth), false);
    }

    private void onMonthPageSelected(int position) {
        int year = yearAt(position);
        int month = monthAt(position);
        if (year == mShownYear && month == mShownMonth) {
            refreshPages();
            return;
        }
        boolean yearChanged = year != mShownYear;
        mShownYear = year;
        mShownMonth = month;
        Calendar current = today();
        int day = year == current.getYear() && month == current.getMonth() ? current.getDay() : 1;
        mSelected = clamp(create(year, month, day));
        refreshPages();
        if (yearChanged && mYearChangeListener != null) {
            mYearChangeListener.onYearChange(year);
        }
        if (mSelectListener != null) {
            mSelectListener.onCalendarSelect(mSelected, false);
        }
    }

    private void onDayClick(int year, int month, int day) {
        Calendar calendar = create(year, month, day);
        if (!isInRange(calendar)) {
            if (mSelectListener != null) {
                mSelectListener.onCalendarOutOfRange(calendar);
            }
            return;
        }
        mSelected = calendar;
        refreshPages();
        if (mSelectListener != null) {
            mSelectListener.onCalendarSelect(calendar, true);
        }
    }

    /**
     * Fills the page now shown and blanks the others, so each day number is on screen once.
     */
    private void refreshPages() {
        int current = mMonthPager.getCurrentItem();
        for (int i = 0; i < mPages.size(); i++) {
            int position = mPages.keyAt(i);
            if (position == current) {
                fillPage(mPages.valueAt(i), yearAt(position), monthAt(position));
            } else {
                clearPage(mPages.valueAt(i));
            }
        }
    }

    private LinearLayout buildPage() {
        LinearLayout page = new LinearLayout(getContext());
        page.setOrientation(VERTICAL);
        for (int r = 0; r < ROWS; r++) {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);
            for (int c = 0; c < COLUMNS; c++) {
                TextView cell = new TextView(getContext());
                cell.setGravity(Gravity.CENTER);
                row.addView(cell, new LayoutParams(0, mCellHeight, 1f));
            }
            page.addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mCellHeight));
        }
        return page;
    }

    private TextView cellAt(LinearLayout page, int index) {
        return (TextView) ((LinearLayout) page.getChildAt(index / COLUMNS)).getChildAt(index % COLUMNS);
    }

    private void clearPage(LinearLayout page) {
        for (int i = 0; i < ROWS * COLUMNS; i++) {
            TextView cell = cellAt(page, i);
            cell.setText("");
            cell.setBackground(null);
            cell.setOnClickListener(null);
            cell.setClickable(false);
        }
    }

    private void fillPage(LinearLayout page, final int year, final int month) {
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.clear();
        first.set(year, month - 1, 1);
        int offset = first.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY;
        int daysInMonth = first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        for (int i = 0; i < ROWS * COLUMNS; i++) {
            TextView cell = cellAt(page, i);
            final int day = i - offset + 1;
            // Cells before and after the month stay blank and cannot be tapped here, whereas the
            // library's default show mode fills them with the days of the neighbouring months.
            if (day < 1 || day > daysInMonth) {
                cell.setText("");
                cell.setBackground(null);
                cell.setOnClickListener(null);
                cell.setClickable(false);
                continue;
            }
            Calendar calendar = create(year, month, day);
            cell.setText(String.valueOf(day));
            boolean selected = mSelected != null && calendar.toString().equals(mSelected.toString());
            Calendar scheme = mSchemeDates.get(calendar.toString());
            if (selected) {
                GradientDrawable circle = new GradientDrawable();
                circle.setShape(GradientDrawable.OVAL);
                circle.setColor(SELECTED_COLOR);
                cell.setBackground(circle);
                cell.setTextColor(Color.WHITE);
            } else {
                cell.setBackground(null);
                if (!isInRange(calendar)) {
                    cell.setTextColor(OUT_OF_RANGE_COLOR);
                } else if (scheme != null) {
                    // A scheme only tints the day number here, and its text is stored but never
                    // drawn, unlike the library, which hands scheme days to its month view to draw
                    // the mark.
                    cell.setTextColor(0xFF000000 | scheme.getSchemeColor());
                } else {
                    cell.setTextColor(TEXT_COLOR);
                }
            }
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDayClick(year, month, day);
                }
            });
        }
    }

    private int monthCount() {
        return (mMaxYear - mMinYear) * 12 + mMaxMonth - mMinMonth + 1;
    }

    private int positionOf(int year, int month) {
        return (year - mMinYear) * 12 + month - mMinMonth;
    }

    private int yearAt(int position) {
        return mMinYear + (mMinMonth - 1 + position) / 12;
    }

    private int monthAt(int position) {
        return (mMinMonth - 1 + position) % 12 + 1;
    }

    private static int key(int year, int month, int day) {
        return year * 10000 + month * 100 + day;
    }

    private boolean isInRange(Calendar calendar) {
        int value = key(calendar.getYear(), calendar.getMonth(), calendar.getDay());
        return value >= key(mMinYear, mMinMonth, mMinDay) && value <= key(mMaxYear, mMaxMonth, mMaxDay);
    }

    private Calendar clamp(Calendar calendar) {
        int value = key(calendar.getYear(), calendar.getMonth(), calendar.getDay());
        if (value < key(mMinYear, mMinMonth, mMinDay)) {
            return create(mMinYear, mMinMonth, mMinDay);
        }
        if (value > key(mMaxYear, mMaxMonth, mMaxDay)) {
            return create(mMaxYear, mMaxMonth, mMaxDay);
        }
        return calendar;
    }

    private static Calendar create(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        return calendar;
    }

    private static Calendar today() {
        java.util.Calendar now = java.util.Calendar.getInstance();
        return create(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1,
                now.get(java.util.Calendar.DAY_OF_MONTH));
    }

    private class MonthAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return monthCount();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LinearLayout page = buildPage();
            container.addView(page);
            mPages.put(position, page);
            if (position == mMonthPager.getCurrentItem()) {
                fillPage(page, yearAt(position), monthAt(position));
            } else {
                clearPage(page);
            }
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            mPages.remove(position);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            if (position != mPrimaryPosition) {
                mPrimaryPosition = position;
                refreshPages();
            }
        }
    }

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }
}
