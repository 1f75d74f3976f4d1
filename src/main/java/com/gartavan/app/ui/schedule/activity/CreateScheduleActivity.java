/*
 * Builds a screen for entering a schedule's start and an optional end, each shown as a date text
 * and a time text. The start defaults to the current moment. Tapping the start or end row rebuilds
 * one shared wheel picker through inittimepicker with a mode code chosen from the two check boxes,
 * then shows it. The picker's finish button feeds the chosen Date into the matching branch, which
 * updates the strings, the compareStartDate/compareEndDate pair and the visible texts. An end is
 * kept only when it is strictly after the start, and a new start at or before an existing end
 * resets the end display.
 */
package com.gartavan.app.ui.schedule.activity;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.solnorix.hyena.base.activity.HyenaToolbarActivity;
import com.gartavan.app.R;
import com.pridador.app.base.activity.BaseToolbarActivity;
import com.pridador.app.base.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CreateScheduleActivity extends BaseToolbarActivity {
    private TextView schedule_start_date;
    private TextView schedule_start_time;
    private TextView schedule_end_date;
    private TextView schedule_end_time;
    private LinearLayout startDatell;
    private LinearLayout endDatell;
    private CheckBox end_date_select;
    private CheckBox whole_day_select;
    /**
     * These flags mirror the end and all-day check boxes and decide which picker mode a row tap
     * uses.
     */
    private boolean isEndDateSelect = false;
    private boolean isWholeDaySelect = false;
    /**
     * Mode code of the last row tap: 1 timed start, 2 timed end, 3 all-day start, 4 all-day end.
     * The picker listeners read the parameter captured when the picker was built, not this field.
     */
    private int type = 1;
    private String startDateStr;
    private String startTimeStr;
    private String endDateStr;
    private String endTimeStr;
    /**
     * compareStartDate is set in initView and never nulled; compareEndDate stays null until an end
     * is accepted and is nulled again when the end box is unchecked, so every comparison checks it
     * first.
     */
    private Date compareStartDate;
    private Date compareEndDate;

    /**
     * Calendar that the most recently built picker opens at.
     */
    private Calendar selectedDate;

    /**
     * Replaced on every row tap. The finish and cancel handlers read this field at click time, so
     * they act on the picker that is currently shown.
     */
    private TimePickerView pvCustomLunar;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_release_schedule;
    }

    @Override
    protected void initView() {
        //标题设置
        setTitle("");
        // Zeroes the toolbar's start and end content insets, so its children are laid out without
        // the default side padding.
        toolbar.setContentInsetsAbsolute(0, 0);
        setToolbarLeftButton(R.mipmap.m_gb, new HyenaToolbarActivity.OnClickListener() {
            @Override
            public void onClick() {
                //返回按钮：关闭页面
                CreateScheduleActivity.this.finish();
            }
        });
        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText("发布日程");
        tvTitle.setTextSize(24);
        tvTitle.setTextColor(getResources().getColor(R.color.black));
        //本地变量初始化
        schedule_start_date = (TextView) findViewById(R.id.schedule_start_date);
        schedule_start_time = (TextView)  findViewById(R.id.schedule_start_time);
        schedule_end_date = (TextView)  findViewById(R.id.schedule_end_date);
        schedule_end_time = (TextView)  findViewById(R.id.schedule_end_time);
        startDatell = (LinearLayout) findViewById(R.id.start_date_ll);
        endDatell = (LinearLayout) findViewById(R.id.end_date_ll);
        end_date_select = (CheckBox) findViewById(R.id.end_date_select);
        whole_day_select = (CheckBox) findViewById(R.id.whole_day_select);
        //预设：compareStartDate->start text view text
        compareStartDate = new Date(System.currentTimeMillis());
        // getTime yields "yyyy/MM/dd HH:mm:ss": characters 0 to 9 are the date part and 11 to 15
        // the HH:mm part, so seconds never reach the display.
        startDateStr = getTime(compareStartDate).substring(0,10);
        startTimeStr = getTime(compareStartDate).substring(11, 16);
        schedule_start_date.setText(startDateStr);
        schedule_start_time.setText(startTimeStr);
        //添加属性监听
        startDatell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The all-day box selects the date-only picker (3) over the date-and-time picker
                // (1); both open at the current start.
                if(isWholeDaySelect == true){
                    type = 3;
                    inittimepicker(type,DateUtils.toCalendar(compareStartDate));
                    pvCustomLunar.show();
                }else if(isWholeDaySelect == false){
                    type = 1;
                    inittimepicker(type,DateUtils.toCalendar(compareStartDate));
                    pvCustomLunar.show();
                }
            }
        });

        endDatell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the end box unchecked neither branch runs, so tapping the end row does
                // nothing. A first timed end opens one hour after the start.
                if(isEndDateSelect == true && isWholeDaySelect == false){
                    type = 2;
                    if(null == compareEndDate){
                        Date endInit = new Date(compareStartDate.getTime());
                        endInit.setHours(endInit.getHours()+1);
                        inittimepicker(type,DateUtils.toCalendar(endInit));
                    }else {
                        inittimepicker(type,DateUtils.toCalendar(compareEndDate));
                    }
                    pvCustomLunar.show();
                }else if(isEndDateSelect == true && isWholeDaySelect == true){
                    // A first all-day end opens one calendar day after the start.
                    type = 4;
                    if(null == compareEndDate){
                        Date endInit = new Date(compareStartDate.getTime());
                        endInit.setDate(endInit.getDate()+1);
                        // This passes the field value 4, so the picker shows the date wheels and
                        // its result goes through the all-day end branch.
                        inittimepicker(type,DateUtils.toCalendar(endInit));
                    }else {
                        inittimepicker(type,DateUtils.toCalendar(compareEndDate));
                    }
                    pvCustomLunar.show();
                }
            }
        });

        end_date_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking nulls compareEndDate and restores the placeholders in all-day or
                // timed style. Checking changes nothing visible until the end row is tapped.
                isEndDateSelect = isChecked;
                if(isEndDateSelect == false && isWholeDaySelect == true){
                    schedule_end_date.setText("----");
                    schedule_end_time.setText("--/--");
                    compareEndDate = null;
                }else if(isEndDateSelect == false && isWholeDaySelect == false){
                    schedule_end_date.setText("----/--/--");
                    schedule_end_time.setText("--:--");
                    compareEndDate = null;
                }
            }
        });

        whole_day_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the flag changes; texts already shown keep their format until the next
                // pick.
                isWholeDaySelect = isChecked;
            }
        });
    }

    private String getTime(final Date date) {//可根据需要自行截取数据显示
        Log.d("getTime()", "choice date millis: " + date.getTime());
        // A new SimpleDateFormat is made on each call and uses the default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        return format.format(date);
    }

    private String getDate(final Date date) {//可根据需要自行截取数据显示
        Log.d("getTime()", "choice date millis: " + date.getTime());
        // Date-only variant of getTime, used for the confirmation toast in the date-only picker.
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        return format.format(date);
    }

    /**
     * 弹出时间选择器
     */
    private void inittimepicker(int type,Calendar mselectedDate) {
        // Stored, then handed to setDate so the picker opens at this moment.
        this.selectedDate = mselectedDate;
        Calendar startDate = Calendar.getInstance();
        // Calendar months start at 0, so month 11 is December: December 1950 to December 2100.
        startDate.set(1950, 11, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2100, 11, 1);
        // Modes 1 and 2 build a picker with year, month, day, hour and minute wheels; any other
        // value builds the date-only picker.
        if( type == 1 || type == 2) {
            //选择年月日时分
            pvCustomLunar = new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    // This type is the method parameter captured at build time, so a later change
                    // to the field does not redirect this listener.
                    if (type == 1) {
                            startDateStr = getTime(date).substring(0, 10);
                            startTimeStr = getTime(date).substring(11, 16);
                            compareStartDate = date;
                            //开始日期>=结束日期,清空结束日期
                            if (compareEndDate != null && compareEndDate.compareTo(compareStartDate) < 1) {
                                schedule_end_date.setText("----/--/--");
                                schedule_end_time.setText("--:--");
                                compareEndDate = null;
                            }
                            schedule_start_date.setText(startDateStr);
                            schedule_start_time.setText(startTimeStr);
                    } else{
                          // A rejected end leaves compareEndDate and the end texts unchanged and
                          // only shows a toast.
                          if(date.compareTo(compareStartDate) < 1) {
                              Toast.makeText(CreateScheduleActivity.this, "结束日期不能早于或等于开始日期", Toast.LENGTH_SHORT).show();
                          }else {
                              compareEndDate = date;
                              endDateStr = getTime(date).substring(0, 10);
                              endTimeStr = getTime(date).substring(11, 16);
                              schedule_end_date.setText(endDateStr);
                              schedule_end_time.setText(endTimeStr);
                            }
                    }
                }
            }).setDate(selectedDate).setRangDate(startDate,endDate)
            .setLayoutRes(R.layout.pickerview_custom_lunar, new CustomListener() {
                @Override
                public void customLayout(View v) {
                    //注意自定义布局中的TextView的id。
                    final TextView tv_finish = (TextView) v.findViewById(R.id.tv_finish);
                    final TextView cancel_tv = (TextView) v.findViewById(R.id.cancel_tv);
                    tv_finish.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // returnData makes the picker deliver its current wheel values to
                            // onTimeSelect before dismiss closes it; cancel only dismisses, so no
                            // state changes.
                            pvCustomLunar.returnData();
                            pvCustomLunar.dismiss();
                        }
                    });
                    cancel_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pvCustomLunar.dismiss();
                        }
                    });
                }
            }).setType(new boolean[]{true, true, true, true, true, false}).isCenterLabel(false).setDividerColor(Color.RED).
                    setDecorView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content)).
                    build();
        }else {
            //选择年月日
            pvCustomLunar = new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    Toast.makeText(CreateScheduleActivity.this, getDate(date), Toast.LENGTH_SHORT).show();
                    if (type == 3) {
                        // The all-day start splits the same formatted string differently:
                        // characters 0 to 3 (the year) go to the date text and 5 to 9 (MM/dd) to
                        // the time text, matching the "----" and "--/--" placeholders.
                        startDateStr = getTime(date).substring(0, 4);
                        startTimeStr = getTime(date).substring(5, 10);
                        compareStartDate = date;
                        // An end at or before the new start has its texts reset to the all-day
                        // placeholders.
                        if(compareEndDate != null && compareEndDate.compareTo(compareStartDate) < 1) {
                            schedule_end_date.setText("----");
                            schedule_end_time.setText("--/--");
                        }
                        schedule_start_date.setText(startDateStr);
                        schedule_start_time.setText(startTimeStr);
                    }else{
                        // The picked date is moved eight hours later before it is compared with
                        // the start and stored.
                        date.setHours(date.getHours()+8);
                        if(date.compareTo(compareStartDate) < 1) {
                            Toast.makeText(CreateScheduleActivity.this, "结束日期不能早于或等于开始日期", Toast.LENGTH_SHORT).show();
                        }else {
                            endDateStr = getTime(date).substring(0, 4);
                            endTimeStr = getTime(date).substring(5, 10);
                            compareEndDate = date;
                            schedule_end_date.setText(endDateStr);
                            schedule_end_time.setText(endTimeStr);
                        }

                    }
                }})
                    .setDate(selectedDate).setRangDate(startDate, endDate)
                    .setLayoutRes(R.layout.pickerview_custom_lunar, new CustomListener() {
                        @Override
                        public void customLayout(final View v) {
                            //注意自定义布局中的TextView的id。
                            final TextView tv_finish = (TextView) v.findViewById(R.id.tv_finish);
                            final TextView cancel_tv = (TextView) v.findViewById(R.id.cancel_tv);
                            tv_finish.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    pvCustomLunar.returnData();
                                    pvCustomLunar.dismiss();
                                }
                            });
                            cancel_tv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    pvCustomLunar.dismiss();
                                }
                            });
                        }
                    }).setType(new boolean[]{true, true, true, false, false, false}).isCenterLabel(false).setDividerColor(Color.RED).
            setDecorView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content)).
                    build();

        }

    }

    /**
     * Gives the first child of the timepicker container the weight layoutweight and each later
     * child the value passed as textSize, used as a layout weight. Each child must carry
     * LinearLayout.LayoutParams or the cast throws.
     */
    private void setTimePickerChildWeight(View v, float layoutweight, float textSize) {
        ViewGroup timepicker = (ViewGroup) v.findViewById(R.id.timepicker);
        View year_view = timepicker.getChildAt(0);
        LinearLayout.LayoutParams year_params = (LinearLayout.LayoutParams) year_view.getLayoutParams();
        year_params.weight = layoutweight;
        year_view.setLayoutParams(year_params);
        for (int i = 1; i < timepicker.getChildCount(); i++) {
            View other_view = timepicker.getChildAt(i);
            LinearLayout.LayoutParams otherView_params = (LinearLayout.LayoutParams) other_view.getLayoutParams();
            otherView_params.weight = textSize;
            other_view.setLayoutParams(otherView_params);
        }
    }

    @Override
    public void onBackPressed() {
        // Defers entirely to the base back handling, which closes the screen like the toolbar's
        // left button.
        super.onBackPressed();
    }

}
