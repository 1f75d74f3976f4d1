/*
 * Shows a paged list of schedule entries under a collapsing app bar, with two tabs that switch
 * between list type 1 and list type 2. Loading runs through getData in four cases: initData
 * schedules it once after start-up, pull-to-refresh resets the page to 1, a tab click resets the
 * type and page, and scrolling to the last item requests the current page. Each response is parsed
 * into the shared data list, replacing it for page 1 and appending otherwise, and a non-empty page
 * advances mpage. The app bar offset listener swaps between two toolbars and enables
 * pull-to-refresh only while the bar is fully expanded. onDestroy removes that listener and every
 * pending delayed load.
 */
package com.gartavan.app.ui.schedule.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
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
import com.gyf.barlibrary.ImmersionBar;
import com.gartavan.app.R;
import com.gartavan.app.cache.AppCache;
import com.gartavan.app.ui.schedule.adapter.RefreshRecycleAdapter;
import com.gartavan.app.ui.schedule.bean.SingleScheduleBean;
import com.gartavan.app.ui.schedule.data.ScheduleData;
import com.gartavan.app.utils.NavigationBarUtil;
import com.gartavan.app.utils.NotchUtils;
import com.gartavan.app.widget.BottomCommentDialog;
import com.pridador.app.base.http.HttpCallback;
import com.pridador.app.base.utils.ImageLoader;
import com.pridador.app.base.widget.ToastUtils2;

import java.util.ArrayList;
import java.util.List;

