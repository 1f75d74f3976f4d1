/*
 * Runs the calendar home screen as a fragment with two lists: a paged list of one date's schedules
 * ("today" mode), and a single-page list of all schedules, either across every calendar or within
 * one chosen calendar. The shared fields mDataIndex (1 today, 2 all, 3 one calendar) and
 * mCenterListBean decide which request initData sends. mPage holds the next page of the date list.
 * Almost every trigger resets that state and calls initData: first layout, resume, date selection,
 * menu choice through setData, pull gestures, row actions and EventBus events. A popup menu starts
 * creation, friend and group-calendar screens, or a QR scan whose result returns through
 * onActivityResult. Horizontal flings open the drawers of the host, which is cast to
 * HomeIndexActivity.
 */
package com.gartavan.app.ui.home.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.barlibrary.ImmersionBar;
import com.google.gson.Gson;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.gartavan.app.R;
import com.gartavan.app.baiduaudio.SpeakBaiduAudioActivity;
import com.gartavan.app.bean.PhoneRegSucBean;
import com.gartavan.app.cache.AppCache;
import com.gartavan.app.calendarviewproject.ArticleAllAdapter;
import com.gartavan.app.calendarviewproject.ArticleTodayItemAdapter;
import com.gartavan.app.calendarviewproject.colorful.ColorfulActivity;
import com.gartavan.app.comment.AppExtrats;
import com.gartavan.app.data.UserData;
import com.gartavan.app.ui.home.activity.AddNewFriendActivity;
import com.gartavan.app.ui.home.activity.CalendarQrcodeResultInfoActivity;
import com.gartavan.app.ui.home.activity.CreateShareCalendaActivity;
import com.gartavan.app.ui.home.activity.FriendInfoActivity;
import com.gartavan.app.ui.home.activity.HomeIndexActivity;
import com.gartavan.app.ui.home.activity.MessageIndexListActivity;
import com.gartavan.app.ui.home.adapter.HomePopAdapter;
import com.gartavan.app.ui.home.bean.CalendarAllBean;
import com.gartavan.app.ui.home.bean.CalendarBean;
import com.gartavan.app.ui.home.bean.HomePopBean;
import com.gartavan.app.ui.home.bean.MenuCenterListBean;
import com.gartavan.app.ui.home.bean.MenuLeftTopBean;
import com.gartavan.app.ui.home.data.HomeMenuData;
import com.gartavan.app.ui.imschedule.activity.CreateScheduleIMActivity;
import com.gartavan.app.ui.mine.bean.MyRedMessageBean;
import com.gartavan.app.ui.mine.data.MineRequest;
import com.gartavan.app.ui.schedule.activity.ScheduleDetailActivity;
import com.gartavan.app.ui.schedule.activity.ScheduleFixCoordinatorLayoutActivity;
import com.gartavan.app.ui.schedule.data.ScheduleDetailData;
import com.gartavan.app.utils.BimapUtils;
import com.gartavan.app.widget.BelowView;
import com.gartavan.app.widget.BottomScheduleDialog;
import com.pridador.app.base.bean.RequestResult;
import com.pridador.app.base.http.HttpCallback;
import com.pridador.app.base.widget.ToastUtils2;
import com.umeng.analytics.MobclickAgent;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yzq.zxinglibrary.android.CaptureActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered in initView as the calendar's select and year-change listener; only selection does
 * any work.
 */
