/*
 * Edits a schedule on screen before posting it to the server. All edits go into one working
 * CreateOrEditScheduleBean, which the labels show and which the 完成 button sends whole. initView
 * reads the launching Intent (fromtype 1 brings a ready bean, 2 brings a ScheduleBean that getData
 * copies over), binds the views and then calls getData, which fills the labels and so must run
 * after the views exist. Rows either open bottom dialogs that write straight into the bean, or
 * start child activities with request codes 1 to 4 whose results onActivityResult turns back into
 * labels. Start and end times come from a lunar-capable picker built on first use. Its callbacks
 * share compareStartDate, compareEndDate, type and isLunarSelect, and they write the bean only
 * when its finish button is tapped.
 */
package com.gartavan.app.ui.schedule.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.utils.LunarCalendar;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.gartavan.app.R;
import com.gartavan.app.cache.AppCache;
import com.gartavan.app.comment.AppExtrats;
import com.gartavan.app.ui.home.bean.CommentPicListBean;
import com.gartavan.app.ui.location.LocationSearchAddressActivity;
import com.gartavan.app.ui.schedule.adapter.ScheduleEditPhotoAdapter;
import com.gartavan.app.ui.schedule.bean.CommonContactBean;
import com.gartavan.app.ui.schedule.bean.CommonRemindBean;
import com.gartavan.app.ui.schedule.bean.CreateOrEditScheduleBean;
import com.gartavan.app.ui.schedule.bean.MyCalendarPlanListBean;
import com.gartavan.app.ui.schedule.bean.OnCreateScheduleMessageBean;
import com.gartavan.app.ui.schedule.bean.ParterMemberBean;
import com.gartavan.app.ui.schedule.bean.RepeatListBean;
import com.gartavan.app.ui.schedule.bean.ScheduleBean;
import com.gartavan.app.ui.schedule.data.ScheduleData;
import com.gartavan.app.ui.schedule.dialog.AddScheduleRemindDialog;
import com.gartavan.app.widget.BottomCalendarListDialog;
import com.gartavan.app.widget.BottomRepeatListDialog;
import com.gartavan.app.widget.BottomScheduleEdittextDialog;
import com.pridador.app.base.activity.BaseToolbarActivity;
import com.pridador.app.base.http.HttpCallback;
import com.pridador.app.base.utils.DateUtils;
import com.pridador.app.base.widget.RecyclyviewItemDecoration.DividerItemDecoration;
import com.pridador.app.base.widget.ToastUtils2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 编辑日程页面
 */
public class EditScheduleActivity extends BaseToolbarActivity implements View.OnClickListener {
    /**
     * Working copy of the schedule: sub-screens and dialogs receive it, the picker and dialogs
     * write into it, and the submit button posts it. It starts as an empty bean and is replaced by
     * the Intent's bean in create mode, or by onMessageEvent.
     */
    private CreateOrEditScheduleBean mCreateOrEditScheduleBean = new CreateOrEditScheduleBean();
    private ScheduleBean mScheduleBean;
    /**
     * Calendar id from EXTRA_PLAN_ID, 0 when absent; getCalendarList asks the server for the plan
     * list with it.
     */
    private int mPlanid;
    /**
     * Read from the "isShare" extra with a default of 3. Only the value 1 makes create mode look
     * up a calendar name; any other value shows 个人日历.
     */
    private int isShare;
    /**
     * Schedule id from the Intent, default 0, passed with the bean to publicSchdule on submit.
     */
    private int scheduleid;
    /**
     * Chooses where getData reads from and which defaults it shows. A value other than 1 or 2
     * leaves the empty default bean in place and takes the create-style defaults only where a
     * branch tests for 1.
     */
    private int fromType;

