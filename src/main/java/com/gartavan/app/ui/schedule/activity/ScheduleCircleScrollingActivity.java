/*
 * Shows the signed-in user's schedule circle: a collapsing header with the cover image, avatar and
 * nickname above a paged list of schedules split into two tabs. initView wires the views, and its
 * scroll listeners decide when getData fetches page 1 again or the next page. getData styles the
 * active tab, requests the page for the current type and mpage, and replaces or appends rows in
 * the adapter. type and mpage are shared state: tab clicks and top-of-scroll events reset mpage to
 * 1, and each accepted response advances it. After a pause, onResume reloads user info so that a
 * changed cover appears on return.
 */
package com.gartavan.app.ui.schedule.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.gartavan.app.R;
import com.gartavan.app.bean.PhoneRegSucBean;
import com.gartavan.app.cache.AppCache;
import com.gartavan.app.data.UserData;
import com.gartavan.app.ui.schedule.adapter.SingleScheduleAdapter;
import com.gartavan.app.ui.schedule.bean.SingleScheduleBean;
import com.gartavan.app.ui.schedule.data.ScheduleData;
import com.gartavan.app.utils.NotchUtils;
import com.gartavan.app.widget.BottomCommentDialog;
import com.pridador.app.base.activity.BaseToolbarActivity;
import com.pridador.app.base.http.HttpCallback;
import com.pridador.app.base.utils.ImageLoader;
import com.pridador.app.base.widget.ToastUtils2;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ScheduleCircleScrollingActivity extends BaseToolbarActivity {

    private ImageView bgimgiv;
    private ImageView headimgiv;
    private TextView nicknametv;
    private TextView singlescheduletv;
    private TextView repeatscheduletv;
    private TextView contentbacktv;
    private ImageView contentrightiv;
    private View cursor1;
    private View cursor2;
    private RelativeLayout emptyrl;
    private NestedScrollView mNestedScrollView;
    private RecyclerView singleschedulerv;
    private SingleScheduleAdapter singleScheduleAdapter;
    private BottomCommentDialog dialog;
    private SingleScheduleBean singleScheduleBean;
    /**
     * Selected tab: 1 for the single-schedule tab, 2 for the repeat-schedule tab. getData uses it
     * both for the request and to decide which tab is painted as active.
     */
    private int type=1;
    /**
     * Page that the next getData call will request. It starts at 1, goes back to 1 on a tab switch
     * or a scroll to the top, and rises by one after each response that is kept.
     */
    private int mpage=1;
    private int sctype=1;
    private CoordinatorLayout mCoordinatorLayout;

    private AppBarLayout mAppBarLayout;
    private AppBarLayout.OnOffsetChangedListener mOnOffsetChangedListener;
    //toolbar展开后显示的布局
    private View toolbarOpen ;
    private View bgToolbarOpen;
    //toolbar关闭后显示的布局
    private View toolbarClose;
    private View bgToolbarClose;
    /**
     * Set in onPause so that onResume can tell a return to this screen from its first start.
     */
    private boolean ispause=false;
    private boolean isscrollrefresh=false;
    public boolean isLoading=false;
    private boolean isinit=false;
    /**
     * Each of these two flags lets the notch margin for its toolbar layout be set only the first
     * time that layout is shown.
     */
    private boolean ifchecknotch=false;
    private boolean ifopenchecknotch=false;
    @Override
    protected void initView() {

        // The base toolbar is hidden. The layout's own expanded and collapsed bars take its place,
        // and the AppBarLayout offset listener below switches between them.
        toolbar.setVisibility(View.GONE);
        ImmersionBar.with(this).transparentBar().statusBarColor(R.color.translucent).statusBarDarkFont(false).fitsSystemWindows(false).init();
        nicknametv=(TextView) findViewById(R.id.nick_name_tv);
        nicknametv.setText(AppCache.Companion.getUserCache().getUserinfo().getNicknameX());
        findViewById(R.id.circle_left_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScheduleCircleScrollingActivity.this.finish();
            }
        });
        findViewById(R.id.circle_more_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built once and kept in the field, so later clicks show the same
                // instance.
                if(dialog==null){
                    dialog=new BottomCommentDialog.Builder(ScheduleCircleScrollingActivity.this)
                            .setTitle("更换日程圈封面")
                            .setPositive(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Only which value 1 opens the cover screen; other button
                                    // indices do nothing in this listener.
                                    if(which==1){
                                        Intent intent=new Intent(ScheduleCircleScrollingActivity.this,UpdateScheduleCircleCoverActivity.class);
                                        startActivity(intent);
                                    }
                                }
                            })
                            .create();
                }
                dialog.show();
            }
        });
        bgimgiv=(ImageView) findViewById(R.id.bg_img_iv);
        bgimgiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Unlike the two more buttons, a tap on the cover builds a new dialog each time
                // and stores it in the shared field, so the more buttons then show this one.
                dialog=new BottomCommentDialog.Builder(ScheduleCircleScrollingActivity.this)
                            .setTitle("更换日程圈封面")
                            .setPositive(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if(which==1){
                                        Intent intent=new Intent(ScheduleCircleScrollingActivity.this,UpdateScheduleCircleCoverActivity.class);
                                        startActivity(intent);
                                    }
                                }
                            })
                            .create();

                dialog.show();

            }
        });
        headimgiv=(ImageView) findViewById(R.id.head_img_iv);
        ImageLoader.getDefaultInstance().loadUrlTransformed(AppCache.Companion.getUserCache().getUserinfo().getAvatar(), headimgiv, RoundedCornersTransformation.CornerType.ALL,10);
        cursor1=findViewById(R.id.cursor_1);
        cursor2=findViewById(R.id.cursor_2);
        singlescheduletv=(TextView) findViewById(R.id.single_schedule_tv);
        singlescheduletv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching tabs restarts at page 1, so the response replaces the list instead of
                // being appended to it.
                type=1;
                mpage=1;
                getData();
            }
        });
        repeatscheduletv=(TextView) findViewById(R.id.repeat_schedule_tv);
        repeatscheduletv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type=2;
                mpage=1;
                getData();
            }
        });
        emptyrl=(RelativeLayout) findViewById(R.id.empty_rl);
        mNestedScrollView=(NestedScrollView) findViewById(R.id.nestedScroll);
        singleschedulerv=(RecyclerView) findViewById(R.id.single_schedule_rv);
        LinearLayoutManager manager=new LinearLayoutManager(this);
        singleschedulerv.setLayoutManager(manager);
        /** 禁止嵌套滑动 */
        singleschedulerv.setNestedScrollingEnabled(false);
        singleScheduleAdapter=new SingleScheduleAdapter();
        singleschedulerv.setAdapter(singleScheduleAdapter);

        /** 初始化 AppBarLayout */
        mAppBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
        toolbarOpen = findViewById(R.id.toolbar_open);
        bgToolbarOpen = findViewById(R.id.bg_toolbar_open);
        toolbarClose = findViewById(R.id.toolbar_close);
        bgToolbarClose = findViewById(R.id.bg_toolbar_close);
        TextView textView = (TextView) findViewById(R.id.close_title_tv);
        textView.setText("我的日程");
        findViewById(R.id.colse_left_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScheduleCircleScrollingActivity.this.finish();
            }
        });
        findViewById(R.id.close_more_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dialog==null){
                    dialog=new BottomCommentDialog.Builder(ScheduleCircleScrollingActivity.this)
                            .setTitle("更换日程圈封面")
                            .setPositive(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if(which==1){
                                        Intent intent=new Intent(ScheduleCircleScrollingActivity.this,UpdateScheduleCircleCoverActivity.class);
                                        startActivity(intent);
                                    }
                                }
                            })
                            .create();
                }
                dialog.show();
            }
        });
        mOnOffsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
            //verticalOffset 变化区间：-appBarLayout.getTotalScrollRange() <= verticalOffset <= 0

            @Override
            public void onOffsetChanged(final AppBarLayout appBarLayout, final int verticalOffset) {

                // With a total scroll range of 500 px, offsets from 0 down to -490 keep the
                // expanded layout, and offsets from -491 to -500 show the collapsed one.
                if(Math.abs(verticalOffset) <= 0.98 * appBarLayout.getTotalScrollRange()){
                    //展开状态：隐藏关闭后的布局，显示展开后的布局
                    toolbarClose.setVisibility(View.GONE);
                    toolbarOpen.setVisibility(View.VISIBLE);
                    if(!ifopenchecknotch){
                        ifopenchecknotch=true;
                        // The cast relies on toolbarOpen being a direct child of a Toolbar in the
                        // layout.
                        Toolbar.LayoutParams params = (Toolbar.LayoutParams) toolbarOpen.getLayoutParams();
                        if (NotchUtils.hasNotchScreen(ScheduleCircleScrollingActivity.this)) {
                            // The margins are raw pixel values, not dp: 40 here and 60 for the
                            // collapsed layout on notched screens, and 10 on other screens.
                            params.topMargin = 40;
                        } else {
                            params.topMargin=10;
                        }
                        toolbarOpen.setLayoutParams(params);
                    }

                }else{
                    //关闭状态：隐藏展开后的布局，显示关闭后的布局
                    toolbarOpen.setVisibility(View.GONE);
                    toolbarClose.setVisibility(View.VISIBLE);
                    if(!ifchecknotch){
                        ifchecknotch=true;
                        Toolbar.LayoutParams params = (Toolbar.LayoutParams) toolbarClose.getLayoutParams();
                        if (NotchUtils.hasNotchScreen(ScheduleCircleScrollingActivity.this)) {
                            params.topMargin = 60;
                        } else {
                            params.topMargin=10;
                        }
                        toolbarClose.setLayoutParams(params);
                    }
                }
                // Every offset change posts a new listener that replaces the previous one, so the
                // listener in effect holds the verticalOffset from the latest offset change.
                new Handler().post(new Runnable() {
                    @Override
                    public void run(){
                        mNestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                            @Override
                            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                                // 判断滚动到底部
                                if(scrollY ==v.getChildAt(0).getMeasuredHeight()-v.getMeasuredHeight() ){
                                    // Loads more only if the header was fully collapsed at the
                                    // last offset change, for example range 500 and offset -500.
                                    // The bottom test compares scrollY with child height minus
                                    // viewport height, for example 2000 - 800 = 1200.
                                    if(appBarLayout.getTotalScrollRange()==Math.abs(verticalOffset)){
                                        getData();
                                    }
                                }else if(scrollY == 0){
                                    // 滚动到顶部时刷新第一页
                                    if(appBarLayout.getTotalScrollRange()==Math.abs(verticalOffset)){
                                        // Resetting to 1 makes getData replace the list rather
                                        // than append to it.
                                        mpage=1;
                                        getData();
                                    }
                                }
                            }
                        });
                    }
                });

            }
        };
        // the base class requests the first page right after initView; a second request here
        // put every row of page 1 on the list twice
        mAppBarLayout.addOnOffsetChangedListener(mOnOffsetChangedListener); // 注册监听
        isinit=true;
        singleschedulerv.setFocusableInTouchMode(false);
        mCoordinatorLayout=(CoordinatorLayout) findViewById(R.id.coordinator);
        // A second trigger on the CoordinatorLayout itself, independent of the header offset.
        mCoordinatorLayout.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // 在顶部时刷新第一页，位置未变时加载下一页
                if(scrollY == 0){
                    mpage=1;
                    getData();
                }else{
                    // An event whose scroll position has not changed requests the next page using
                    // the current mpage.
                    if(scrollY == oldScrollY){
                        getData();
                    }
                }


            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener added in initView, so the AppBarLayout keeps no reference to it
        // after destroy.
        mAppBarLayout.removeOnOffsetChangedListener(mOnOffsetChangedListener);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_schedule_circle_scrolling;
    }

    @Override
    public void getData() {
        // The cover is reloaded from the cached user info on every fetch, so it shows whatever
        // onResume last stored.
        String schquanlogo=AppCache.Companion.getUserCache().getUserinfo().getSchquanlogo();
        ImageLoader.getDefaultInstance().loadUrl(schquanlogo,bgimgiv);
        if(type==1){
            singlescheduletv.setTextColor(getResources().getColor(R.color.colorredmsg));
            cursor1.setBackgroundColor(getResources().getColor(R.color.colorredmsg));
            cursor1.setVisibility(View.VISIBLE);
            repeatscheduletv.setTextColor(getResources().getColor(R.color.colorTextPrimary));
            cursor2.setBackgroundColor(getResources().getColor(R.color.colorTextPrimary));
            cursor2.setVisibility(View.GONE);
        }else{
            singlescheduletv.setTextColor(getResources().getColor(R.color.colorTextPrimary));
            cursor1.setBackgroundColor(getResources().getColor(R.color.colorTextPrimary));
            cursor1.setVisibility(View.GONE);
            repeatscheduletv.setTextColor(getResources().getColor(R.color.colorredmsg));
            cursor2.setBackgroundColor(getResources().getColor(R.color.colorredmsg));
            cursor2.setVisibility(View.VISIBLE);
        }
        // The loading indicator is closed by cancelLoading in each callback; onSuccess and
        // onCompleted both call it.
        showLoading();
        ScheduleData data=new ScheduleData();
        // mpage and type are read when the request is made. A response whose page or tab no
        // longer matches, after a tab switch or reset, is dropped.
        final int reqPage=mpage;
        final int reqType=type;
        data.getScheduleCircleList(mpage, type, new HttpCallback<String>() {
            @Override
            public void onSuccess(String string) {
                cancelLoading();
                // Example: page 2 of tab 1 is still loading when the user taps tab 2, which sets
                // type 2 and mpage 1. The late reply has reqType 1, so it is ignored and does not
                // advance mpage.
                if(reqType!=type || reqPage!=mpage){
                    return;
                }
                singleScheduleBean=new Gson().fromJson(string, SingleScheduleBean.class);
                if(singleScheduleBean==null){
                    return;
                }
                // On page 1 the adapter is cleared and refilled, and the empty view follows the
                // list size. Later pages are appended to the existing rows.
                if(mpage==1){
                    singleScheduleAdapter.setNewData(null);
                    singleScheduleAdapter.replaceData(singleScheduleBean.getSchedulelist());
                    if(singleScheduleBean.getSchedulelist().size()==0){
                        emptyrl.setVisibility(View.VISIBLE);
                    }else{
                        emptyrl.setVisibility(View.GONE);
                    }
                }else{
                    singleScheduleAdapter.addData(singleScheduleBean.getSchedulelist());
                }
                if(singleScheduleBean!=null){
                    // The page advances only after a response is kept, so after a failed request
                    // the next trigger asks for the same page again.
                    mpage++;
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                cancelLoading();
                // On failure the server message is shown and mpage stays as it was.
                ToastUtils2.show(ScheduleCircleScrollingActivity.this,msg);
            }

            @Override
            public void onCompleted() {
                cancelLoading();
            }
        });
    }

    @Override
    public void onPause(){
        super.onPause();
        ispause=true;
    }
    @Override
    public void onResume(){
        super.onResume();
        // On the first resume after creation ispause is still false, so no refresh runs. Only a
        // return from a pause, such as coming back from the cover screen, fetches the user info
        // again.
        if(ispause){
            UserData data=new UserData();
            data.getUserInfo(new HttpCallback<String>() {
                @Override
                public void onSuccess(String string) {
                    PhoneRegSucBean phoneRegSucBean = new Gson().fromJson(string, PhoneRegSucBean.class);
                    // The new user info is stored in the shared cache before the cover URL is read
                    // from it, so later getData calls load the same image.
                    AppCache.Companion.putUserCache(phoneRegSucBean);
                    String schquanlogo=AppCache.Companion.getUserCache().getUserinfo().getSchquanlogo();
                    ImageLoader.getDefaultInstance().loadUrl(schquanlogo,bgimgiv);
                }

                @Override
                public void onFailure(int code, String msg) {
                }

                @Override
                public void onCompleted() {
                }
            });
        }
        // Cleared so that the next resume refreshes only if another pause has happened first.
        ispause=false;
    }
}