public class HomeCenterFragment extends Fragment implements View.OnClickListener,
        CalendarView.OnCalendarSelectListener,
        CalendarView.OnYearChangeListener {
    private TextView titletv;
    private ImageView leftMsgCircleiv;
    TextView tv;
    TextView righttv;
    private TextView circularShadowImageView;
    CalendarView mCalendarView;
    CalendarLayout mCalendarLayout;
    PullLoadMoreRecyclerView mRecyclerView;
    private TextView contentdatetv;
    private TextView mcreatetv;
    private ImageView mTodayiv;
    private RelativeLayout mEmptyrl;
    private ImageView toPrePageiv;
    private ImageView toNextPageiv;
    private ImageView addScheduleiv;
    private TextView addScheduletv;
    private LinearLayout mTodayll;
    private LinearLayout mAllll;
    private SwipeRefreshLayout mALLSwipeRefreshLayout;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    RecyclerView mAllRecyclerView;
    TextView mTextMonth;
    TextView mTextWeek;
    ImageView all_add_schedule;
    ImageView today_add_schedule;
    ImageView search_all;
    ImageView search_day;
    //leftmenu传值
    private MenuLeftTopBean mLeftTopBean;
    //centermenu传值
    private MenuCenterListBean mCenterListBean;
    private float x1 = 0;
    private float y1 = 0;
    private float x2 = 0;
    private float y2 = 0;

    /**
     * Adapter of the paged date list; the swipe actions look up their schedule by position in its
     * current data.
     */
    private ArticleTodayItemAdapter mAdapter;
    private Context mContext;
    /**
     * Last parsed date-list response; its total page count bounds how far mPage advances.
     */
    private CalendarBean mCalendarBean;
    private CalendarAllBean mCalendarAllBean;
    private BelowView mBelowView;
    BottomScheduleDialog mBottomScheduleDialog;
    private RecyclerView mBelowList;
    /**
     * Set only by onCalendarSelect from the tapped date, then joined into timeStr.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * Next page of the date list to request: reset to 1 before every fresh load, and raised by one
     * after each non-empty page while it is still within the total page count.
     */
    private int mPage = 1;//默认第一页
    /**
     * Current mode: 1 is today, 2 is all calendars, 3 is the calendar held in mCenterListBean;
     * resume, refresh and events reload with this value.
     */
    private int mDataIndex = 1;//默认第一个tag数据
    /**
     * True only while a single calendar is shown (mode 3); gates the left fling that opens the
     * right drawer.
     */
    private boolean iscanshowright = false;
    private boolean mOtherCalendarrequest = false;

    /**
     * Lets the host ask whether the right drawer may be offered for the current mode.
     */
    public boolean isIscanshowright() {
        return iscanshowright;
    }

    /**
     * Date sent to the date-list request, with no zero padding: month 3 and day 7 end in "-3-7".
     * Once a date has been selected it replaces today's date in every later load.
     */
    private String timeStr;//格式化的时间
    /**
     * Starts ColorfulActivity from any context; it does not show this fragment.
     */
    public static void show(Context context) {
        context.startActivity(new Intent(context, ColorfulActivity.class));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the screen layout with no parent, so the root takes no layout params from the
        // container.
        View view = View.inflate(getActivity(), R.layout.activity_colorful, null);
        initView(view);
        // Setting even an empty listener makes the root clickable, so it takes part in touch
        // handling for the gesture detector below.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Created before the touch listener below reads it; the field is declared at the end of
        // the class.
        gesture = new GestureDetector(getActivity(), new MyOnGestureListener());
        view.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                // Because onDown returns true, the detector claims each gesture and receives the
                // rest of its events, so onFling can fire.
                return gesture.onTouchEvent(event);
            }
        });
        // Fetches the user profile and stores the parsed bean in the app cache; failures are
        // ignored and the screen does not wait for the result.
        new UserData().getUserInfo(new HttpCallback<String>() {
            @Override
            public void onSuccess(String response) {
                PhoneRegSucBean registerBean = new Gson().fromJson(response, PhoneRegSucBean.class);
                AppCache.Companion.putUserCache(registerBean);
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
        // A recreated view needs the subscriber again after onDestroyView unregistered it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the full-screen popup menu shown from the right title icon. Click positions 0 to 3
     * follow the order the four entries are added below.
     */
    private void setBelowView() {
        View popView = LayoutInflater.from(getContext()).inflate(R.layout.home_popup_list, null);
        mBelowView = new BelowView(getContext(), popView);
        mBelowView.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mBelowView.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        mBelowList = (RecyclerView) popView.findViewById(R.id.popup_list);
        mBelowList.setLayoutManager(new LinearLayoutManager(getContext()));
        final HomePopAdapter mTateAdapter = new HomePopAdapter();
        mBelowList.setAdapter(mTateAdapter);
        mTateAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Positions must stay in step with the order of contentlist; reordering the list
                // without this chain would start the wrong screen.
                if (position == 0) {//创建
                    Intent intent = new Intent(getContext(), CreateScheduleIMActivity.class);
                    // Same extras as the other create buttons: fromtype 1 with isShare 0.
                    intent.putExtra("fromtype", 1);
                    intent.putExtra("isShare", 0);
                    startActivity(intent);

                } else if (position == 1) {//添加好友
                    Intent intent = new Intent(getContext(), AddNewFriendActivity.class);
                    startActivity(intent);
                } else if (position == 2) {//添加群
                    Intent intent = new Intent(getContext(), CreateShareCalendaActivity.class);
                    startActivity(intent);
                } else if (position == 3) {//扫一扫
                    // Asks for camera and storage access; when granted, the scanner starts with
                    // request code 0x0b, which onActivityResult checks.
                    AndPermission.with(getContext())
                            .permission(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                            .onGranted(new Action() {
                                @Override
                                public void onAction(List<String> permissions) {
                                    Intent intent = new Intent(getContext(), CaptureActivity.class);
                                    startActivityForResult(intent, 0X0b);
                                }
                            }).onDenied(new Action() {
                        @Override
                        public void onAction(List<String> permissions) {
                            // When access is denied, opens this app's system settings page in a
                            // new task and explains with a toast that scanning needs the
                            // permission.
                            Uri packageURI = Uri.parse("package:" + getContext().getPackageName());
                            Intent settingIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                            settingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(settingIntent);
                            Toast.makeText(getContext(), "没有权限无法扫描呦", Toast.LENGTH_LONG).show();
                        }
                    }).start();
                }
                // Dismisses after every item click; in the scan case this runs before the
                // permission result arrives.
                mBelowView.dismissBelowView();
            }
        });
        List<HomePopBean> contentlist = new ArrayList<>();

        HomePopBean createcalendarbean = new HomePopBean();
        createcalendarbean.name = "创建日程";
        createcalendarbean.img = R.mipmap.chuangjianric;
        HomePopBean addshaerfrindbean = new HomePopBean();
        addshaerfrindbean.name = "添加朋友";
        addshaerfrindbean.img = R.mipmap.tianjiahaoy;
        HomePopBean qunricbean = new HomePopBean();
        qunricbean.name = "群日历";
        qunricbean.img = R.mipmap.gongxiangril;
        HomePopBean saoyibean = new HomePopBean();
        saoyibean.name = "扫一扫";
        saoyibean.img = R.mipmap.saoyis;

        contentlist.add(createcalendarbean);
        contentlist.add(addshaerfrindbean);
        contentlist.add(qunricbean);
        contentlist.add(saoyibean);
        // Fills the adapter in the order the click handler above expects.
        mTateAdapter.replaceData(contentlist);
        // Any touch on the popup's root dismisses it; returning false leaves the event for the
        // list so item clicks still work.
        popView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mBelowView.dismissBelowView();
                return false;
            }
        });
    }

    /**
     * Binds every view and listener, then ends with a first load of the date list, whatever mode
     * is set.
     */
    protected  void initView(View view) {
        setBelowView();
//        设置背景颜色以及高度
        ImmersionBar.with(this)
                .statusBarColor(R.color.colorbgtitlebar)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .init();
        // The title bar gets the same color given to the status bar just above.
        view.findViewById(R.id.title_bar).setBackgroundColor(getResources().getColor(R.color.colorbgtitlebar));
        titletv = (TextView) view.findViewById(R.id.title_tv);
        titletv.setText("秘书");


        //        消息模块，配置
        leftMsgCircleiv = (ImageView) view.findViewById(R.id.left_msg_circle_iv);
        view.findViewById(R.id.left_msg_iv).setVisibility(View.VISIBLE);
        view.findViewById(R.id.left_msg_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getContext(), MessageIndexListActivity.class);
                startActivity(intent);
            }
        });
