/*
 * Lets the user pick a birth date on year-month-day wheels, optionally shown in the Chinese lunar
 * calendar, and saves it through MineRequest. initView reads the current birthday from the intent,
 * wires the back and Done buttons and builds the picker once through inittimepicker; tapping the
 * birthday text only shows that picker. The picker listeners write the chosen date into selecttime
 * and into the on-screen text, and the lunar checkbox flips isLunarSelect; Done then sends both
 * fields. selecttime is always the solar yyyy-MM-dd string, while the text shows a lunar rendering
 * when lunar mode is on.
 */
package com.gartavan.app.ui.mine.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.utils.LunarCalendar;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.LogUtils;
import com.gartavan.app.R;
import com.gartavan.app.ui.mine.data.MineRequest;
import com.pridador.app.base.activity.BaseToolbarActivity;
import com.pridador.app.base.http.HttpCallback;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ChangeMyBrithdayActivity extends BaseToolbarActivity{

    private TextView mBrithdaytv;

    /**
     * Birthday passed in as the "brithday" extra; when non-empty it must start with yyyy-MM-dd,
     * because inittimepicker reads the year, month and day from fixed character positions.
     */
    private String mBrithday;

    private TimePickerView pvCustomLunar;

    /**
     * Calendar mode sent with the update: 2 while the lunar checkbox is unchecked (the starting
     * value), 1 once it is checked.
     */
    private int isLunarSelect=2;

    /**
     * Solar date chosen in the picker as yyyy-MM-dd; stays null until a selection is made, which
     * Done treats as nothing to save.
     */
    private String selecttime;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_change_birthday;
    }

    private Calendar selectedDate;

    @Override
    protected void initView() {
        mBrithday = getIntent().getStringExtra("brithday");
        toolbar.setVisibility(View.GONE);
        final TextView titletv = (TextView) findViewById(R.id.title_tv);
        titletv.setText("选择出生年月");
        findViewById(R.id.left_iv).setVisibility(View.VISIBLE);
        findViewById(R.id.left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final TextView endtv = (TextView) findViewById(R.id.right_tv);
        endtv.setText("完成");
        findViewById(R.id.right_tv).setVisibility(View.VISIBLE);
        findViewById(R.id.right_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no selection made, Done just closes without a request.
                if (selecttime == null) {
                    finish();
                    return;
                }

                // Sends the mode and the solar date; the screen closes only on success, so on
                // failure it stays open and shows nothing.
                new MineRequest().setUpdateMemberBirthday(isLunarSelect,selecttime, new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String object) {

                        finish();
                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }

                    @Override
                    public void onCompleted() {

                    }
                });
            }
        });
        mBrithdaytv = (TextView) findViewById(R.id.brith_day_tv);
        mBrithdaytv.setText(mBrithday);
        // The picker starts from today unless a stored birthday overrides it inside
        // inittimepicker.
        inittimepicker(Calendar.getInstance());
        mBrithdaytv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pvCustomLunar.show();
            }
        });
    }


    /**
     * 日期时间选择器
     */
    private void inittimepicker(Calendar selectedDate) {

        this.selectedDate = selectedDate;
        if (!TextUtils.isEmpty(mBrithday)) {

            // Example: "1990-05-17" gives setY 1990, setM 4 (Calendar months count from 0, so May)
            // and setD 17; the passed Calendar is changed in place and kept in selectedDate.
            int setY = Integer.valueOf(mBrithday.substring(0,4));
            int setM = Integer.valueOf(mBrithday.substring(5,7)) - 1;
            int setD = Integer.valueOf(mBrithday.substring(8,10));
            this.selectedDate.set(setY,setM,setD);
        }

        Calendar startDate = Calendar.getInstance();
        // Month 11 is December, so the earliest pickable date is 1 December 1950; endDate is the
        // current moment, so future dates cannot be picked.
        startDate.set(1950, 11, 1);
        Calendar endDate = Calendar.getInstance();

        pvCustomLunar = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Lunar mode still stores the solar date in selecttime and only changes what the
                // text shows, via toLunar; the lunar triple computed here is used just for the log
                // line.
                if (pvCustomLunar.isLunarCalendar()) {//农历
                    int[] toLunarInt = LunarCalendar.solarToLunar(Integer.valueOf(getTime(date).substring(0, 4)), Integer.valueOf(getTime(date).substring(5, 7)), Integer.valueOf(getTime(date).substring(8, 10)));
                    LogUtils.e("农历---" + toLunarInt[0]+toLunarInt[1]+toLunarInt[2]);
                    selecttime = getTime(date);
                    mBrithdaytv.setText(toLunar(date));
                } else {//阳历
                    selecttime = getTime(date);
                    mBrithdaytv.setText(getTime(date));
                }
            }
        }).setDate(selectedDate).setRangDate(startDate, endDate).setLayoutRes(R.layout.pickerview_brithday_lunar, new CustomListener() {
            @Override
            public void customLayout(View v) {
                // The custom layout must contain the lunar_open checkbox and a timepicker
                // container whose children are laid out in a LinearLayout, as
                // setTimePickerChildWeight expects.
                final CheckBox cb_lunar = (CheckBox) v.findViewById(R.id.lunar_open);
                cb_lunar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Inverts the picker's lunar flag on every check change instead of reading
                        // isChecked; the picker is built with lunar off by
                        // setLunarCalendar(false).
                        pvCustomLunar.setLunarCalendar(!pvCustomLunar.isLunarCalendar());
                        // Checked: first wheel weight 0.8, the others 1.0; unchecked: first 1.0,
                        // the others 1.1.
                        setTimePickerChildWeight(v, isChecked ? 0.8f : 1.0f, !isChecked ? 1.1f : 1.0f);
                        isLunarSelect=!isChecked?2:1;

                    }
                });
            }
        }).setType(new boolean[]{true, true, true, false, false, false}).isCenterLabel(false).setDividerColor(Color.RED).setLunarCalendar(false).setDecorView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content)).setTimeSelectChangeListener(
                new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                        LogUtils.e("onTimeSelectChanged" + getTime(date));
                        // returnData pushes the current wheel date through the
                        // OnTimeSelectListener above, so every scroll updates selecttime and the
                        // text without a confirm press.
                        pvCustomLunar.returnData();
                    }
                }).build();

    }


    /**
     * Gives the first child of the timepicker container weight1 and every later child weight2.
     * Each child's params must be LinearLayout.LayoutParams or the cast throws; setLayoutParams is
     * called again so the changed weight takes effect in layout.
     */
    private void setTimePickerChildWeight(View v, float weight1, float weight2) {
        ViewGroup timepickerView = (ViewGroup) v.findViewById(R.id.timepicker);

        View childAt = timepickerView.getChildAt(0);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) childAt.getLayoutParams();
        layoutParams.weight = weight1;
        childAt.setLayoutParams(layoutParams);

        for (int i = 1; i < timepickerView.getChildCount(); i++) {
            View childAt1 = timepickerView.getChildAt(i);
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) childAt1.getLayoutParams();
            layoutParams1.weight = weight2;
            childAt1.setLayoutParams(layoutParams1);
        }
    }

    /**
     * Uses the default locale and time zone; the fixed layout of the result (year at 0-4, month at
     * 5-7, day at 8-10) is what the substring parsing in this class relies on.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        Log.d("getTime()", "choice date millis: " + date.getTime());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }


    /**
     * Converts the solar date to a lunar year, month and day and renders them as the year digits
     * plus 年, then the month and day names; e.g. a lunar triple of 1990, 4, 23 yields "1990年四月廿三".
     */
    public String toLunar(Date date) {
        int[] toLunarInt = LunarCalendar.solarToLunar(Integer.valueOf(getTime(date).substring(0, 4)), Integer.valueOf(getTime(date).substring(5, 7)), Integer.valueOf(getTime(date).substring(8, 10)));
        return toLunarInt[0] + "年" + toChnMonth(toLunarInt[1]) + toChnDay(toLunarInt[2]);
    }


    /**
     * Maps a lunar day from 1 to 30 to its traditional name, with 初 for days 1 to 10 and 廿 for 21
     * to 29; any other value returns an empty string.
     */
    public String toChnDay(int day) {
        String chnStr = "";
        switch (day) {
            case 1:
                chnStr = "初一";
                break;
            case 2:
                chnStr = "初二";
                break;
            case 3:
                chnStr = "初三";
                break;
            case 4:
                chnStr = "初四";
                break;
            case 5:
                chnStr = "初五";
                break;
            case 6:
                chnStr = "初六";
                break;
            case 7:
                chnStr = "初七";
                break;
            case 8:
                chnStr = "初八";
                break;
            case 9:
                chnStr = "初九";
                break;
            case 10:
                chnStr = "初十";
                break;
            case 11:
                chnStr = "十一";
                break;
            case 12:
                chnStr = "十二";
                break;
            case 13:
                chnStr = "十三";
                break;
            case 14:
                chnStr = "十四";
                break;
            case 15:
                chnStr = "十五";
                break;
            case 16:
                chnStr = "十六";
                break;
            case 17:
                chnStr = "十七";
                break;
            case 18:
                chnStr = "十八";
                break;
            case 19:
                chnStr = "十九";
                break;
            case 20:
                chnStr = "二十";
                break;
            case 21:
                chnStr = "廿一";
                break;
            case 22:
                chnStr = "廿二";
                break;
            case 23:
                chnStr = "廿三";
                break;
            case 24:
                chnStr = "廿四";
                break;
            case 25:
                chnStr = "廿五";
                break;
            case 26:
                chnStr = "廿六";
                break;
            case 27:
                chnStr = "廿七";
                break;
            case 28:
                chnStr = "廿八";
                break;
            case 29:
                chnStr = "廿九";
                break;
            case 30:
                chnStr = "三十";
                break;
            default:
                break;
        }
        return chnStr;
    }

    /**
     * Maps a lunar month from 1 to 12 to its name, with 正月 for 1 and 冬月 and 腊月 for 11 and 12;
     * values outside that range return an empty string.
     */
    public String toChnMonth(int m) {
        String chnStr = "";
        switch (m) {
            case 1:
                chnStr = "正月";
                break;
            case 2:
                chnStr = "二月";
                break;
            case 3:
                chnStr = "三月";
                break;
            case 4:
                chnStr = "四月";
                break;
            case 5:
                chnStr = "五月";
                break;
            case 6:
                chnStr = "六月";
                break;
            case 7:
                chnStr = "七月";
                break;
            case 8:
                chnStr = "八月";
                break;
            case 9:
                chnStr = "九月";
                break;
            case 10:
                chnStr = "十月";
                break;
            case 11:
                chnStr = "冬月";
                break;
            case 12:
                chnStr = "腊月";
                break;
            default:
                break;
        }
        return chnStr;
    }



}
