/*
 * A month calendar for choosing the start date when importing a time package. The selectable range
 * runs from today to the last day of 2100. onCalendarSelect records the selected year, month and
 * day and builds selectDate as year, 年, two-digit month, 月, two-digit day, 日. The arrow buttons
 * page the month pager, and paging back stops at the current month. The to_other_page text opens
 * TimePackageImportActivity with selectDate, schedulenum and tpid. The activity is registered on
 * EventBus from onStart until onDestroy, and it finishes when a RequestResult with status -1
 * arrives from TimePackageImportSucActivity.
 */
package com.gartavan.app.ui.home.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.gartavan.app.R;
import com.gartavan.app.comment.AppExtrats;
import com.pridador.app.base.activity.BaseToolbarActivity;
import com.pridador.app.base.bean.RequestResult;

import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TimePackageDateActivity extends BaseToolbarActivity implements CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener {


    private TextView contentdatetv; // yyyy - mm
    private TextView toOtherPagetv;


    private ImageView toPrePageiv; // 向前翻月
    private ImageView toNextPageiv; // 向后翻月

    CalendarLayout mCalendarLayout;
    CalendarView mCalendarView;

    /**
     * Holds the selected date as text; it is null until onCalendarSelect first runs, and it is
     * sent as the starttime extra.
     */
    private String selectDate;
    /**
     * mYear, mMonth and mDay hold the last selected date, with the month 1-based as the calendar
     * view reports it, matching currentmonth.
     */
    private int mYear;
    private int mMonth;
    private int mDay;

    /**
     * Today's date, with the month converted to 1-based; it is the lower bound of the calendar
     * range and of back paging.
     */
    private int currentyear;
    private int currentmonth;
    private int currentday;
    /**
     * Time package id and schedule count taken from the intent and forwarded unchanged to the
     * import screen.
     */
    private int tpid;
    private int schedulenum;

    /**
     * Starts the screen without extras, so tpid and schedulenum stay at 0.
     */
    public static void show(Context context) {
        context.startActivity(new Intent(context, TimePackageDateActivity.class));
    }

    @Override
    protected void initView() {
        tpid = getIntent().getIntExtra(AppExtrats.EXTRA_TIME_TPID, 0);
        schedulenum = getIntent().getIntExtra("schedulenum", 0);
        toolbar.setVisibility(View.GONE);
        ((TextView) findViewById(R.id.title_tv)).setText("选择导入日期");
        findViewById(R.id.left_iv).setVisibility(View.VISIBLE);
        findViewById(R.id.left_iv).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
        contentdatetv = (TextView) findViewById(R.id.content_date);
        toOtherPagetv = (TextView) findViewById(R.id.to_other_page);
        toOtherPagetv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards whatever selectDate currently holds, which is null if no date has been
                // selected.
                Intent intent = new Intent(TimePackageDateActivity.this, TimePackageImportActivity.class);
                intent.putExtra("starttime", selectDate);
                intent.putExtra("schedulenum", schedulenum);
                intent.putExtra(AppExtrats.EXTRA_TIME_TPID, tpid);
                startActivity(intent);
            }
        });
        toPrePageiv = (ImageView) findViewById(R.id.to_pre_page);
        toPrePageiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back paging is allowed only when the last selected month is after the current
                // one. Example: with the current month 5 of year Y, a selection in month 7 of Y
                // pages back, while a selection in month 5 of Y does not move.
                if (mYear == currentyear) {
                    if (mMonth > currentmonth) {
                        int currentitem = mCalendarView.getMonthViewPager().getCurrentItem() - 1;
                        mCalendarView.getMonthViewPager().setCurrentItem(currentitem);
                    }
                } else if(mYear > currentyear) {
                    int currentitem = mCalendarView.getMonthViewPager().getCurrentItem() - 1;
                    mCalendarView.getMonthViewPager().setCurrentItem(currentitem);
                }
                // This check runs right after setCurrentItem, using mYear and mMonth as they stand
                // at that moment; t_leftc is used at the current month and t_left9 otherwise.
                if (mYear == currentyear && mMonth == currentmonth) {
                    toPrePageiv.setImageResource(R.mipmap.t_leftc);
                } else {
                    toPrePageiv.setImageResource(R.mipmap.t_left9);
                }
            }
        });

        toNextPageiv = (ImageView) findViewById(R.id.to_next_page);
        toNextPageiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forward paging has no check of its own; the range set below bounds the pager.
                int currentitem = mCalendarView.getMonthViewPager().getCurrentItem() + 1;
                mCalendarView.getMonthViewPager().setCurrentItem(currentitem);
                // After moving forward, the back arrow is always reset to t_left9.
                toPrePageiv.setImageResource(R.mipmap.t_left9);
            }
        });

        mCalendarLayout = (CalendarLayout) findViewById(R.id.calendarLayout);
        mCalendarView = (CalendarView) findViewById(R.id.calendarView);
        mCalendarView.setOnCalendarSelectListener(this); // 日期选中事件监听
        mCalendarView.setOnYearChangeListener(this);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(System.currentTimeMillis()));
        currentyear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, and adding 1 matches the 1-based months the calendar view
        // uses.
        currentmonth = calendar.get(Calendar.MONTH) + 1;
        currentday = calendar.get(Calendar.DATE);
        // Limits the calendar to today's date through the end of 2100.
        mCalendarView.setRange(currentyear, currentmonth, currentday, 2100, 12, 31);
        initData();

    }


    protected void initData() {

        int year = mCalendarView.getCurYear();
        int month = mCalendarView.getCurMonth();
        int curDay = mCalendarView.getCurDay();


    }

    /**
     * Builds a calendar-library date carrying a scheme colour and label, which is the form the
     * view uses to mark a day.
     */
    private com.haibin.calendarview.Calendar getSchemeCalendar(int year, int month, int day, int color, String text) {
        com.haibin.calendarview.Calendar calendar = new com.haibin.calendarview.Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);
        calendar.setScheme(text);
        return calendar;
    }


    @Override
    public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
        // 选中日期触发事件
        contentdatetv.setText(calendar.getYear() + "年" + calendar.getMonth() + "月");
        mYear = calendar.getYear();
        mMonth = calendar.getMonth();
        mDay = calendar.getDay();
        // Zero-pads the day and month to two digits; for example, day 5 becomes "05" and 12 stays
        // "12".
        String day = calendar.getDay() < 10 ? "0" + calendar.getDay() : "" + calendar.getDay();
        String month = calendar.getMonth() < 10 ? "0" + calendar.getMonth() : "" + calendar.getMonth();
        selectDate = calendar.getYear() + "年" + month + "月" + day + "日";

    }

    @Override
    public void onYearChange(int year) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RequestResult result) {
        LogUtils.e("@@@@ eventbus " + result);
        // Only results posted with TimePackageImportSucActivity as the context are acted on, and
        // only status -1 closes this screen.
        if (result.getContext() instanceof TimePackageImportSucActivity) {

            if (result.getRequeststatus() == -1) {
                finish();
            }
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the screen returns to the foreground; the isRegistered check
        // prevents a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering only in onDestroy means events posted while the screen is stopped are
        // still delivered.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_time_starttime;
    }
}