    /**
     * Loads the user's calendars and names the one whose planid equals the working bean's planid.
     * The request is asynchronous, so the calendar label fills in after getData has returned. The
     * parsed list also feeds the calendar dialog.
     */
    private void getCalendarList() {
        new ScheduleData().getMyPlanList(mPlanid, new HttpCallback<String>() {
            @Override
            public void onSuccess(String json) {
                LogUtils.e("所属日历"+json);
                // Kept as a field because the calendar rows refuse to open their dialog while it
                // is still null, that is, before this reply arrives or after a failed request.
                mMyCalendarPlanListBean = new Gson().fromJson(json, MyCalendarPlanListBean.class);
                planlist = mMyCalendarPlanListBean.getPlanlist();
                //用于匹配来展示标签
                if (fromType == 1) {//创建
                    // For a shared calendar the name is matched by planid. When no entry matches,
                    // the label keeps its layout text.
                    if (isShare == 1) {//表示共享日历
                        for (MyCalendarPlanListBean.PlanlistBean bean : planlist) {
                            if (bean.getPlanid() == mCreateOrEditScheduleBean.getPlanid()) {
                                calendartv.setText(bean.getPlanname());
                            }
                        }
                    } else {
                        // A non-shared calendar in create mode gets a fixed label and no lookup.
                        calendartv.setText("个人日历");
                    }
                } else {
                    // In edit mode the name is always matched by planid. If several entries share
                    // an id, the last one wins.
                    for (MyCalendarPlanListBean.PlanlistBean bean : planlist) {
                        if (bean.getPlanid() == mCreateOrEditScheduleBean.getPlanid()) {
                            calendartv.setText(bean.getPlanname());
                        }
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // Only logged. mMyCalendarPlanListBean stays null, so the calendar rows do nothing
                // when tapped.
                LogUtils.e("请求日历列表失败：" + msg);
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * Fills every label from the working bean. In edit mode it first copies the ScheduleBean into
     * that bean. It also builds the repeat list used by the repeat dialog. initView calls it once,
     * after all views and the photo adapter are set up.
     */
    @Override
    public void getData() {
        // Edit mode: field-by-field copy so the rest of the screen only ever reads
        // mCreateOrEditScheduleBean.
        if (fromType == 2) {
            mCreateOrEditScheduleBean.setTitle(mScheduleBean.getTitle());
            mCreateOrEditScheduleBean.setIslunar(mScheduleBean.getIslunar());
            mCreateOrEditScheduleBean.setStarttime(mScheduleBean.getStarttime());
            mCreateOrEditScheduleBean.setEndtime(mScheduleBean.getEndtime());
            mCreateOrEditScheduleBean.setIsfulldaysc(mScheduleBean.getIsfulldaysc());
            mCreateOrEditScheduleBean.setRepeatoption(mScheduleBean.getRepeatoption());

            mCreateOrEditScheduleBean.setLongitude(mScheduleBean.getLongitude());
            mCreateOrEditScheduleBean.setLatitude(mScheduleBean.getLatitude());
            mCreateOrEditScheduleBean.setPosition(mScheduleBean.getPosition());

            mCreateOrEditScheduleBean.setRemarks(mScheduleBean.getRemarks());
            mCreateOrEditScheduleBean.setLinks(mScheduleBean.getLinks());
            mCreateOrEditScheduleBean.setRemindtypelist(mScheduleBean.getRemindtypelist());
            mCreateOrEditScheduleBean.setIsremind(mScheduleBean.getIsremind());
            mCreateOrEditScheduleBean.setPiclist(mScheduleBean.getPiclist());
            mCreateOrEditScheduleBean.setPlanid(mScheduleBean.getPlanid());
            mCreateOrEditScheduleBean.setContactlist(mScheduleBean.getContactlist());
            // ScheduleBean carries at most one remind entry. It is wrapped in a one-element list to
            // match the list the working bean expects.
            List<CommonRemindBean> remindtimelist = new ArrayList<>();
            if (mScheduleBean.getRemindlist() != null) {
                remindtimelist.add(mScheduleBean.getRemindlist());
            }
            mCreateOrEditScheduleBean.setRemindlist(remindtimelist);
            // islunar 1 turns lunar display on for the picker labels. Any other value leaves it
            // off.
            if (mCreateOrEditScheduleBean.getIslunar() == 1) {
                isLunarSelect = true;
            } else {
                isLunarSelect = false;
            }
        }
        //标题
        titleet.setText(mCreateOrEditScheduleBean.getTitle());
        // Places the cursor after the last character. The title must be non-null here.
        titleet.setSelection(mCreateOrEditScheduleBean.getTitle().length());
        //开始日期显示
        if (!TextUtils.isEmpty(mCreateOrEditScheduleBean.getStarttime())) {
            String timedata = mCreateOrEditScheduleBean.getStarttime();
            // A bean from create mode holds the zero-padded form "yyyy年MM月dd日 HH:mm:ss", so fixed
            // offsets can be cut from it directly.
            if (fromType == 1) {
                //格式如 2018年06月25日
                String dateweek = DateUtils.formatDisplayDate(DateUtils.parseToMillis(mCreateOrEditScheduleBean.getStarttime(), "yyyy年MM月dd日 HH:mm:ss"));
                // For "2018年06月25日 20:30:00", characters 0 to 10 give "2018年06月25日", and
                // characters 11 to 16 give " 20:30" with its leading space. The label becomes date
                // + " " + display text + " " + " 20:30".
                starttimeStr = timedata.substring(0, 11) + " " + dateweek + " " + timedata.substring(11, 17);
            } else {
                //格式如 2018年6月25日 20:30，月日时分可能不补0
                long time = DateUtils.parseToMillis(mCreateOrEditScheduleBean.getStarttime(), "yyyy年M月d日 H:m");
                String dateweek = DateUtils.formatDisplayDate(time);
                String formatMillis = DateUtils.formatMillis(time, "yyyy年MM月dd日 HH:mm:ss");
                starttimeStr = formatMillis.substring(0, 11) + " " + dateweek + " " + formatMillis.substring(11, 17);
            }
            starttimetv.setText(starttimeStr);
        }

        //日程提醒方式显示
        if (mCreateOrEditScheduleBean.getRemindtypelist() != null && mCreateOrEditScheduleBean.getRemindtypelist().size() > 0) {
            // Shares the bean's own list rather than copying it, so later changes to either are
            // seen by both.
            remindtypelist = mCreateOrEditScheduleBean.getRemindtypelist();
            String remindType = "";
            // rtype 1 to 4 map to APP, 短信, 电话 and 公众号, each followed by a comma. Any other rtype
            // adds nothing.
            for (CreateOrEditScheduleBean.RemindtypelistBean ty : remindtypelist) {
                if (ty.getRtype() == 1) {
                    remindType = remindType + "APP" + ",";
                } else if (ty.getRtype() == 2) {
                    remindType = remindType + "短信" + ",";
                } else if (ty.getRtype() == 3) {
                    remindType = remindType + "电话" + ",";
                } else if (ty.getRtype() == 4) {
                    remindType = remindType + "公众号" + ",";
                }
            }
            // Drops the final comma, for example "APP,短信," becomes "APP,短信".
            remindtypeStr = remindType.substring(0, remindType.length() - 1);
            remindtypetv.setText(remindtypeStr);
        } else {
            //新建日程默认APP提醒
            if (fromType == 1) {
                // Only the label changes. The bean's remind type list is left empty or null, so
                // this default is not part of what 完成 sends.
                remindtypetv.setText("APP");
            } else {
                remindtypetv.setText("不提醒");
            }
        }


        //日程提醒时间显示
        if (mCreateOrEditScheduleBean.getRemindlist() != null && mCreateOrEditScheduleBean.getRemindlist().size() > 0) {
            remindtimelist = mCreateOrEditScheduleBean.getRemindlist();
            // Only the first remind entry is shown; getData wraps ScheduleBean's single entry in a
            // one-element list.
            remindtimeBean = remindtimelist.get(0);
            // Null minute and day lists become empty lists so the loops below can run. The hour
            // list is null-checked where it is used.
            List<CommonRemindBean.MinuteBean> minutelist = remindtimeBean.getMinute() != null ? remindtimeBean.getMinute() : new ArrayList<CommonRemindBean.MinuteBean>();
            List<CommonRemindBean.HourBean> hourlist = remindtimeBean.getHour();
            List<CommonRemindBean.DayBean> daylist = remindtimeBean.getDay() != null ? remindtimeBean.getDay() : new ArrayList<CommonRemindBean.DayBean>();

            String timeremindType = "";
            // isontime 1 adds 正点 before any offsets.
            if (remindtimeBean.getIsontime() == 1) {//进行提醒
                timeremindType = timeremindType + "正点" + ",";
            }
            // Only minute values 5, 10 and 30 get a label. Other values are skipped.
            for (CommonRemindBean.MinuteBean mintuetime : minutelist) {
                if (mintuetime.getM() == 5) {
                    timeremindType = timeremindType + "5分钟前" + ",";
                } else if (mintuetime.getM() == 10) {
                    timeremindType = timeremindType + "10分钟前" + ",";
                } else if (mintuetime.getM() == 30) {
                    timeremindType = timeremindType + "30分钟前" + ",";
                }
            }
            // Any non-empty hour list adds one "1小时前" label, whatever hour values it holds.
            if (hourlist != null && hourlist.size() > 0) {
                timeremindType = timeremindType + "1小时前" + ",";
            }
            // Day values 1 and 3 get labels. Others are skipped.
            for (CommonRemindBean.DayBean daytime : daylist) {
                if (daytime.getD() == 1) {
                    timeremindType = timeremindType + "1天前" + ",";
                } else if (daytime.getD() == 3) {
                    timeremindType = timeremindType + "3天前" + ",";
                }
            }

            // For example isontime 1, minutes [5] and days [1] build "正点,5分钟前,1天前,", which shows
            // as "正点,5分钟前,1天前提醒". A remind entry with nothing recognised shows 不提醒.
            if (!TextUtils.isEmpty(timeremindType)) {
                remindtimeStr = timeremindType.substring(0, timeremindType.length() - 1) + "提醒";
                remindtimetv.setText(remindtimeStr);
            } else {
                remindtimetv.setText("不提醒");
            }

        } else {
            // With no remind entry, create mode shows the 5-minute default and edit mode shows
            // 不提醒. The bean itself is not changed.
            if (fromType == 1) {
                remindtimetv.setText("5分钟前提醒");
            } else {
                remindtimetv.setText("不提醒");
            }

        }


        //日程重复显示问题
        if (fromType == 1) {
            // In create mode the label is fixed, whatever repeatoption the bean holds.
            repeattv.setText("不重复");
        } else {
            // The prefix is the stored start time up to and including "日". Repeat ids 1 to 8
            // match repearlist built below, and any other id leaves the label unchanged.
            String month_day = mCreateOrEditScheduleBean.getStarttime().substring(0, mCreateOrEditScheduleBean.getStarttime().indexOf("日") + 1);
            // Ids 1 to 8 match repearlist below. For "2018年6月25日 20:30" with id 3, the label reads
            // "2018年6月25日 每周 重复".
            int repeatbeanid = mCreateOrEditScheduleBean.getRepeatoption();
            if (repeatbeanid == 1) {
                repeattv.setText("不重复");
            } else if (repeatbeanid == 2) {
                repeattv.setText(month_day + " " + "每天 重复");
            } else if (repeatbeanid == 3) {
                repeattv.setText(month_day + " " + "每周 重复");
            } else if (repeatbeanid == 4) {
                repeattv.setText(month_day + " " + "每月 重复");
            } else if (repeatbeanid == 5) {
                repeattv.setText(month_day + " " + "每年 重复");
            } else if (repeatbeanid == 6) {
                repeattv.setText(month_day + " " + "法定工作日 重复");
            } else if (repeatbeanid == 7) {
                repeattv.setText(month_day + " " + "农历每月 重复");
            } else if (repeatbeanid == 8) {
                repeattv.setText(month_day + " " + "农历每年 重复");
            }
        }
        //日程所属日历显示问题
        //通过日历的网络请求列表展示
        getCalendarList();
        //联系人显示问题
        contactBeanList = mCreateOrEditScheduleBean.getContactlist();
        if (contactBeanList != null && contactBeanList.size() > 0) {
            contactrl.setVisibility(View.VISIBLE);
            contactnametv.setText(contactBeanList.get(0).getName());
        } else {
            contactrl.setVisibility(View.GONE);
        }

        //参与者头像
        if (fromType == 2) {
            // Edit mode shows the avatars of the schedule's top users. getTopusers must not be
            // null here.
            List<String> uppics = new ArrayList<>();
            for (ScheduleBean.TopusersBean bean : mScheduleBean.getTopusers()) {
                uppics.add(bean.getAvatarurl());
            }
            upadteJoinerMsgs(uppics);
        } else {
            // Create mode starts the participant avatars with the logged-in user's avatar. Later
            // additions are merged into this same list by onActivityResult.
            joinerStrLists.add(AppCache.Companion.getUserCache().getUserinfo().getAvatar());
            upadteJoinerMsg(joinerStrLists);
        }
        //位置显示问题
        positionStr = mCreateOrEditScheduleBean.getPosition();
        if (!TextUtils.isEmpty(positionStr)) {
            positionrl.setVisibility(View.VISIBLE);
            positiontv.setText(positionStr);
        } else {
            positionrl.setVisibility(View.GONE);
        }

        //链接显示问题
        if (!TextUtils.isEmpty(mCreateOrEditScheduleBean.getLinks())) {
            linksrl.setVisibility(View.VISIBLE);
            linkstv.setText(mCreateOrEditScheduleBean.getLinks());
        } else {
            linksrl.setVisibility(View.GONE);
        }
        //备注显示问题
        if (!TextUtils.isEmpty(mCreateOrEditScheduleBean.getRemarks())) {
            remarksrl.setVisibility(View.VISIBLE);
            remarkstv.setText(mCreateOrEditScheduleBean.getRemarks());
        } else {
            remarksrl.setVisibility(View.GONE);
        }
        //图片显示问题添加一项
        if (mCreateOrEditScheduleBean.getPiclist() != null && mCreateOrEditScheduleBean.getPiclist().size() > 0) {
            // A copy: the "添加" tile must not go into the schedule's own pictures.
            List<CommentPicListBean> pushlist = new ArrayList<>(mCreateOrEditScheduleBean.getPiclist());
            CommentPicListBean addTestBean = new CommentPicListBean();
            // Pictures are capped at 9. Below 9 an extra tile whose pic is "添加" is appended, so
            // the grid shows at most 9 tiles. At 9 the pictures are shown without it.
            if (pushlist.size() < 9) {
                addTestBean.setPic("添加");
                pushlist.add(addTestBean);
                mPhotoAdapter.replaceData(pushlist);
            } else {
                mPhotoAdapter.replaceData(mCreateOrEditScheduleBean.getPiclist());
            }

        } else {
            // With no pictures the grid holds only the "添加" tile.
            List<CommentPicListBean> firstpushlist = new ArrayList<>();
            CommentPicListBean addTestBean = new CommentPicListBean();
            addTestBean.setPic("添加");
            firstpushlist.add(addTestBean);
            mPhotoAdapter.replaceData(firstpushlist);
        }

        //初始化重复的列表
        RepeatListBean bean1 = new RepeatListBean();
        // Each entry's id is the repeatoption value sent with the bean. Entries start unchecked,
        // and the repeat dialog checks the current option when it is first built.
        bean1.id = 1;
        bean1.name = "不重复";
        bean1.ischeck = false;
        RepeatListBean bean2 = new RepeatListBean();
        bean2.id = 2;
        bean2.name = "每天";
        bean2.ischeck = false;
        RepeatListBean bean3 = new RepeatListBean();
        bean3.id = 3;
        bean3.name = "每周";
        bean3.ischeck = false;
        RepeatListBean bean4 = new RepeatListBean();
        bean4.id = 4;
        bean4.name = "每月";
        bean4.ischeck = false;
        RepeatListBean bean5 = new RepeatListBean();
        bean5.id = 5;
        bean5.name = "每年";
        bean5.ischeck = false;
        RepeatListBean bean6 = new RepeatListBean();
        bean6.id = 6;
        bean6.name = "法定工作日";
        bean6.ischeck = false;
        RepeatListBean bean7 = new RepeatListBean();
        bean7.id = 7;
        bean7.name = "农历每月";
        bean7.ischeck = false;
        RepeatListBean bean8 = new RepeatListBean();
        bean8.id = 8;
        bean8.name = "农历每年";
        bean8.ischeck = false;

        // Added in id order so entry n sits at index n - 1. The repeat case relies on this when it
        // calls repearlist.get(repeatoption - 1). Running getData a second time would append a
        // second set of eight.
        repearlist.add(bean1);
        repearlist.add(bean2);
        repearlist.add(bean3);
        repearlist.add(bean4);
        repearlist.add(bean5);
        repearlist.add(bean6);
        repearlist.add(bean7);
        repearlist.add(bean8);
    }


    /**
     * The first four participant avatar slots and the count label. Filling them is left to
     * upadteJoinerMsg and upadteJoinerMsgs.
     */
    private ImageView joiner1;
    private ImageView joiner2;
    private ImageView joiner3;
    private ImageView joiner4;
    private TextView joinernumtv;
    private RelativeLayout joinerrl;
    /**
     * Rows whose taps go to onClick, which tells them apart by view id.
     */
    private RelativeLayout starttimerl;
    private RelativeLayout remindtimerl;
    private RelativeLayout remindtyperl;
    private RelativeLayout repeatrl;
    private RelativeLayout calendarrl;
    private RelativeLayout contactrl;
    private RelativeLayout positionrl;

    private RelativeLayout linksrl;
    private RelativeLayout remarksrl;
    private ImageView addphotoiv;
    private RelativeLayout remindrl;
    private RelativeLayout repeatBottomrl;
    private RelativeLayout joinerBottomrl;
    private RelativeLayout calendarBottomrl;
    private RelativeLayout contactBottomrl;
    private RelativeLayout positionBottomrl;
    private RelativeLayout linksBottomrl;
    private RelativeLayout remarksBottomrl;
    private RelativeLayout photoBottomrl;
    private RelativeLayout photorl;

    /**
     * Title input. Its text is copied into the bean only when 完成 is tapped.
     */
    private EditText titleet;
    /**
     * Start time label, set from starttimeStr by getData and by the picker's finish button.
     */
    private TextView starttimetv;
    private TextView remindtimetv;//提醒时间
    private TextView remindtypetv;//提醒方式
    private TextView repeattv;
    private TextView calendartv;
    private TextView positiontv;
    private TextView linkstv;
    private TextView remarkstv;
    private TextView contactnametv;
    private RecyclerView recyclerView;
    /**
     * Grid adapter for the picture tiles, always fed a copy of the bean's pictures, optionally
     * followed by the "添加" tile.
     */
    private ScheduleEditPhotoAdapter mPhotoAdapter;
    private TextView notifyTimetv;//  通知时间


    /**
     * 自定义的底部dialog
     */

    private BottomScheduleEdittextDialog linksDialog;
    /**
     * Dialogs built the first time their row is tapped and reused after that. Each captures its
     * data at build time.
     */
    private BottomScheduleEdittextDialog remarksDialog;
    private BottomRepeatListDialog repeatListDialog;
    private AddScheduleRemindDialog remindDialog;
    private BottomCalendarListDialog calendarListDialog;


    /**
     * 提醒、列表类数据
     */

    private List<RepeatListBean> repearlist = new ArrayList<>();//重复列表
    /**
     * Reserved for participant members. The shown code only creates it.
     */
    private List<ParterMemberBean> manBeanList = new ArrayList<>();//参与日程的人员

    /**
     * Composed start label: padded date, DateUtils display text and time, as built in getData and
     * the picker's finish handler.
     */
    private String starttimeStr;
    /**
     * Last composed remind-time label, without a trailing comma.
     */
    private String remindtimeStr;
    private String remindtypeStr;
    private String repeatStr;
    private int mFromType;
    private String calendarStr;
    private String positionStr;

    private String linksStr;
    private String remarkStr;

    /**
     * Views inside the picker's custom layout. They are looked up each time the start-time row
     * opens the picker.
     */
    private TextView schedule_start_date;
    private TextView schedule_start_time;
    private TextView schedule_end_date;
    private TextView schedule_end_time;
    private TextView setstartorend_tv;
    /**
     * Initial date handed to the picker, taken from the bean's start time on first open.
     */
    private Calendar selectedDate;
    /**
     * Start chosen in the picker. While it is null the picker has never been opened, and the next
     * tap on the start row builds the picker and fills this from the bean.
     */
    private Date compareStartDate;
    /**
     * End chosen in the picker. Null means no end, either because the bean had none or because a
     * later start caught up with it.
     */
    private Date compareEndDate;
    private TimePickerView pvCustomLunar;
    /**
     * Text forms of compareStartDate and compareEndDate cut from getTime: characters 0 to 10 are
     * the date, such as "2018年06月25日", and 12 to 16 are the time, such as "20:30".
     */
    private String startDateStr;
    private String startTimeStr;
    private String endTimeStr;
    private String endDateStr;
    private LinearLayout startDatell;
    private LinearLayout endDatell;
    private CheckBox end_date_select;
    private CheckBox lunar_select;
    /**
     * Mirrors the end-time checkbox. It gates switching the picker to the end field and writing
     * endtime on finish.
     */
    private boolean isEndDateSelect = false;//默认false
    /**
     * Lunar display switch, shared by the picker labels, the lunar checkbox and the finish button,
     * which stores it as islunar 1 or 2.
     */
    private boolean isLunarSelect;//农历默认false

    /**
     * Which field the picker is editing: 1 is the start, 2 is the end. onTimeSelect branches on
     * it.
     */
    private int type = 1;


    /**
     * First remind entry shown by getData.
     */
    private CommonRemindBean remindtimeBean;//提醒时间

    /**
     * Avatars of the schedule being edited, read again when participants are added.
     */
    private List<ScheduleBean.TopusersBean> topusers;

    private MyCalendarPlanListBean mMyCalendarPlanListBean;
    /**
     * Calendars returned by getCalendarList, searched by planid to name the bean's calendar.
     */
    private List<MyCalendarPlanListBean.PlanlistBean> planlist = new ArrayList<>();
    /**
     * Edit-mode avatar list, built in onActivityResult from the top users plus newly added
     * members, without duplicate URLs.
     */
    private List<String> joinerStrList = new ArrayList<>();
    private List<String> joinerStrLists = new ArrayList<>();//参与者头像
    /**
     * Remind channels shown in the type label. getData and the remind dialog both point it at the
     * bean's current list.
     */
    private List<CreateOrEditScheduleBean.RemindtypelistBean> remindtypelist = new ArrayList<>();//日程提醒类型
    private List<CommonRemindBean> remindtimelist = new ArrayList<>();//日程提醒时间

    /**
     * Last picture list returned by the picture screen, plus the "添加" tile when it holds fewer
     * than 9 pictures.
     */
    private List<CommentPicListBean> picList = new ArrayList<>();
    /**
     * The bean's contact list, read again after getData and after the contact screen returns.
     */
    private List<CommonContactBean> contactBeanList = new ArrayList<>();

    /**
     * Reads the Intent, wires the title bar, rows and photo grid, and calls getData last, because
     * getData writes into the views and the adapter set up here.
     */
    @Override
    protected void initView() {
        // Missing extras fall back to 0 for plan id, schedule id and fromtype, and to 3 for
        // isShare.
        mPlanid = getIntent().getIntExtra(AppExtrats.EXTRA_PLAN_ID, 0);
        isShare = getIntent().getIntExtra("isShare", 3);
        scheduleid = getIntent().getIntExtra("scheduleid", 0);
        fromType = getIntent().getIntExtra("fromtype", 0);
        //1-表示从创建而来，2-表示编辑而来
        if (fromType == 1) {
            // In create mode the whole working bean comes from the caller. If the extra is absent
            // the field becomes null.
            mCreateOrEditScheduleBean = (CreateOrEditScheduleBean) getIntent().getSerializableExtra(AppExtrats.EXTRA_SCHEDULE_CREATE_OR_EDIT_INFO);
        }
        if (fromType == 2) {
            // In edit mode the source schedule is kept, and getData copies it into the working
            // bean.
            mScheduleBean = (ScheduleBean) getIntent().getSerializableExtra(AppExtrats.EXTRA_EDIT_SCHEDULE);
        }
        // The base toolbar is hidden. The layout's own title bar supplies the back arrow, the
        // title and the 完成 button.
        toolbar.setVisibility(View.GONE);
        TextView titletv = (TextView) findViewById(R.id.title_tv);
        titletv.setText("编辑日程");
        findViewById(R.id.left_iv).setVisibility(View.VISIBLE);
        findViewById(R.id.left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView righttv = findViewById(R.id.right_tv);
        righttv.setText("完成");
        findViewById(R.id.right_tv).setVisibility(View.VISIBLE);
        // Submits the working bean as it stands. Every other field has already been written by
        // dialogs, the picker or sub-screens.
        righttv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The title is the one field taken from its view at submit time, so typing needs
                // no listener.
                mCreateOrEditScheduleBean.setTitle(titleet.getText().toString());

                int firstplanid = mPlanid;
                if (fromType == 1) {
                    firstplanid = mCreateOrEditScheduleBean.getPlanid();
                } else if (fromType == 2) {
                    firstplanid = mScheduleBean.getPlanid();
                }
                // Posts with the bean's current planid, which the calendar dialog may have
                // changed, and the schedule id from the Intent.
                new ScheduleData().publicSchdule(mCreateOrEditScheduleBean.getPlanid(), scheduleid, mCreateOrEditScheduleBean, new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String responseBean) {
                        // On success the screen closes.
                        ToastUtils2.show(EditScheduleActivity.this, "日程编辑内容提交成功！");
                        finish();
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        // On failure the screen stays open with all edits intact, so 完成 can be
                        // tapped again.
                        ToastUtils2.show(EditScheduleActivity.this, "日程编辑内容提交失败！");
                    }

                    @Override
                    public void onCompleted() {

                    }
                });

            }
        });
        findViewById(R.id.left_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleet = (EditText) findViewById(R.id.title_content);
        starttimetv = (TextView) findViewById(R.id.start_time_content);
        remindtimetv = (TextView) findViewById(R.id.remind_time_content);
        remindtypetv = (TextView) findViewById(R.id.remind_type_content);
        repeattv = (TextView) findViewById(R.id.repeat_content);
        calendartv = (TextView) findViewById(R.id.calendar_content);
        positiontv = (TextView) findViewById(R.id.position_content);
        linkstv = (TextView) findViewById(R.id.links_content);
        remarkstv = (TextView) findViewById(R.id.remarks_content);
        contactnametv = (TextView) findViewById(R.id.contact_name);
        starttimerl = (RelativeLayout) findViewById(R.id.start_time_top_rl);
        // Every row uses this activity as its click listener, and onClick dispatches on view id.
        starttimerl.setOnClickListener(this);

        remindtimerl = (RelativeLayout) findViewById(R.id.remind_time_top_rl);
        remindtimerl.setOnClickListener(this);
        remindtyperl = (RelativeLayout) findViewById(R.id.remind_type_top_rl);
        remindtyperl.setOnClickListener(this);
        repeatrl = (RelativeLayout) findViewById(R.id.repeat_top_rl);
        repeatrl.setOnClickListener(this);

        calendarrl = (RelativeLayout) findViewById(R.id.calendar_top_rl);
        calendarrl.setOnClickListener(this);
        contactrl = (RelativeLayout) findViewById(R.id.contact_top_rl);
        contactrl.setOnClickListener(this);

        positionrl = (RelativeLayout) findViewById(R.id.position_top_rl);
        positionrl.setOnClickListener(this);
        linksrl = (RelativeLayout) findViewById(R.id.links_top_rl);
        linksrl.setOnClickListener(this);
        remarksrl = (RelativeLayout) findViewById(R.id.remarks_top_rl);
        remarksrl.setOnClickListener(this);

        ///显示、弹出列表
        remindrl = (RelativeLayout) findViewById(R.id.remind_rl);
        // Bottom rows repeat the actions of the top rows, as the shared cases in onClick show.
        remindrl.setOnClickListener(this);

        repeatBottomrl = (RelativeLayout) findViewById(R.id.repeat_rl);
        repeatBottomrl.setOnClickListener(this);

        calendarBottomrl = (RelativeLayout) findViewById(R.id.calendar_bottom_rl);
        calendarBottomrl.setOnClickListener(this);
        contactBottomrl = (RelativeLayout) findViewById(R.id.contact_bottom_rl);
        contactBottomrl.setOnClickListener(this);

        positionBottomrl = (RelativeLayout) findViewById(R.id.position_bottom_rl);
        positionBottomrl.setOnClickListener(this);
        linksBottomrl = (RelativeLayout) findViewById(R.id.links_bottom_rl);
        linksBottomrl.setOnClickListener(this);
        remarksBottomrl = (RelativeLayout) findViewById(R.id.remarks_bottom_rl);
        remarksBottomrl.setOnClickListener(this);
        photoBottomrl = (RelativeLayout) findViewById(R.id.photo_bottom_rl);
        photoBottomrl.setOnClickListener(this);
        photorl = (RelativeLayout) findViewById(R.id.photo_rl);
        photorl.setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.schedule_photo_rv);
        mPhotoAdapter = new ScheduleEditPhotoAdapter();
        // Three columns, so 9 tiles fill three rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(10, 10);
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setAdapter(mPhotoAdapter);
        // A tap on any tile, picture or "添加", opens the picture screen unless 9 pictures are
        // already set.
        mPhotoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //处理图片
                if (mCreateOrEditScheduleBean.getPiclist() != null && mCreateOrEditScheduleBean.getPiclist().size() >= 9) {
                    ToastUtils2.show(EditScheduleActivity.this, "日程最多设置9张图片！");
                } else {
                    Intent intent = new Intent(EditScheduleActivity.this, AddScheduleImageActivity.class);
                    intent.putExtra(AppExtrats.EXTRA_SCHEDULE_CREATE_OR_EDIT_INFO, mCreateOrEditScheduleBean);
                    // The picture screen gets the working bean. Its result comes back with request
                    // code 2.
                    startActivityForResult(intent, 2);
                }

            }
        });
        // Removes a picture from the bean itself, then redraws the grid from a fresh list.
        mPhotoAdapter.setOnCloseClickListener(new ScheduleEditPhotoAdapter.OnCloseClickListener() {
            @Override
            public void toClosePhoto(CommentPicListBean commentPicListBean) {
                // Pictures are matched by their pic string, and only the first match is removed,
                // so duplicates go one at a time.
                for (int i = 0; i < mCreateOrEditScheduleBean.getPiclist().size(); i++) {
                    if (mCreateOrEditScheduleBean.getPiclist().get(i).getPic().equals(commentPicListBean.getPic())) {
                        mCreateOrEditScheduleBean.getPiclist().remove(i);
                        CommentPicListBean addTestBean = new CommentPicListBean();
                        addTestBean.setPic("添加");
                        List<CommentPicListBean> newlist = new ArrayList<>();
                        // The remaining pictures get the "添加" tile appended. With none left, the
                        // grid shows the tile alone.
                        if (mCreateOrEditScheduleBean.getPiclist() != null && mCreateOrEditScheduleBean.getPiclist().size() > 0) {
                            if (mCreateOrEditScheduleBean.getPiclist().size() < 9) {
                                newlist.addAll(mCreateOrEditScheduleBean.getPiclist());
                                newlist.add(addTestBean);
                            }
                            mPhotoAdapter.replaceData(newlist);
                        } else {
                            newlist.add(addTestBean);
                            mPhotoAdapter.replaceData(newlist);
                        }
                        // Removal shifts later indexes, so the loop stops after the first match.
                        break;
                    }
                }
            }
        });