//        日程,配置
        view.findViewById(R.id.right_schedule_iv).setVisibility(View.VISIBLE);
        view.findViewById(R.id.right_schedule_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ScheduleFixCoordinatorLayoutActivity.class);
                startActivity(intent);
            }
        });
        ImageView rightiv = (ImageView) view.findViewById(R.id.right_iv);
        rightiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the popup menu anchored to the tapped icon, with zero offsets.
                mBelowView.showBelowView(v, true,0,0);
            }
        });
        mTodayll = (LinearLayout) view.findViewById(R.id.tv_today);//今天页面
        mAllll = (LinearLayout) view.findViewById(R.id.all_ll);//所有、日历页面
        mALLSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.all_refresh);
        mAllRecyclerView = (RecyclerView) view.findViewById(R.id.all_rv);
        mAllRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAllRecyclerView.setAdapter(new ArticleAllAdapter());
        mALLSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads the current mode. The all-list request's onCompleted is what stops this
                // spinner.
                initData(mDataIndex);
            }
        });

        addScheduleiv = (ImageView) view.findViewById(R.id.add_schedule_iv);

        //日历中的圆角加号
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.chuangjianric);
        // Draws the create icon as a rounded bitmap with white, used for the calendar's add
        // button.
        Bitmap roundBitmap = BimapUtils.getRoundeBitmapWithWhite("", bitmap);
        addScheduleiv.setImageBitmap(roundBitmap);
        addScheduleiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), CreateScheduleIMActivity.class);
                intent.putExtra("fromtype", 1);
                intent.putExtra("isShare", 0);
                startActivity(intent);
            }
        });
        mCalendarView = (CalendarView) view.findViewById(R.id.calendarView);

        today_add_schedule = (ImageView) view.findViewById(R.id.today_schedule);

        // Opens voice entry with a plan id that depends on the mode: modes 1 and 2 use the cached
        // default plan, mode 3 uses the chosen calendar's id, and any other value sends 0.
        today_add_schedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), SpeakBaiduAudioActivity.class);
                int planId = 0;
                if (mDataIndex == 1 || mDataIndex == 2) {
                    planId = AppCache.Companion.getDefaultPlanID();
                } else {
                    if (mDataIndex == 3) {
                        planId = mCenterListBean.id;
                    }
                }
                intent.putExtra(AppExtrats.EXTRA_PLAN_ID, planId);
                intent.putExtra(AppExtrats.EXTRA_FROM_TYPE, mDataIndex);
                startActivity(intent);
            }
        });
        mTodayiv = (ImageView) view.findViewById(R.id.turn_today_iv);
        mTodayiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Scrolls the calendar back to the current date; the button is hidden while today
                // is selected.
                mCalendarView.scrollToCurrent();
            }
        });
        mCalendarLayout = (CalendarLayout) view.findViewById(R.id.calendarLayout);//日历控件
        //日历监听事件
        mCalendarView.setOnCalendarSelectListener(this);
        // 设置日历标题监听事件
        mCalendarView.setOnYearChangeListener(this);

        mEmptyrl = (RelativeLayout) view.findViewById(R.id.empty_rl);//底层,没有日程时
        mcreatetv = (TextView) view.findViewById(R.id.to_create_tv);
        mcreatetv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), CreateScheduleIMActivity.class);
                intent.putExtra("fromtype", 1);
                intent.putExtra("isShare", 0);
                startActivity(intent);

            }
        });

        // Paged list of the selected date's schedules; its pull-to-refresh and load-more both go
        // through initData(1).
        mRecyclerView = (PullLoadMoreRecyclerView) view.findViewById(R.id.recyclerView);
        mRecyclerView.setLinearLayout();
        mRecyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Refresh starts over from the first page, so the response replaces the list.
                mPage = 1;
                initData(1);
            }

            @Override
            public void onLoadMore() {
                // Load-more keeps mPage, which the last successful page already advanced, so the
                // next page is requested and appended.
                initData(1);
            }
        });
        mAdapter = new ArticleTodayItemAdapter();
        mRecyclerView.setAdapter(mAdapter);

        // Swipe actions on a row: delete, open details, leave or join. Each change that succeeds
        // reloads from page 1.
        mAdapter.setmOnLeftSwipeListener(new ArticleTodayItemAdapter.onLeftSwipeListener() {
            @Override
            public void onDel(final int position) {//删除日程
                ScheduleDetailData scheduleDetailData = new ScheduleDetailData();
                // position indexes the adapter's current data. A successful delete reloads from
                // page 1, and failures show the server message.
                scheduleDetailData.delSchedule(mAdapter.getData().get(position).getScheduleId(), new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        mPage = 1;
                        initData(1);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        ToastUtils2.show(getContext(), msg);
                    }
                });
            }

            @Override
            public void onclick(int position, CalendarBean.SchedulelistBean item) {//日程的详情
                Intent intent = new Intent(getContext(), ScheduleDetailActivity.class);
                intent.putExtra("scheduleid", item.getScheduleId());
                startActivity(intent);
            }

            @Override
            public void onExit(int position) {
                ScheduleDetailData scheduleDetailData = new ScheduleDetailData();
                // Leaving and joining share one call: onExit passes 1 and onAdd passes 2. A
                // success reloads the first page, and a failure is dropped without a message.
                scheduleDetailData.exitOrJoinSchedule(mAdapter.getData().get(position).getScheduleId(), 1, new HttpCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        mPage = 1;
                        initData(1);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                    }
                });
            }

            @Override
            public void onAdd(int position) {
                ScheduleDetailData scheduleDetailData = new ScheduleDetailData();
                scheduleDetailData.exitOrJoinSchedule(mAdapter.getData().get(position).getScheduleId(), 2, new HttpCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        mPage = 1;
                        initData(1);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                    }
                });
            }
        });
        contentdatetv = (TextView) view.findViewById(R.id.content_date);
        toPrePageiv = (ImageView) view.findViewById(R.id.to_pre_page);
        toPrePageiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves whichever pager is visible back by one page; the month pager is checked
                // first, so the week pager is used only while the month pager is not visible.
                if (mCalendarView.getMonthViewPager().getVisibility() == View.VISIBLE) {
                    int currentItem = mCalendarView.getMonthViewPager().getCurrentItem();
                    int i = currentItem - 1;
                    mCalendarView.getMonthViewPager().setCurrentItem(i);
                } else if (mCalendarView.getWeekViewPager().getVisibility() == View.VISIBLE) {
                    int currentItem = mCalendarView.getWeekViewPager().getCurrentItem();
                    int i = currentItem - 1;
                    mCalendarView.getWeekViewPager().setCurrentItem(i);

                }
            }
        });
        toNextPageiv = (ImageView) view.findViewById(R.id.to_next_page);
        toNextPageiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the previous button and moves the visible pager forward by one page.
                if (mCalendarView.getMonthViewPager().getVisibility() == View.VISIBLE) {
                    int currentItem = mCalendarView.getMonthViewPager().getCurrentItem();
                    int i = currentItem + 1;
                    mCalendarView.getMonthViewPager().setCurrentItem(i);
                } else if (mCalendarView.getWeekViewPager().getVisibility() == View.VISIBLE) {
                    int currentItem = mCalendarView.getWeekViewPager().getCurrentItem();
                    int i = currentItem + 1;
                    mCalendarView.getWeekViewPager().setCurrentItem(i);
                }
            }
        });


        // First load, sent while the fragment's view is being built.
        initData(1);
    }

    //    进入界面的，请求红点
    private void getredmsg() {
        // Shows the message dot when the reply's isaddnotices is 1 and hides it for any other
        // value; on failure the dot keeps its last state.
        MineRequest mineRequest = new MineRequest();
        mineRequest.getRedRemindTj(new HttpCallback<String>() {
            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                MyRedMessageBean mMyRedMessageBean = gson.fromJson(response, MyRedMessageBean.class);
                if (mMyRedMessageBean.getIsaddnotices() == 1) {//有个人消息
                    leftMsgCircleiv.setVisibility(View.VISIBLE);
                } else {//个人消息 无红点
                    leftMsgCircleiv.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }


    // index 为 1 时请求所选日期（默认今天）的日程
    protected void initData(int index) {
        // Every load, in any mode, also refreshes the message dot.
        getredmsg();
        //获取当前的年月日,设置标志
        int year, month, day;
        // These are the calendar's current date, not the selected one, so the yellow marker always
        // stays on today.
        year = mCalendarView.getCurYear();
        month = mCalendarView.getCurMonth();
        day = mCalendarView.getCurDay();
        Map<String, Calendar> map = new HashMap<>();
        //默认选择今天时，显示颜色
        map.put(getSchemeCalendar(year, month, mCalendarView.getCurDay(), 0xFFB500, "")
                .toString(), getSchemeCalendar(year, month, mCalendarView.getCurDay(), 0xFFB500, ""));
        // Replaces the whole scheme map, leaving today as the only marked day.
        mCalendarView.setSchemeDate(map);
        // Today's date serves only as a fallback: once onCalendarSelect has set timeStr, it is
        // never cleared, so every later date load uses the last selected date.
        String temtime = year + "-" + month + "-" + day;
        temtime = timeStr != null ? timeStr : temtime;
        // Index 1 requests the day's schedules; 2 (all) and 3 (the chosen calendar) request the
        // first page of all schedules, of every calendar or of that one.
        if (index == 1) {
            HomeMenuData homeMenuData = new HomeMenuData();
            // Sends the current mPage; callers reset it to 1 for a fresh load or leave it for
            // load-more.
            homeMenuData.getMyDateSchedule(temtime, mPage, "", new HttpCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    // Stops the pull spinners before parsing, so they end even if the response is
                    // empty.
                    mRecyclerView.setPullLoadMoreCompleted();
                    mCalendarBean = new CalendarBean();
                    Gson gson = new Gson();
                    mCalendarBean = gson.fromJson(result, CalendarBean.class);
                    if (mCalendarBean != null && mCalendarBean.getSchedulelist() != null && mCalendarBean.getSchedulelist().size() > 0) {
                        mRecyclerView.setVisibility(View.VISIBLE);
                        mEmptyrl.setVisibility(View.GONE);
                        // Page 1 replaces the list; a later page is appended only while mPage is
                        // within the total page count.
                        if (mPage == 1) {
                            mAdapter.replaceData(mCalendarBean.getSchedulelist());
                        } else {
                            if (mPage <= mCalendarBean.getTotalpage()) {
                                mAdapter.addData(mCalendarBean.getSchedulelist());
                            }
                        }
                        if (mCalendarBean != null) {
                            // With a total of 2 pages: page 1 replaces the list and mPage becomes
                            // 2; load-more appends page 2 and mPage becomes 3; the next load-more
                            // asks for page 3, and since 3 > 2 nothing is appended and mPage stays
                            // 3.
                            if (mPage <= mCalendarBean.getTotalpage()) {
                                mPage++;
                            }
                        }
                    } else {

                        // An empty result shows the empty panel only on the first page; an empty
                        // later page leaves the loaded rows in place.
                        if (mPage == 1) {
                            mRecyclerView.setVisibility(View.GONE);
                            mEmptyrl.setVisibility(View.VISIBLE);
                        }
                    }

                }

                @Override
                public void onFailure(int code, String msg) {
                    mRecyclerView.setPullLoadMoreCompleted();
                    ToastUtils2.show(getContext(), msg);
                }

                @Override
                public void onCompleted() {
                    mRecyclerView.setPullLoadMoreCompleted();
                }
            });
        } else {
            // Mode 3 sends the chosen calendar's id and any other mode sends 0; this list always
            // asks for page 1 and replaces its whole content.
            new HomeMenuData().getGetAllMySchedule(index == 3 ? mCenterListBean.id : 0, 1, "", new HttpCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    mCalendarAllBean = new Gson().fromJson(result, CalendarAllBean.class);
                    ((ArticleAllAdapter) mAllRecyclerView.getAdapter()).replaceData(mCalendarAllBean.getSchedulelist());
                }

                @Override
                public void onFailure(int code, String msg) {
                    ToastUtils2.show(getContext(), msg);
                }

                @Override
                public void onCompleted() {
                    // Ends the all-list pull spinner whether the request succeeded or failed.
                    mALLSwipeRefreshLayout.setRefreshing(false);
                }
            });
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the screen reloads the current mode from page 1. The analytics page start
        // here pairs with the page end in onPause.
        mPage = 1;
        initData(mDataIndex);
        MobclickAgent.onPageStart("HomeCenterFragment");
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HomeCenterFragment");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the scanner request started from the popup, and only when the result code
        // is -1 (Activity.RESULT_OK).
        if (requestCode == 0x0b && resultCode == -1) {
            if (data != null) {
                // The scanner returns the decoded text under the "codedContent" extra.
                String value = data.getStringExtra("codedContent");
                if (value.contains("Invite/InviteForFriend?encdata=")) {
                    // Keeps everything after "encdata=", which is 8 characters long: text ending
                    // "?encdata=abc" yields "abc". A friend invite opens the friend confirmation
                    // screen.
                    String mesaggedata = value.substring(value.indexOf("encdata=") + 8);
                    LogUtils.e("扫描结果截取后：" + mesaggedata);
                    //弹出个人信息确认框，添加好友
                    Intent intent = new Intent(getContext(), FriendInfoActivity.class);
                    intent.putExtra(AppExtrats.EXTRA_FRIEND_ENCDATA, mesaggedata);
                    startActivity(intent);
                } else if (value.contains("Invite/InviteForPlan?encdata=")) {
                    String mesaggedata = value.substring(value.indexOf("encdata=") + 8);
                    LogUtils.e("扫描结果截取后：" + mesaggedata);
                    Intent intent = new Intent(getContext(), CalendarQrcodeResultInfoActivity.class);
                    intent.putExtra(AppExtrats.EXTRA_FRIEND_ENCDATA, mesaggedata);
                    startActivity(intent);
                }
                LogUtils.e("扫描结果为：" + value);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // A tap on the tag image opens the bottom schedule dialog as type 1 at index 0; its
        // positive button does nothing.
        switch (view.getId()) {
            case R.id.tagImageView:
                mBottomScheduleDialog = new BottomScheduleDialog.Builder(getContext())
                        .setType(1)
                        .setCurIndex(0)
                        .setPositive(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .create();
                mBottomScheduleDialog.show();
                break;
        }
    }


    /**
     * Taps outside the calendar's range and year changes need no handling here.
     */
    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    @Override
    public void onYearChange(int year) {

    }

    /**
     * Builds a marker day with a color and scheme text; initData keys the scheme map by the
     * toString of a second instance with the same fields.
     */
    private Calendar getSchemeCalendar(int year, int month, int day, int color, String text) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);
        calendar.setScheme(text);
        return calendar;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        // The return-to-today button is shown only while a day other than today is selected.
        if (mCalendarView.getSelectedCalendar().isCurrentDay()) {
            mTodayiv.setVisibility(View.GONE);
        } else {
            mTodayiv.setVisibility(View.VISIBLE);
        }
        // Header shows the selected year and month, for example "2024年3月" for year 2024, month 3.
        contentdatetv.setText(calendar.getYear() + "年" + calendar.getMonth() + "月");
        mYear = calendar.getYear();
        mMonth = calendar.getMonth();
        mDay = calendar.getDay();
        //格式化时间
        timeStr = mYear + "-" + mMonth + "-" + mDay;
        // Reloads page 1 of the selected date through mode 1, whatever mode is current.
        mPage = 1;
        initData(1);

    }

    private int loadPage = 0;

    /**
     * Takes a menu item from the host. The left items "今天" and "所有" switch to mode 1 or 2, and any
     * other left item only clears iscanshowright. A calendar item switches to mode 3 and enables
     * the right drawer. The result is always reloaded from page 1.
     */
    public void setData(Object mTag) {
        mPage = 1;
        if (mTag instanceof MenuLeftTopBean) {//左侧menu
            MenuLeftTopBean mLeftBean = (MenuLeftTopBean) mTag;
            mLeftTopBean = mLeftBean;
            if (mLeftTopBean.name.equals("今天")) {
                mTodayll.setVisibility(View.VISIBLE);
                mAllll.setVisibility(View.GONE);
                mDataIndex = 1;
                titletv.setText("秘书");
            } else if (mLeftTopBean.name.equals("所有")) {
                mTodayll.setVisibility(View.GONE);
                mAllll.setVisibility(View.VISIBLE);
                mDataIndex = 2;
                titletv.setText("所有");
            }
            iscanshowright = false;

        } else if (mTag instanceof MenuCenterListBean) {//中间menu
            mCenterListBean = (MenuCenterListBean) mTag;

            // Hides the date list and shows the all-list panel, which lists the chosen calendar's
            // schedules.
            mRecyclerView.setVisibility(View.GONE);
            mTodayll.setVisibility(View.GONE);
            mAllll.setVisibility(View.VISIBLE);
            mDataIndex = 3;
            iscanshowright = true;
            titletv.setText(mCenterListBean.name);
        }
        // Closes the left drawer only while the fragment is visible; the cast assumes the host is
        // HomeIndexActivity.
        if (isVisible()) {
            ((HomeIndexActivity) getActivity()).getDL().closeDrawer(Gravity.LEFT);
        }
        initData(mDataIndex);
    }

    /**
     * Registers early so events arrive before the view exists; the guard stops a second
     * registration when onCreateView checks again.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onAttach and onCreateView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread. Only a status of -1 sent from ScheduleDetailActivity triggers a
     * reload of the current mode from page 1; other events are only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RequestResult event) {//详情里面发生了变化
        LogUtils.e("@@@@ eventbus " + event);
        if (event.getRequeststatus() == -1) {
            if (event.getContext() instanceof ScheduleDetailActivity) {
                mPage = 1;
                initData(mDataIndex);
            }
        }
    }

    public void hideGuidIcon(int index) {
    }

    /**
     * Lets the host reload the first page of the date list, whatever mode is current.
     */
    public void refreshdata() {
        mPage = 1;
        initData(1);
    }

    /**
     * Turns horizontal flings on the root view into drawer openings. A fling counts when it
     * travels more than 120 px with a horizontal speed over 200 px/s.
     */
    private class MyOnGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Only flings that are mostly horizontal count; mostly vertical ones fall through and
            // return false.
            if (Math.abs(velocityX) > Math.abs(velocityY)) {
                if (e1 != null && e2 != null) {
                    /*
                    向左滑动
                     */
                    if (e1.getX() - e2.getX() > 120 && Math.abs(velocityX) > 200) {
                        // A left fling opens the right drawer only in mode 3, first passing the
                        // calendar id to the host. It is reported as handled even when nothing
                        // opens.
                        if (iscanshowright) {
                            HomeIndexActivity mHomeIndexActivity = (HomeIndexActivity) getActivity();
                            mHomeIndexActivity.setRightPlanId(mCenterListBean.id);
                            mHomeIndexActivity.getDL().openDrawer(Gravity.RIGHT);
                        }
                        return true;
                    } else if (e2.getX() - e1.getX() > 120 && Math.abs(velocityX) > 200) {
                        /*
                        向右滑动
                         */
                        HomeIndexActivity mHomeIndexActivity = (HomeIndexActivity) getActivity();
                        // A right fling opens the left drawer in every mode.
                        mHomeIndexActivity.getDL().openDrawer(Gravity.LEFT);
                        return true;
                    }
                }
            }
            return false;
        }

        public boolean onDown(MotionEvent e) {
            return true;//只有这里返回true才能响应敏感事件
        }
    }

    /**
     * Detector that receives the root view's touch events; it is set in onCreateView before the
     * touch listener can use it.
     */
    private GestureDetector gesture;
}