public class ScheduleFixCoordinatorLayoutActivity extends AppCompatActivity {
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    /**
     * The adapter is built with this list as a field initializer. getData only changes the list in
     * place with clear and addAll, then calls notifyDataSetChanged so the adapter redraws.
     */
    private List<SingleScheduleBean.SchedulelistBean> data = new ArrayList<>();
    private RefreshRecycleAdapter adapter = new RefreshRecycleAdapter(this, data);
    private Handler handler = new Handler();
    /**
     * Set only by the scroll listener when it queues a load. Each getData callback clears it.
     */
    public boolean isLoading;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    private AppBarLayout mAppBarLayout;
    private AppBarLayout.OnOffsetChangedListener mOnOffsetChangedListener;
    private RelativeLayout toolbarOpen;
    private View bgToolbarOpen;
    private RelativeLayout toolbarClose;
    private View bgToolbarClose;
    private TextView topbackiv;
    private TextView toptitletv;
    private ImageView topmoreiv;
    private Toolbar toolbar;
    private ImageView bgimgiv;
    private ImageView headimgiv;
    private TextView nicknametv;
    private View cursor1;
    private View cursor2;
    private TextView singlescheduletv;
    private TextView repeatscheduletv;
    private RelativeLayout emptyrl;
    int topcount = 1;
    int footcount = 1;
    /**
     * Holds 1 or 2 and selects the list requested from ScheduleData. getData also reads it to
     * decide which tab is drawn as selected.
     */
    private int  type = 1;
    /**
     * Next page to request. Refresh and tab clicks reset it to 1, and it rises by one only after a
     * non-empty page arrives. Example: the first load asks for page 1 and gets 10 items, so mpage
     * becomes 2; the next scroll to the end asks for page 2; if page 2 is empty, mpage stays 2 and
     * later scrolls ask for page 2 again.
     */
    private int mpage = 1;
    private SingleScheduleBean singleScheduleBean;
    private BottomCommentDialog dialog;
    /**
     * This flag and the next one make the notch padding for each toolbar get computed only the
     * first time that toolbar is shown. Later offset changes reuse the padding already set.
     */
    private boolean ifchecknotch=false;
    private boolean ifopenchecknotch=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coordinator);
        // Transparent bars with fitsSystemWindows(false) let content draw under the status bar,
        // which is why the offset listener later adds top padding to whichever toolbar is visible.
        ImmersionBar.with(this).transparentBar()
                .statusBarColor(R.color.translucent)
                .statusBarDarkFont(true)
                .fitsSystemWindows(false).init();
        if (NavigationBarUtil.hasNavigationBar(this)) {
            NavigationBarUtil.initActivity(findViewById(android.R.id.content), true);

        }
        // These two views are looked up here rather than in initView.
        swipeRefreshLayout = findViewById(R.id.SwipeRefreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        // initData only posts a delayed task. That task cannot run until onCreate returns, so
        // initView has bound the tabs, cursors and cover image that getData writes to before
        // getData first runs.
        initData();
        initView();

    }


    private void initView() {
        mCollapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsingToolbar_layout);
        mCollapsingToolbarLayout.setTitle("CollapsingToolbarLayout");
        mCollapsingToolbarLayout.setExpandedTitleColor(Color.WHITE);
        mCollapsingToolbarLayout.setCollapsedTitleTextColor(Color.BLACK);
        mAppBarLayout = (AppBarLayout) findViewById(R.id.fix_app_bar);
        toolbarOpen = (RelativeLayout) findViewById(R.id.toolbar_open);
        bgToolbarOpen = findViewById(R.id.bg_toolbar_open);
        toolbarClose = (RelativeLayout) findViewById(R.id.toolbar_close);
        bgToolbarClose = findViewById(R.id.bg_toolbar_close);
        topbackiv = (TextView) findViewById(R.id.circle_left_tv);
        toptitletv = (TextView) findViewById(R.id.circle_title_tv);
        topmoreiv = (ImageView) findViewById(R.id.circle_more_iv);
        toptitletv.setText("我的日程");
        swipeRefreshLayout.setColorSchemeResources(R.color.colorcircleblue, R.color.colorAccent, R.color.colorPrimary
                , R.color.colorPrimaryDark);
        //刷新事件
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The one-second delay keeps the refresh spinner on screen before page 1 is
                // requested again.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        addTopNewData();
                    }
                }, 1000);
            }
        });
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Paging fires only when findLastVisibleItemPosition() + 1 equals the item count. For example, with 10
                // items it fires when findLastVisibleItemPosition() returns 9.
                if (layoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()) {
                    LogUtils.e("test", "loading executed");

                    // While isRefreshing() is true, paging is skipped for this scroll event.
                    if (swipeRefreshLayout.isRefreshing()) {
                        // Notifies a removal at the position equal to the item count before
                        // returning.
                        adapter.notifyItemRemoved(adapter.getItemCount());
                        return;
                    }
                    // The guard keeps repeated scroll callbacks from queueing more than one
                    // delayed load. It is cleared when the response or failure arrives, not when
                    // the request has been issued.
                    if (!isLoading) {
                        // Set before posting so further onScrolled calls during the one-second
                        // delay find the flag already set.
                        isLoading = true;
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //加载数据
                                addNewData();
                            }
                        }, 1000);
                    }
                }
            }
        });

        // Item clicks only log the position, and long clicks do nothing.
        adapter.setOnItemClickListener(new RefreshRecycleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                LogUtils.e("test", "item position = " + position);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        mOnOffsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                LogUtils.e("test", "appBarLayout onOffsetChanged = " + verticalOffset);
                int abs_verticalOffset = Math.abs(verticalOffset);
                // Pull-to-refresh is enabled only when the bar is fully expanded (offset 0).
                // Otherwise a downward swipe while the bar is partly collapsed would start a
                // refresh instead of expanding the bar.
                if (verticalOffset == 0) {
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }
                // The toolbar switches at 98% of the scroll range. Example: with a total range of
                // 500, an offset magnitude up to 490 shows the open toolbar, and 491 or more shows
                // the closed one.
                if (abs_verticalOffset <= appBarLayout.getTotalScrollRange() * 0.98) {
                    toolbarClose.setVisibility(View.GONE);
                    toolbarOpen.setVisibility(View.VISIBLE);
                    if(!ifopenchecknotch) {
                        ifopenchecknotch=true;
                        //凹形刘海屏幕 做处理
                        if (NotchUtils.hasNotchScreen(ScheduleFixCoordinatorLayoutActivity.this)) {
                            // If neither notch query below matches, the padding stays 0 on a
                            // notched screen. A screen without a notch gets a fixed 10 px instead.
                            int statusBarHeight = 0;
                            if (NotchUtils.hasNotchAtHuawei(ScheduleFixCoordinatorLayoutActivity.this)) {
                                statusBarHeight = NotchUtils.getNotchSize(ScheduleFixCoordinatorLayoutActivity.this)[1];
                            } else if (NotchUtils.getInt("ro.miui.notch", ScheduleFixCoordinatorLayoutActivity.this) == 1) {
                                statusBarHeight = NotchUtils.getMiuiHeight(ScheduleFixCoordinatorLayoutActivity.this);
                            }
                            toolbarOpen.setPadding(0, statusBarHeight, 0, 0);
                        } else {
                            //普通屏幕做处理
                            toolbarOpen.setPadding(0, 10, 0, 0);
                        }

                    }
                } else {
                    toolbarOpen.setVisibility(View.GONE);
                    toolbarClose.setVisibility(View.VISIBLE);
                            // Same padding logic as for the open toolbar, applied to the closed
                            // toolbar the first time it becomes visible.
                            if(!ifchecknotch){
                                ifchecknotch = true;
                                //凹形刘海屏幕 做处理
                                if (NotchUtils.hasNotchScreen(ScheduleFixCoordinatorLayoutActivity.this)) {
                                    int statusBarHeight = 0;
                                    if (NotchUtils.hasNotchAtHuawei(ScheduleFixCoordinatorLayoutActivity.this)) {
                                        statusBarHeight = NotchUtils.getNotchSize(ScheduleFixCoordinatorLayoutActivity.this)[1];
                                    } else if (NotchUtils.getInt("ro.miui.notch", ScheduleFixCoordinatorLayoutActivity.this) == 1) {
                                        statusBarHeight = NotchUtils.getMiuiHeight(ScheduleFixCoordinatorLayoutActivity.this);
                                    }
                                    toolbarClose.setPadding(0, statusBarHeight, 0, 0);
                                } else {
                                    //普通屏幕做处理
                                    toolbarClose.setPadding(0, 10, 0, 0);
                                }

                            }

                }
            }
        };

        mAppBarLayout.addOnOffsetChangedListener(mOnOffsetChangedListener);
        findViewById(R.id.circle_left_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScheduleFixCoordinatorLayoutActivity.this.finish();
            }
        });
        findViewById(R.id.circle_more_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog is created lazily and kept in a field, so both "more" buttons reuse
                // one instance. Only which == 1 from the positive listener opens the cover update
                // screen.
                if (dialog == null) {
                    dialog = new BottomCommentDialog.Builder(ScheduleFixCoordinatorLayoutActivity.this)
                            .setTitle("更换日程圈封面")
                            .setPositive(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == 1) {
                                        Intent intent = new Intent(ScheduleFixCoordinatorLayoutActivity.this, UpdateScheduleCircleCoverActivity.class);
                                        startActivity(intent);
                                    }
                                }
                            }).create();
                }
                dialog.show();


            }
        });
        findViewById(R.id.colse_left_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScheduleFixCoordinatorLayoutActivity.this.finish();
            }
        });
        findViewById(R.id.close_more_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (dialog == null) {
                    dialog = new BottomCommentDialog.Builder(ScheduleFixCoordinatorLayoutActivity.this)
                            .setTitle("更换日程圈封面")
                            .setPositive(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == 1) {
                                        Intent intent = new Intent(ScheduleFixCoordinatorLayoutActivity.this, UpdateScheduleCircleCoverActivity.class);
                                        startActivity(intent);
                                    }
                                }
                            }).create();
                }
                dialog.show();
            }
        });
        bgimgiv = (ImageView) findViewById(R.id.bg_img_iv);
         // Unlike the two "more" buttons, this click always builds a new dialog and overwrites the
         // shared field, so those buttons show this newest instance afterwards.
         bgimgiv.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            dialog = new BottomCommentDialog.Builder(ScheduleFixCoordinatorLayoutActivity.this)
                .setTitle("更换日程圈封面")
                .setPositive(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 1) {
                            Intent intent = new Intent(ScheduleFixCoordinatorLayoutActivity.this, UpdateScheduleCircleCoverActivity.class);
                            startActivity(intent);
                        }
                    }
                }).create();
                                            dialog.show();

                                        }
                });
        headimgiv = (ImageView) findViewById(R.id.head_img_iv);
        // The avatar is loaded once here with all corners rounded by 10. The cover image is
        // reloaded on every getData call instead.
        ImageLoader.getDefaultInstance().loadUrlTransformed(AppCache.Companion.getUserCache().getUserinfo().getAvatar(), headimgiv,
                jp.wasabeef.glide.transformations.RoundedCornersTransformation.CornerType.ALL, 10);
        cursor1 = findViewById(R.id.cursor_1);
        cursor2 = findViewById(R.id.cursor_2);
        singlescheduletv = (TextView) findViewById(R.id.single_schedule_tv);
        singlescheduletv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switching tabs starts again from page 1, so the response replaces the list of
                // the other type rather than being appended to it.
                type = 1;
                mpage = 1;
                getData();
            }
        });
        repeatscheduletv = (TextView) findViewById(R.id.repeat_schedule_tv);
        repeatscheduletv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same reset for the second tab, with type 2.
                type = 2;
                mpage = 1;
                getData();
            }
        });
        emptyrl = (RelativeLayout) findViewById(R.id.empty_rl);
    }

    /**
     * 顶部刷新
     */
    private void addTopNewData() {
        // Resetting to page 1 makes onSuccess clear the list and re-evaluate the empty view.
        mpage = 1;
        getData();
    }

    //加载更多
    public void addNewData() {
        // Keeps mpage unchanged, so it requests the page after the last non-empty one and the
        // result is appended.
        getData();
    }

    public void initData() {
        // The first load runs 1.5 s after onCreate.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                getData();
            }
        }, 1500);


    }
    public void getData(){
        String schquanlogo = AppCache.Companion.getUserCache().getUserinfo().getSchquanlogo();
        // The cover image comes from the cached user info and is reloaded on every call, including
        // each paging request.
        ImageLoader.getInstance(getApplicationContext()).loadUrl(schquanlogo, bgimgiv);
        // The tab styling is applied before the request, so the selected tab changes at once even
        // if the request later fails.
        if (type == 1){
            singlescheduletv.setTextColor(getResources().getColor(R.color.colorredmsg));
            cursor1.setBackgroundColor(getResources().getColor(R.color.colorredmsg));
            cursor1.setVisibility(View.VISIBLE);
            repeatscheduletv.setTextColor(getResources().getColor(R.color.colorTextPrimary));
            cursor2.setBackgroundColor(getResources().getColor(R.color.colorTextPrimary));
            cursor2.setVisibility(View.GONE);}
        else{
            singlescheduletv.setTextColor(getResources().getColor(R.color.colorTextPrimary));
            cursor1.setBackgroundColor(getResources().getColor(R.color.colorTextPrimary));
            cursor1.setVisibility(View.GONE);
            repeatscheduletv.setTextColor(getResources().getColor(R.color.colorredmsg));
            cursor2.setBackgroundColor(getResources().getColor(R.color.colorredmsg));
            cursor2.setVisibility(View.VISIBLE);
        }
        // These snapshots let onSuccess detect that a refresh or tab switch happened while the
        // request was in flight.
        final int requestPage = mpage;
        final int requestType = type;
        new ScheduleData().getScheduleCircleList(mpage,type, new HttpCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // Both flags are cleared before the stale check, so the spinner stops and paging
                // unlocks even when this response is then discarded.
                swipeRefreshLayout.setRefreshing(false);
                isLoading = false;
                // Example: type 1 page 2 is in flight and the user taps the second tab, making
                // type 2 and mpage 1. The late response carries requestType 1, so it is dropped
                // instead of being appended to the type 2 list.
                if (requestPage != mpage || requestType != type) {
                    return;
                }
                singleScheduleBean = new com.google.gson.Gson().fromJson(data, SingleScheduleBean.class);
                // A first page replaces the list. The empty view is shown or hidden only here, so
                // an empty later page never shows it.
                if (requestPage == 1) {
                    ScheduleFixCoordinatorLayoutActivity.this.data.clear();
                    if (singleScheduleBean.getSchedulelist() != null) {
                        ScheduleFixCoordinatorLayoutActivity.this.data.addAll(singleScheduleBean.getSchedulelist());
                    }
                    if (singleScheduleBean.getSchedulelist() == null || singleScheduleBean.getSchedulelist().size() == 0){
                        emptyrl.setVisibility(View.VISIBLE);
                    }else{
                        emptyrl.setVisibility(View.GONE);
                    }

                } else if (singleScheduleBean.getSchedulelist() != null) {
                    ScheduleFixCoordinatorLayoutActivity.this.data.addAll(singleScheduleBean.getSchedulelist());
                }

                // Only a non-empty page advances the counter, so an empty page is asked for again
                // on the next scroll to the end.
                if (singleScheduleBean != null && singleScheduleBean.getSchedulelist() != null && singleScheduleBean.getSchedulelist().size()>0) {
                    mpage++;
                }
                adapter.setIsshowmore(false);
                // Rebinds the whole list, whether the page was replaced or appended.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int code, String msg) {
                // mpage is left unchanged, so the next refresh, scroll or tab click retries from
                // the same point.
                swipeRefreshLayout.setRefreshing(false);
                isLoading = false;
                ToastUtils2.showToast(ScheduleFixCoordinatorLayoutActivity.this, msg);
            }

            @Override
            public void onCompleted() {
                // This callback also clears both flags.
                swipeRefreshLayout.setRefreshing(false);
                isLoading = false;
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is removed and all pending handler tasks are dropped (a null token matches
        // everything), so a delayed refresh, paging or start-up load cannot call getData after the
        // activity is destroyed.
        mAppBarLayout.removeOnOffsetChangedListener(mOnOffsetChangedListener);
        handler.removeCallbacksAndMessages(null);
    }
}