        //数据的初始化
        getData();
    }

    /**
     * Dispatches row taps. Dialogs and the picker change the bean in place; child screens get the
     * bean and report back through onActivityResult with their request code.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            //开始时间
            case R.id.start_time_top_rl:
                // The picker is created only on the first tap. Later taps reopen it with the
                // values picked before, even after a cancel.
                if (compareStartDate == null) {
                    // The bean's start and end text are parsed by DateUtils.parseDate, which is
                    // also given fromType.
                    Date startDate = DateUtils.parseDate(mCreateOrEditScheduleBean.getStarttime(), fromType);
                    compareEndDate = DateUtils.parseDate(mCreateOrEditScheduleBean.getEndtime(), fromType);
                    // The picker opens on the schedule's start.
                    inittimepicker(DateUtils.toCalendar(startDate));
                    compareStartDate = startDate;
                    // getTime gives "yyyy年MM月dd日 HH:mm:ss", so characters 0 to 10 are the date and
                    // 12 to 16 are HH:mm.
                    startDateStr = getTime(compareStartDate).substring(0, 11);
                    startTimeStr = getTime(compareStartDate).substring(12, 17);
                    // A schedule without an end has none to show until one is picked.
                    if (compareEndDate != null) {
                        endDateStr = getTime(compareEndDate).substring(0, 11);
                        endTimeStr = getTime(compareEndDate).substring(12, 17);
                    }
                }
                pvCustomLunar.show();

                //这里把要用的控件id再获取一次

                startDatell = (LinearLayout) findViewById(R.id.start_time_ll);
                // These lookups on the activity run after show(). The picker's layout sits inside
                // this activity's content view, given through setDecorView, so the activity can
                // find them.
                endDatell = (LinearLayout) findViewById(R.id.end_time_ll);
                schedule_start_date = (TextView) findViewById(R.id.set_start_time);
                schedule_start_time = (TextView) findViewById(R.id.set_start_minute);
                schedule_end_date = (TextView) findViewById(R.id.set_end_time);
                schedule_end_time = (TextView) findViewById(R.id.set_end_minute);
                end_date_select = (CheckBox) findViewById(R.id.check_end_time);
                setstartorend_tv = (TextView) findViewById(R.id.startorend_set);
                lunar_select = (CheckBox) findViewById(R.id.lunar_open);

                // Listeners are set again on every opening, and each new one replaces the last.
                startDatell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setstartorend_tv.setText("开始");
                        type = 1;
                    }
                });
                // The end field can only be chosen while the end checkbox is on. Otherwise taps
                // leave type at 1.
                endDatell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (isEndDateSelect) {
                            setstartorend_tv.setText("结束");
                            type = 2;
                        }
                    }
                });

                end_date_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        //开启或者关闭结束时间
                        isEndDateSelect = b;
                        // Turning the end off resets only the labels and type. compareEndDate
                        // stays, so turning it back on restores the previous end.
                        if (!isEndDateSelect) {
                            type = 1;
                            setstartorend_tv.setText("开始");
                            schedule_end_date.setText("尚未设置");
                            schedule_end_date.setTextColor(getResources().getColor(R.color.colorHomeBlackText));
                            schedule_end_time.setText("");
                        } else {
                            type = 2;
                            setstartorend_tv.setText("结束");
                            // compareEndDate is null while no end has been picked, and a start
                            // picked at or after the old end clears it to null.
                            if (compareEndDate != null) {
                                endDateStr = getTime(compareEndDate).substring(0, 11);
                                endTimeStr = getTime(compareEndDate).substring(12, 17);
                            }

                            // The lunar label needs a date, so without an end the padded text,
                            // possibly empty, is shown instead.
                            if (isLunarSelect && compareEndDate != null) {
                                schedule_end_date.setText(toLunar(compareEndDate));
                            } else {
                                schedule_end_date.setText(endDateStr);
                            }
                            schedule_end_time.setText(endTimeStr);
                        }
                    }
                });

                // Labels are refreshed from the current state on each opening, in lunar form when
                // isLunarSelect is on.
                if (isLunarSelect) {
                    schedule_start_date.setText(toLunar(compareStartDate));
                } else {
                    schedule_start_date.setText(startDateStr);
                }
                schedule_start_time.setText(startTimeStr);

                if (isLunarSelect && compareEndDate != null) {
                    schedule_end_date.setText(toLunar(compareEndDate));
                } else {
                    schedule_end_date.setText(endDateStr);
                }
                schedule_end_time.setText(endTimeStr);
                break;

            case R.id.calendar_bottom_rl:
            case R.id.calendar_top_rl:
                // Nothing happens until the plan list has loaded.
                if (mMyCalendarPlanListBean == null) {
                    break;
                }
                // Built once with the list as first loaded. Later loads of the list do not reach
                // this dialog.
                if (calendarListDialog == null) {
                    calendarListDialog = new BottomCalendarListDialog.Builder(EditScheduleActivity.this)
                            .setData(mMyCalendarPlanListBean.getPlanlist())
                            .setSubmitClickListener(new BottomCalendarListDialog.onSubmitClickListener() {
                                @Override
                                public void onSubmitClick(MyCalendarPlanListBean.PlanlistBean bean) {
                                    // Choosing a calendar changes the bean's planid, which is what
                                    // submit posts with.
                                    mCreateOrEditScheduleBean.setPlanid(bean.getPlanid());
                                    calendartv.setText(bean.getPlanname());
                                }
                            }).create();
                }
                calendarListDialog.show();
                break;

            case R.id.contact_bottom_rl:
            case R.id.contact_top_rl:
                // The contact screen gets the bean and returns with request code 4.
                Intent intent1 = new Intent(EditScheduleActivity.this, ScheduleUserPhoneActivity.class);
                intent1.putExtra(AppExtrats.EXTRA_SCHEDULE_CREATE_OR_EDIT_INFO, mCreateOrEditScheduleBean);
                startActivityForResult(intent1, 4);
                break;

            case R.id.position_bottom_rl:
            case R.id.position_top_rl:
                // The address search gets the bean and returns with request code 1.
                intent = new Intent(EditScheduleActivity.this, LocationSearchAddressActivity.class);
                intent.putExtra(AppExtrats.EXTRA_SCHEDULE_CREATE_OR_EDIT_INFO, mCreateOrEditScheduleBean);
                startActivityForResult(intent, 1);
                break;
            case R.id.links_bottom_rl:
            case R.id.links_top_rl:
                // Links and remarks share one screen and request code 3. The "fromtype" extra
                // tells them apart: 2 for links, 1 for remarks.
                intent = new Intent(EditScheduleActivity.this, AddScheduleLinksOrRemarksActivity.class);
                intent.putExtra(AppExtrats.EXTRA_SCHEDULE_CREATE_OR_EDIT_INFO, mCreateOrEditScheduleBean);
                intent.putExtra("title", "添加链接");
                intent.putExtra("hitstr", "请输入链接");
                intent.putExtra("fromtype", 2);
                startActivityForResult(intent, 3);
                break;

            case R.id.remarks_bottom_rl:
            case R.id.remarks_top_rl:
                intent = new Intent(EditScheduleActivity.this, AddScheduleLinksOrRemarksActivity.class);
                intent.putExtra(AppExtrats.EXTRA_SCHEDULE_CREATE_OR_EDIT_INFO, mCreateOrEditScheduleBean);
                intent.putExtra("title", "添加备注");
                intent.putExtra("hitstr", "请描述一下日程详细内容");
                intent.putExtra("fromtype", 1);
                startActivityForResult(intent, 3);
                break;

            case R.id.photo_bottom_rl:
                // Same limit of 9 as a tile tap, checked against the bean's pictures.
                if (mCreateOrEditScheduleBean.getPiclist() != null && mCreateOrEditScheduleBean.getPiclist().size() >= 9) {
                    ToastUtils2.show(EditScheduleActivity.this, "日程最多设置9张图片！");
                } else {
                    intent = new Intent(EditScheduleActivity.this, AddScheduleImageActivity.class);
                    intent.putExtra(AppExtrats.EXTRA_SCHEDULE_CREATE_OR_EDIT_INFO, mCreateOrEditScheduleBean);
                    startActivityForResult(intent, 2);
                }
                break;
            //设置提醒时间
            case R.id.remind_rl:
            case R.id.remind_type_top_rl:
            case R.id.remind_time_top_rl:
                // Built once and handed the bean as it stood then. Changes arrive through the
                // RemindData callback.
                if (remindDialog == null) {
                    remindDialog = new AddScheduleRemindDialog.Builder(EditScheduleActivity.this)
                            .setIsfullday(false)//全天日程默认不传
                            .setCurIndex(0)//默认为0
                            .setData(mCreateOrEditScheduleBean)
                            .setPositive(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .setReminddata(new AddScheduleRemindDialog.RemindData() {
                                @Override
                                public void remindData(View view, CreateOrEditScheduleBean bean) {
                                    // Copies the dialog's choices into the working bean before any
                                    // labels are built.
                                    mCreateOrEditScheduleBean.setRemindtypelist(bean.getRemindtypelist());
                                    mCreateOrEditScheduleBean.setRemindlist(bean.getRemindlist());
                                    if (bean.getRemindlist() != null && bean.getRemindlist().size() > 0) {
                                        CommonRemindBean beanchecke = bean.getRemindlist().get(0);
                                        String showtime = "";
                                        // Labels here use the full-width comma "，" and the 提前
                                        // wording, unlike getData. For example isontime 1 with
                                        // minutes [10] shows "正点，提前10分钟".
                                        if (beanchecke.getIsontime() == 1) {
                                            showtime = showtime + "";
                                            showtime = showtime + "正点" + "，";
                                        }
                                        if (beanchecke.getMinute() != null && beanchecke.getMinute().size() > 0) {
                                            for (int i = 0; i < beanchecke.getMinute().size(); i++) {
                                                // Minute values 5 and 10 get their own labels, and
                                                // any other minute value is shown as 提前30分钟.
                                                if (beanchecke.getMinute().get(i).getM() == 5) {
                                                    showtime = showtime + "提前5分钟" + "，";
                                                } else if (beanchecke.getMinute().get(i).getM() == 10) {
                                                    showtime = showtime + "提前10分钟" + "，";
                                                } else {
                                                    showtime = showtime + "提前30分钟" + "，";
                                                }
                                            }
                                        }
                                        // Any non-empty hour list gives one 提前1小时 label.
                                        if (beanchecke.getHour() != null && beanchecke.getHour().size() > 0) {
                                            showtime = showtime + "提前1小时" + "，";
                                        }
                                        if (beanchecke.getDay() != null && beanchecke.getDay().size() > 0) {
                                            for (int j = 0; j < beanchecke.getDay().size(); j++) {
                                                // Day value 1 shows 提前1天, and any other day value
                                                // shows 提前3天.
                                                if (beanchecke.getDay().get(j).getD() == 1) {
                                                    showtime = showtime + "提前1天" + "，";
                                                } else {
                                                    showtime = showtime + "提前3天" + "，";
                                                }
                                            }
                                        }
                                        // isremind becomes 1 when any label was built and 2
                                        // otherwise, so the flag follows what is shown.
                                        if (!TextUtils.isEmpty(showtime)) {
                                            remindtimetv.setText(showtime.substring(0, showtime.length() - 1));
                                            mCreateOrEditScheduleBean.setIsremind(1);
                                        } else {
                                            remindtimetv.setText("未设置");
                                            mCreateOrEditScheduleBean.setIsremind(2);
                                        }
                                    } else {
                                        remindtimetv.setText("未设置");
                                        mCreateOrEditScheduleBean.setIsremind(2);
                                    }
                                    mCreateOrEditScheduleBean.setRemindtypelist(bean.getRemindtypelist());
                                    // Keeps the field pointing at the list now held by the bean.
                                    remindtypelist = bean.getRemindtypelist();
                                    String remindType = "";
                                    if (remindtypelist != null && remindtypelist.size() > 0) {
                                        for (CreateOrEditScheduleBean.RemindtypelistBean ty : remindtypelist) {
                                            if (ty.getRtype() == 1) {
                                                remindType = remindType + "APP" + ",";
                                            } else if (ty.getRtype() == 2) {
                                                remindType = remindType + "短信" + ",";
                                            } else if (ty.getRtype() == 3) {
                                                remindType = remindType + "电话" + ",";
                                            } else if (ty.getRtype() == 4) {
                                                remindType = remindType + "公众号" + ",";
                                            }
                                        }
                                        // Drops the trailing comma, for example "APP,电话," becomes
                                        // "APP,电话".
                                        remindtypeStr = remindType.substring(0, remindType.length() - 1);
                                        remindtypetv.setText(remindtypeStr);
                                    } else {
                                        // No channel chosen shows 不提醒.
                                        remindtypetv.setText("不提醒");
                                    }
                                }
                            }).create();
                }
                remindDialog.show();
                break;
            //重复
            case R.id.repeat_rl:
            case R.id.repeat_top_rl:
                // Built once. The current repeatoption must be 1 to 8, because it indexes
                // repearlist as id - 1.
                if (repeatListDialog == null) {
                    int repeatbeanid = mCreateOrEditScheduleBean.getRepeatoption();
                    RepeatListBean repeatbean = repearlist.get(repeatbeanid - 1);
                    // Only the option current at build time is checked. Later changes are tracked
                    // by the dialog.
                    repeatbean.ischeck = true;
                    repeatListDialog = new BottomRepeatListDialog.Builder(EditScheduleActivity.this)
                            .setData(repearlist)
                            .setSubmitClickListener(new BottomRepeatListDialog.onSubmitClickListener() {
                                @Override
                                public void onSubmitClick(RepeatListBean bean) {
                                    // Stores the chosen id, which submit posts as repeatoption.
                                    mCreateOrEditScheduleBean.setRepeatoption(bean.id);
                                    if (bean.id == 1) {
                                        repeattv.setText("不重复");
                                    } else {
                                        // The label prefix is the first 11 characters of the start
                                        // time. For the padded "2018年06月25日 20:30:00" that is
                                        // "2018年06月25日".
                                        String timestr = mCreateOrEditScheduleBean.getStarttime().substring(0, 11);
                                        repeattv.setText(timestr + " " + bean.name + " " + "重复");
                                    }

                                }
                            }).create();
                }
                repeatListDialog.show();
                break;
        }

    }

    /**
     * Turns each child screen's result into labels, keyed by the request code used when it was
     * started. Canceled results change nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //参与人的添加
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            List<ParterMemberBean> beanList = (List<ParterMemberBean>) data.getSerializableExtra("list");
            // Create mode merges into joinerStrLists, which already holds the user's own avatar
            // from getData.
            if (fromType == 1) {
                for (ParterMemberBean bean : beanList) {
                    if (!joinerStrLists.contains(bean.getAvatarurl())) {
                        joinerStrLists.add(bean.getAvatarurl());
                    }
                }
                upadteJoinerMsg(joinerStrLists);
            }
            if (fromType == 2) {
                // Edit mode rebuilds from the schedule's top users first, then adds the new
                // members, skipping URLs already present.
                topusers = mScheduleBean.getTopusers();
                for (ScheduleBean.TopusersBean map : topusers) {
                    if (!joinerStrList.contains(map.getAvatarurl())) {
                        joinerStrList.add(map.getAvatarurl());
                    }
                }
                for (ParterMemberBean bean : beanList) {
                    if (!joinerStrList.contains(bean.getAvatarurl())) {
                        joinerStrList.add(bean.getAvatarurl());
                    }
                }
                upadteJoinerMsgs(joinerStrList);
            }
        }
        //地址的添加
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // The position comes back as a string extra. Only positionStr and the label change
            // here.
            positionStr = data.getStringExtra("position");
            //展示地址
            if (!TextUtils.isEmpty(positionStr)) {
                //展示地址
                positionrl.setVisibility(View.VISIBLE);
                positiontv.setText(positionStr);
            } else {
                //隐藏
                positionrl.setVisibility(View.GONE);
            }
        }

        //图片的时候的添加
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            // A copy, for the same reason: the list is the schedule's own pictures.
            picList = new ArrayList<>((List<CommentPicListBean>) data.getSerializableExtra("piclist"));
            // The returned pictures are shown with a "添加" tile while there are fewer than 9. An
            // empty result hides the grid.
            if (picList != null && picList.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                CommentPicListBean addTestBean1 = new CommentPicListBean();
                if (picList.size() < 9) {
                    addTestBean1.setPic("添加");
                    picList.add(addTestBean1);
                    mPhotoAdapter.replaceData(picList);
                } else {
                    mPhotoAdapter.replaceData(picList);
                }
            } else {
                recyclerView.setVisibility(View.GONE);
            }
        }
        //备注和链接的添加
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            // Request 3 reads the working bean, not the result Intent, so it shows whatever
            // remarks and links the bean holds by then, including a bean replaced through
            // onMessageEvent.
            if (!TextUtils.isEmpty(mCreateOrEditScheduleBean.getRemarks())) {
                remarksrl.setVisibility(View.VISIBLE);
                remarkstv.setText(mCreateOrEditScheduleBean.getRemarks());
            } else {
                //隐藏
                remarksrl.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(mCreateOrEditScheduleBean.getLinks())) {
                linksrl.setVisibility(View.VISIBLE);
                linkstv.setText(mCreateOrEditScheduleBean.getLinks());
            } else {
                //隐藏
                linksrl.setVisibility(View.GONE);
            }
        }

        //联系人的添加
        if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
            // Contacts are likewise read from the working bean, and only the first name is shown.
            contactBeanList = mCreateOrEditScheduleBean.getContactlist();
            if (contactBeanList != null && contactBeanList.size() > 0) {
                contactrl.setVisibility(View.VISIBLE);
                contactnametv.setText(contactBeanList.get(0).getName());
            } else {
                //隐藏
                contactrl.setVisibility(View.GONE);
            }
        }

    }

    @Override
    protected void onStart() {
        // onStart runs on every return to the screen, so registration is checked first to avoid
        // registering twice.
        super.onStart();
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters when the screen is destroyed, ending event delivery to this activity.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread. Only events with requeststatus -1 that carry a bean replace
     * the working bean.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OnCreateScheduleMessageBean bean) {
        LogUtils.e("@@@@ eventbus " + bean);
        if (bean.getRequeststatus() == -1) {
            if (bean.getBean() != null) {
                // The whole working bean is swapped. The labels are not redrawn here; rows that
                // read the bean pick the change up later.
                mCreateOrEditScheduleBean = bean.getBean();
            }
        }
    }


    //更新日程参与人员信息
    private void upadteJoinerMsg(List<String> uppics) {
    }

    private void upadteJoinerMsgs(List<String> uppics) {
    }


    /**
     * 农历日期转化
     *
     * @param date
     * @return
     */
    public String toLunar(Date date) {
        // Turns a solar date into text such as "2018年" + month name + day name, using the lunar
        // year, month and day that solarToLunar returns at indexes 0, 1 and 2.
        String nianStr, yueStr, riStr;
        // Year, month and day are cut from the padded getTime text: characters 0 to 3, 5 to 6 and
        // 8 to 9. "2018年06月25日" gives 2018, 6 and 25.
        int[] m = LunarCalendar.solarToLunar(Integer.valueOf(getTime(date).substring(0, 4))
                , Integer.valueOf(getTime(date).substring(5, 7))
                , Integer.valueOf(getTime(date).substring(8, 10)));
        nianStr = m[0] + "年";
        // A lunar month 12 with day 1 becomes 腊月初一. Numbers the two helpers do not cover become
        // empty text.
        yueStr = toChnMonth(m[1]);
        riStr = toChnDay(m[2]);
        return nianStr + yueStr + riStr;
    }


    /**
     * Formats a Date as "yyyy年MM月dd日 HH:mm:ss" in the default time zone. Every fixed substring
     * offset in this activity depends on this pattern.
     */
    private String getTime(Date date) {
        Log.d("getTime()", "choice date millis: " + date.getTime());
        // A new SimpleDateFormat is made per call, since that class is not thread-safe and keeps
        // no state here.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        return format.format(date);
    }


    /**
     * Builds the custom picker once, starting at selectdate. Its callbacks update the labels and
     * shared fields as the wheels move, and its finish button writes start time, end time and
     * islunar into the bean.
     */
    private void inittimepicker(Calendar selectdate) {

        selectedDate = selectdate;

        Calendar startDate = Calendar.getInstance();
        // Calendar months are 0-based, so 11 is December. The range runs from 1 December 1950 to 1
        // December 2100, with the time of day taken from now.
        startDate.set(1950, 11, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2100, 11, 1);


        //时间选择器 ，自定义布局
        pvCustomLunar = new TimePickerBuilder(EditScheduleActivity.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调

                // In lunar mode the converted date is only logged. The Date itself stays solar.
                if (pvCustomLunar.isLunarCalendar()) {//农历
                    int[] ldate = LunarCalendar.solarToLunar(Integer.valueOf(getTime(date).substring(0, 4))
                            , Integer.valueOf(getTime(date).substring(5, 7))
                            , Integer.valueOf(getTime(date).substring(8, 10)));
                    LogUtils.e("农历---" + ldate[0] + ldate[1] + ldate[2]);
                }

                // type 1 edits the start. A new start always replaces the old one.
                if (type == 1) {
                    startDateStr = getTime(date).substring(0, 11);
                    startTimeStr = getTime(date).substring(12, 17);
                    compareStartDate = date;
                    //防止出现结束日期小于开始日期的情况
                    if (compareEndDate != null) {
                        // compareTo below 1 means the end is at or before the new start. For
                        // example end 10:00 and new start 10:00 gives 0, and the end is cleared.
                        if (compareEndDate.compareTo(compareStartDate) < 1) {
                            schedule_end_date.setText("尚未设置");
                            schedule_end_date.setTextColor(getResources().getColor(R.color.colorHomeBlackText));
                            schedule_end_time.setText("");
                            compareEndDate = null;
                            endDateStr = "";
                            endTimeStr = "";
                        }
                    }


                    //开始
                    if (isLunarSelect) {
                        schedule_start_date.setText(toLunar(compareStartDate));
                    } else {
                        schedule_start_date.setText(startDateStr);
                    }
                    schedule_start_time.setText(startTimeStr);


                } else {

                    // The end must be strictly after the start. Picking exactly the start time is
                    // refused with a toast and changes nothing.
                    if (date.compareTo(compareStartDate) < 1) {
                        Toast.makeText(EditScheduleActivity.this, "结束日期不能早于或等于开始日期", Toast.LENGTH_SHORT).show();
                    } else {
                        //结束
                        compareEndDate = date;
                        endDateStr = getTime(date).substring(0, 11);
                        endTimeStr = getTime(date).substring(12, 17);
                        if (isLunarSelect) {
                            schedule_end_date.setText(toLunar(compareEndDate));
                        } else {
                            schedule_end_date.setText(endDateStr);
                        }
                        // A valid end is drawn in a different color from the 尚未设置 text.
                        schedule_end_date.setTextColor(getResources().getColor(R.color.colorsortname));
                        schedule_end_time.setText(endTimeStr);
                    }
                }
            }
        })
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.pickerview_custom_lunar, new CustomListener() {
                    // Wires the custom layout: finish, cancel and the lunar checkbox. The finish
                    // and cancel buttons are found on the picker's own view.
                    @Override
                    public void customLayout(View v) {
                        final View mainpicker = v;
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        final TextView tvCancel = (TextView) v.findViewById(R.id.cancel_tv);
                        // Finish is the only step that writes picker state into the bean: start
                        // time, islunar, then the end rule below.
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //切换农历
                                if (isLunarSelect) {
                                    // Lunar branch: islunar is stored as 1, and the stored start
                                    // is still the solar text from getTime.
                                    starttimetv.setText(toLunar(compareStartDate) + " " + startTimeStr);
                                    //开始时间
                                    mCreateOrEditScheduleBean.setIslunar(1);
                                    mCreateOrEditScheduleBean.setStarttime(getTime(compareStartDate));
                                    String timedata = mCreateOrEditScheduleBean.getStarttime();
                                    String dateweek = DateUtils.formatDisplayDate(DateUtils.parseToMillis(mCreateOrEditScheduleBean.getStarttime(), "yyyy年MM月dd日 HH:mm:ss"));
                                    starttimeStr = timedata.substring(0, 11) + " " + dateweek + " " + timedata.substring(11, 17);
                                    starttimetv.setText(starttimeStr);
                                } else {
                                    starttimetv.setText(startDateStr + " " + startTimeStr);

                                    //开始时间

                                    mCreateOrEditScheduleBean.setIslunar(2);
                                    // Solar branch: islunar 2, with the same stored start format
                                    // and label.
                                    mCreateOrEditScheduleBean.setStarttime(getTime(compareStartDate));
                                    String timedata = mCreateOrEditScheduleBean.getStarttime();
                                    String dateweek = DateUtils.formatDisplayDate(DateUtils.parseToMillis(mCreateOrEditScheduleBean.getStarttime(), "yyyy年MM月dd日 HH:mm:ss"));
                                    starttimeStr = timedata.substring(0, 11) + " " + dateweek + " " + timedata.substring(11, 17);
                                    starttimetv.setText(starttimeStr);
                                }

                                //结束时间
                                if (isEndDateSelect && compareEndDate != null) {
                                    // An end is written only while the end checkbox is on. No end
                                    // clears endtime to null. An end that exists while the
                                    // checkbox is off leaves the bean's old endtime as it was.
                                    mCreateOrEditScheduleBean.setEndtime(getTime(compareEndDate));
                                } else if (compareEndDate == null) {
                                    mCreateOrEditScheduleBean.setEndtime(null);
                                }

                                // The picker is closed only after the bean has been updated.
                                pvCustomLunar.dismiss();
                            }
                        });

                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancel only hides the picker. Values picked so far stay in the
                                // fields and reappear next time, but the bean is left unchanged.
                                pvCustomLunar.dismiss();
                            }
                        });
                        //农历复选框
                        CheckBox lunar_openbox = (CheckBox) v.findViewById(R.id.lunar_open);
                        // The checkbox starts from isLunarSelect, which getData took from the
                        // bean's islunar.
                        if (isLunarSelect) {
                            lunar_openbox.setChecked(true);

                        } else {
                            lunar_openbox.setChecked(false);
                        }
                        lunar_openbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                // Switches the wheels between lunar and solar and resizes the
                                // columns: year 0.8 and the rest 1 in lunar mode, year 1 and the
                                // rest 1.1 in solar mode.
                                pvCustomLunar.setLunarCalendar(b);
                                setTimePickerChildWeight(mainpicker, b ? 0.8f : 1f, !b ? 1.1f : 1f);
                                isLunarSelect = b;
                                // Relabels the start, and the end if one exists, in the chosen
                                // form without touching the stored dates.
                                if (isLunarSelect) {
                                    schedule_start_date.setText(toLunar(compareStartDate));
                                    if (compareEndDate != null) {
                                        schedule_end_date.setText(toLunar(compareEndDate));
                                    }
                                } else {
                                    schedule_start_date.setText(startDateStr);
                                    if (compareEndDate != null) {
                                        schedule_end_date.setText(endDateStr);
                                    }
                                }
                            }
                        });

                    }
                })
                .setType(new boolean[]{true, true, true, true, true, false})
                .isCenterLabel(false)
                .setDividerColor(Color.RED)
                .setLunarCalendar(false)
                .setDecorView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content))
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                        // returnData() hands the wheels' current date to the OnTimeSelectListener,
                        // so every scroll runs onTimeSelect and the labels follow the wheels
                        // without a confirm tap.
                        LogUtils.e("onTimeSelectChanged" + getTime(date));
                        pvCustomLunar.returnData();
                    }
                })
                .build();
    }

    /**
     * 重新按照选中状态调整日历大小
     */
    private void setTimePickerChildWeight(View v, float yearWeight, float monthwWeight) {
        // Sets layout weights on the picker's wheel columns: the first child gets yearWeight and
        // every other child gets monthwWeight.
        ViewGroup timepickerview = (ViewGroup) v.findViewById(R.id.timepicker);
        for (int i = 0, j = timepickerview.getChildCount(); i < j; i++) {
            View timepickerChild = timepickerview.getChildAt(i);
            // Each child must carry LinearLayout.LayoutParams, or the cast fails.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) timepickerChild.getLayoutParams();
            if (i == 0) {
                params.weight = yearWeight;
                timepickerChild.setLayoutParams(params);
            } else {
                params.weight = monthwWeight;
                timepickerChild.setLayoutParams(params);
            }
        }
    }

    @Override
    protected int getContentLayout() {
        // Layout holding the rows, title bar and photo grid bound in initView.
        return R.layout.activity_edit_schedule;
    }

    //把数字转化为中文
    public String toChnDay(int day) {
        // Maps a lunar day number 1 to 30 to its name: 初一 to 初十, then 十一 to 二十, 廿一 to 廿九 and 三十.
        // Any other number gives "".
        String m = "";
        switch (day) {
            case 1:
                m = "初一";
                break;
            case 2:
                m = "初二";
                break;
            case 3:
                m = "初三";
                break;
            case 4:
                m = "初四";
                break;
            case 5:
                m = "初五";
                break;
            case 6:
                m = "初六";
                break;
            case 7:
                m = "初七";
                break;
            case 8:
                m = "初八";
                break;
            case 9:
                m = "初九";
                break;
            case 10:
                m = "初十";
                break;
            case 11:
                m = "十一";
                break;
            case 12:
                m = "十二";
                break;
            case 13:
                m = "十三";
                break;
            case 14:
                m = "十四";
                break;
            case 15:
                m = "十五";
                break;
            case 16:
                m = "十六";
                break;
            case 17:
                m = "十七";
                break;
            case 18:
                m = "十八";
                break;
            case 19:
                m = "十九";
                break;
            case 20:
                m = "二十";
                break;
            case 21:
                m = "廿一";
                break;
            case 22:
                m = "廿二";
                break;
            case 23:
                m = "廿三";
                break;
            case 24:
                m = "廿四";
                break;
            case 25:
                m = "廿五";
                break;
            case 26:
                m = "廿六";
                break;
            case 27:
                m = "廿七";
                break;
            case 28:
                m = "廿八";
                break;
            case 29:
                m = "廿九";
                break;
            case 30:
                m = "三十";
                break;
        }
        return m;
    }

    public String toChnMonth(int month) {
        // Maps a lunar month 1 to 12 to its name. 1 is 正月, 11 is 冬月 and 12 is 腊月, and any other
        // number gives "".
        String m = "";
        switch (month) {
            case 1:
                m = "正月";
                break;
            case 2:
                m = "二月";
                break;
            case 3:
                m = "三月";
                break;
            case 4:
                m = "四月";
                break;
            case 5:
                m = "五月";
                break;
            case 6:
                m = "六月";
                break;
            case 7:
                m = "七月";
                break;
            case 8:
                m = "八月";
                break;
            case 9:
                m = "九月";
                break;
            case 10:
                m = "十月";
                break;
            case 11:
                m = "冬月";
                break;
            case 12:
                m = "腊月";
                break;
        }
        return m;
    }


}
