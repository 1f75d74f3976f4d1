/*
 * Shows one calendar plan's schedules as a paged list, using the plan id, name and role read from
 * the launching Intent. getData requests the page held in mPage and parses the JSON with Gson. A
 * first page replaces the list and any later page is appended. Pull-to-refresh, onResume and a
 * successful quit or delete reset to page 1 through addTopNewData, while scrolling to the last row
 * loads the next page through addNewData. mPage, isLoading and isLastPage are shared between the
 * scroll listener and the response callback. An AppBarLayout offset listener swaps an expanded
 * header for a collapsed one, and an EventBus subscription closes the screen when the plan's
 * detail screen reports -1.
 */
package com.gartavan.app.ui.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.gartavan.app.R;
import com.gartavan.app.comment.AppExtrats;
import com.gartavan.app.ui.home.adapter.CalendarScheduleAdapter;
import com.gartavan.app.ui.home.bean.CalendarAllBean;
import com.gartavan.app.ui.home.data.HomeMenuData;
import com.gartavan.app.ui.imschedule.activity.CreateScheduleIMActivity;
import com.gartavan.app.ui.schedule.activity.ScheduleDetailActivity;
import com.gartavan.app.ui.schedule.data.ScheduleDetailData;
import com.gartavan.app.utils.NavigationBarUtil;
import com.gartavan.app.utils.NotchUtils;
import com.pridador.app.base.bean.RequestResult;
import com.pridador.app.base.http.HttpCallback;
import com.pridador.app.base.widget.ToastUtils2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CalendarScheduleListActivity extends AppCompatActivity {
    private Toolbar  toolbar;
    private String logopath;
    /**
     * Plan id read from the Intent, defaulting to 0. It is sent with every page request and passed
     * to the detail and create screens.
     */
    private int mPlanid;
    private String mPlanName;
    /**
     * Role read from the Intent. Only the values 2 and 3 show the create-schedule button.
     */
    private int mRoletype;
    private RelativeLayout mEmptyrl;
    private RecyclerView recyclerView;

    private CalendarAllBean mCalendarAllBean;
    /**
     * Rows handed to the adapter. getData clears it on page 1, appends to it on later pages, then
     * calls notifyDataSetChanged.
     */
    private List<CalendarAllBean.SchedulelistBean> data = new ArrayList<>();
    private CalendarScheduleAdapter mScheduleAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;//下拉刷新
    private TextView mCreatetv;
    /**
     * True from the moment a scroll-triggered load is scheduled until its response or failure
     * arrives. While it is true, further scrolls to the bottom start no new load.
     */
    public boolean isLoading;
    private Handler handler = new Handler();
    /**
     * Next 1-based page to request. It is reset to 1 by addTopNewData and advanced only after a
     * successful response that is not the last page.
     */
    private int mPage = 1;
    private boolean isscrollrefresh = false;
    /**
     * Set from each response; while true, reaching the bottom schedules no further load.
     */
    private boolean isLastPage = false;
    /**
     * Each flag marks whether top padding has been set for its header. It ensures each header
     * measures the notch once, on its first appearance.
     */
    private boolean ifchecknotch = false;
    private boolean ifopenchecknotch = false;

    private ImageView bgimgiv;
    private AppBarLayout mAppBarLayout;
    private RelativeLayout toolbarOpen;
    private RelativeLayout toolbarClose;
    private View bgToolbarOpen;
    private View bgToolbarClose;
    private AppBarLayout.OnOffsetChangedListener mOnOffsetChangedListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_schedule_list);
        // Content is drawn under a transparent status bar rather than fitted to the system
        // windows, which is why the headers add their own top padding in the offset listener.
        ImmersionBar.with(this).transparentBar().statusBarColor(R.color.translucent).statusBarDarkFont(true).fitsSystemWindows(false).init();
        // 如果有导航栏的话
        if (NavigationBarUtil.hasNavigationBar(this)) {
            NavigationBarUtil.initActivity(this.findViewById(android.R.id.content),true);
        }
        initView();
        getData();
    }

    protected void initView() {
        logopath = getIntent().getStringExtra("logo");
        mPlanid = getIntent().getIntExtra(AppExtrats.EXTRA_PLAN_ID,0);
        mPlanName = getIntent().getStringExtra("planname");
        mRoletype = getIntent().getIntExtra(AppExtrats.EXTRA_PERMISSION,0);
        // The plan name is also shown on the collapsed header title below.
        setTitle(mPlanName);
        ((TextView)findViewById(R.id.close_title_tv)).setText(mPlanName);
        findViewById(R.id.circle_left_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.circle_more_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(CalendarScheduleListActivity.this,CalendarDetailActivity.class);
                intent.putExtra(AppExtrats.EXTRA_PLAN_ID,mPlanid);
                startActivity(intent);
            }
        });
        findViewById(R.id.colse_left_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.close_more_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(CalendarScheduleListActivity.this,CalendarDetailActivity.class);
                intent.putExtra(AppExtrats.EXTRA_PLAN_ID,mPlanid);
                startActivity(intent);
            }
        });


        //空页面
        mEmptyrl = (RelativeLayout)findViewById(R.id.empty_rl);
        //背景图
        bgimgiv = (ImageView)findViewById(R.id.bg_img_iv);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.SwipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorcircleblue,R.color.colorAccent,R.color.colorPrimary,R.color.colorPrimaryDark);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh waits one second before resetting to page 1, so the spinner stays
                // visible at least that long.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        addTopNewData();
                    }
                }, 1000);
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.calendar_schedule_rv);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        mScheduleAdapter = new CalendarScheduleAdapter(this, data);
        recyclerView.setAdapter(mScheduleAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The last row is in view when its position plus one equals the item count. For
                // example, with 10 items a last visible position of 9 gives 9 + 1 == 10 and starts
                // a load. This check runs on every scroll callback, not just once.
                if (layoutManager.findLastVisibleItemPosition() + 1 == mScheduleAdapter.getItemCount()) {
                    LogUtils.e("test", "loading executed");
                    // While a pull-to-refresh is in progress, no next page is requested, because
                    // the refresh will reload from page 1.
                    if (swipeRefreshLayout.isRefreshing()) {
                        mScheduleAdapter.notifyItemRemoved(mScheduleAdapter.getItemCount());
                    } else {
                        if (!isLoading && !isLastPage) {
                            // This guard lets repeated onScrolled calls schedule only one delayed
                            // load. It is cleared when the response arrives.
                            isLoading = true;
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    addNewData();
                                }
                            }, 1000);
                        }
                    }
                }

            }
        });
        mScheduleAdapter.setOnSwipeMenuClick(new CalendarScheduleAdapter.onSwipeMenuClick() {
            @Override
            public void onQuitClick(int position) {
                // Passes 1 when the row's isjoin value is 1 and 2 for any other value. The server
                // call receives this flag together with the row's schedule id.
                int isjoin = 2;
                if(mScheduleAdapter.getData().get(position).getIsjoin() == 1){
                    isjoin = 1;
                }else{
                    isjoin = 2;
                }
                // The position comes from the adapter's swipe-menu callback and is used to read
                // the schedule id from the adapter's own data.
                new ScheduleDetailData().exitOrJoinSchedule(
                        mScheduleAdapter.getData().get(position).getScheduleid(),
                        isjoin,
                        new HttpCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        // This reloads from page 1, so the list is replaced.
                        addTopNewData();
                    }
                    @Override
                    public void onFailure(int i, String s) {
                        ToastUtils2.showToast(CalendarScheduleListActivity.this, s);
                    }
                    @Override
                    public void onCompleted() {
                    }
                });
            }

            @Override
            public void onDeleteClick(int position) {
                // On success the list reloads from page 1, so the deleted row disappears. On
                // failure only the server's message is shown and the list is left as it was.
                new ScheduleDetailData().delSchedule(
                        mScheduleAdapter.getData().get(position).getScheduleid(),
                        new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        addTopNewData();
                    }
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onFailure(int code, String errorMsg) {
                        ToastUtils2.showToast(CalendarScheduleListActivity.this, errorMsg);
                    }
                });
            }
        });
        mCreatetv = (TextView)findViewById(R.id.create_schedule_tv);
        // Any role other than 2 or 3, including the default 0 when the extra is absent, hides the
        // button.
        if(mRoletype == 2||mRoletype == 3){
            mCreatetv.setVisibility(View.VISIBLE);
        }else{
            mCreatetv.setVisibility(View.GONE);
        }
        mCreatetv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The create screen is opened with fromtype 2, isShare 1 and this plan's id. This
                // list reloads in onResume when the user comes back.
                Intent intent = new Intent(CalendarScheduleListActivity.this,CreateScheduleIMActivity.class);
                intent.putExtra("fromtype", 2);
                intent.putExtra("isShare", 1);
                intent.putExtra(AppExtrats.EXTRA_PLAN_ID, mPlanid);
                startActivity(intent);
            }
        });


        mAppBarLayout = (AppBarLayout)findViewById(R.id.app_bar);
        toolbarOpen = (RelativeLayout)findViewById(R.id.toolbar_open);
        bgToolbarOpen = (View)findViewById(R.id.bg_toolbar_open);
        toolbarClose = (RelativeLayout)findViewById(R.id.toolbar_close);
        bgToolbarClose = (View)findViewById(R.id.bg_toolbar_close);
        mOnOffsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Pull-to-refresh is enabled only while the app bar is fully expanded (offset 0).
                // Any collapse, even by one pixel, disables it.
                if (verticalOffset == 0) {
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }
                // The expanded header stays until the bar has collapsed past 98% of its range. For
                // example, with a total scroll range of 500 the threshold is 490: an offset of
                // -490 still shows the expanded header, while -495 shows the collapsed one.
                if (Math.abs(verticalOffset) <= appBarLayout.getTotalScrollRange() * .98) {
                    toolbarClose.setVisibility(View.GONE);//不显示折叠头部
                    toolbarOpen.setVisibility(View.VISIBLE);//显示打开头部
                    if(!ifopenchecknotch){
                        ifopenchecknotch = true;
                        //有刘海屏情况
                        if(NotchUtils.hasNotchScreen(CalendarScheduleListActivity.this)){
                            // On a notched screen that matches neither vendor check, the padding
                            // stays 0.
                            int statusBarHeight = 0;
                            //华为手机
                            if(NotchUtils.hasNotchAtHuawei(CalendarScheduleListActivity.this)){
                                // On Huawei devices, the second element of the returned notch size
                                // is used as the top padding.
                                int [] ret = NotchUtils.getNotchSize(CalendarScheduleListActivity.this);
                                statusBarHeight = ret[1];
                            }else if(NotchUtils.getInt("ro.miui.notch", CalendarScheduleListActivity.this) == 1){
                                statusBarHeight = NotchUtils.getMiuiHeight(CalendarScheduleListActivity.this);
                            }
                            // Screens without a notch get a fixed 10 px top padding instead.
                            toolbarOpen.setPadding(0, statusBarHeight, 0, 0);
                        }else{
                            toolbarOpen.setPadding(0,10,0,0);
                        }
                    }
                } else {
                    toolbarOpen.setVisibility(View.GONE);//不显示打开头部
                    toolbarClose.setVisibility(View.VISIBLE);//显示折叠头部
                    if(!ifchecknotch){
                        ifchecknotch = true;
                        //有刘海屏情况
                        if(NotchUtils.hasNotchScreen(CalendarScheduleListActivity.this)){
                            // Same padding rule as the expanded header, applied once to the
                            // collapsed header the first time it appears.
                            int statusBarHeight = 0;
                            //华为手机
                            if(NotchUtils.hasNotchAtHuawei(CalendarScheduleListActivity.this)){
                                int [] ret = NotchUtils.getNotchSize(CalendarScheduleListActivity.this);
                                statusBarHeight = ret[1];
                            }else if(NotchUtils.getInt("ro.miui.notch", CalendarScheduleListActivity.this) == 1){
                                statusBarHeight = NotchUtils.getMiuiHeight(CalendarScheduleListActivity.this);
                            }
                            toolbarClose.setPadding(0, statusBarHeight, 0, 0);
                        }else{
                            toolbarClose.setPadding(0,10,0,0);
                        }
                    }
                }
            }
        };
        // The listener is removed in onDestroy, so it does not outlive the activity.
        mAppBarLayout.addOnOffsetChangedListener(mOnOffsetChangedListener);
    }

    /**
     * 下拉刷新加载的数据
     */
    private void addTopNewData() {
        mPage = 1;
        getData();
    }

    /**
     * Requests whatever page mPage currently holds. The previous successful response has already
     * advanced mPage past the page it loaded.
     */
    public void addNewData() {
        getData();
    }

    public void getData() {
        // The requested page is copied into a local variable so the callback clears, appends and
        // advances according to this request. Later changes to mPage, such as a refresh resetting
        // it to 1, do not affect it.
        final int page = mPage;
        new HomeMenuData().getGetAllMySchedule(mPlanid, page, "",new HttpCallback<String>() {
            @Override
            public void onSuccess(String s) {
                swipeRefreshLayout.setRefreshing(false);
                isLoading = false;
                LogUtils.e("所有-日程  "+s);
                mCalendarAllBean = new CalendarAllBean();
                mCalendarAllBean = new Gson().fromJson(s,CalendarAllBean.class);
                // The empty view appears only when page 1 has no rows. An empty later page leaves
                // the current list and empty view as they are.
                if(mCalendarAllBean.getSchedulelist() == null || mCalendarAllBean.getSchedulelist().size() <= 0){
                        if(page == 1){
                            mEmptyrl.setVisibility(View.VISIBLE);
                        }
                }else{
                    mEmptyrl.setVisibility(View.GONE);
                }
                if(page == 1){
                    data.clear();
                }
                if(mCalendarAllBean.getSchedulelist() != null){
                    data.addAll(mCalendarAllBean.getSchedulelist());
                }
                // With a total of 3 pages, loading page 2 sets mPage to 3 and leaves isLastPage
                // false. Loading page 3 sets isLastPage true and leaves mPage at 3, so no further
                // page is requested.
                isLastPage = page >= mCalendarAllBean.getTotalpage();
                if(page<mCalendarAllBean.getTotalpage()){
                    mPage = page + 1;
                }
                // Every successful load sets the adapter's show-more flag to false before the list
                // is redrawn.
                mScheduleAdapter.setIsshowmore(false);
                mScheduleAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int i, String s) {
                swipeRefreshLayout.setRefreshing(false);
                // Clearing the flag lets the next scroll to the bottom retry the same page, since
                // mPage was not advanced.
                isLoading = false;
                ToastUtils2.showToast(CalendarScheduleListActivity.this, s);
            }

            @Override
            public void onCompleted() {
                // The refresh spinner is also stopped here, in addition to the success and failure
                // paths.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }



    /**
     * Runs on the main thread, so it can call finish directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RequestResult requestResult) {
        LogUtils.e("@@@@ eventbus " + requestResult);
        // The screen closes only for a -1 status raised from CalendarDetailActivity (the calendar
        // was deleted or left). A schedule deleted or left in ScheduleDetailActivity only drops
        // out of the list, which onResume reloads.
        if(requestResult.getContext() instanceof CalendarDetailActivity){
            if(requestResult.getRequeststatus() == -1){
                finish();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the activity becomes visible again. The check avoids registering
        // the same subscriber twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The subscription and the offset listener are both removed here, when the activity is
        // destroyed.
        EventBus.getDefault().unregister(this);
        mAppBarLayout.removeOnOffsetChangedListener(mOnOffsetChangedListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This reloads from page 1 on every resume. On first launch, onCreate and
        // onResume each call getData, so two requests are made for page 1.
        addTopNewData();
    }
}
