/*
 * Shows the user's time packages in two tabs, ones they created and ones they imported, each with
 * its own pull-to-refresh list and adapter. A single request method, getData, serves both tabs: it
 * picks the tab from the menu code (2 or 3) and the page from mPage. Tab taps, pull-to-refresh,
 * scrolling to the end of a page and successful deletes all set those two fields first and then
 * call getData. The page counter, the last parsed response and the empty-state view are shared by
 * both tabs, so each tab switch restarts paging at 1. While alive, the activity also listens on
 * EventBus and closes itself when the import-success screen posts status -1.
 */
package com.gartavan.app.ui.home.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.gartavan.app.R;
import com.gartavan.app.comment.AppExtrats;
import com.gartavan.app.ui.home.adapter.TimePackageManageAdapter;
import com.gartavan.app.ui.home.bean.TimePackageManageListBean;
import com.gartavan.app.ui.home.data.TimePackageRequest;
import com.gartavan.app.widget.TimePackageDeleteDialog;
import com.pridador.app.base.activity.BaseToolbarActivity;
import com.pridador.app.base.bean.RequestResult;
import com.pridador.app.base.http.HttpCallback;
import com.pridador.app.base.widget.RecyclyviewItemDecoration.FullyLinearLayoutManager;
import com.pridador.app.base.widget.ToastUtils2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 时间包管理页
 *
 */

public class TimePackageManageActivity extends BaseToolbarActivity{
    private TextView createtv,importtv;
    private RelativeLayout createContentrl,importContentrl;
    private RelativeLayout createToprl,importToprl;
    private RecyclerView createrv,importrv;
    private View mcursor1,mcursor2;
    private SwipeRefreshLayout createSwipe,importSwipe;
    /**
     * Rebuilt on every delete tap, so it only ever refers to the most recent dialog.
     */
    private TimePackageDeleteDialog deleteDialog;
    /**
     * 1-based page number, shared by both tabs. Tab switches, refreshes and deletes reset it to 1,
     * and the scroll listeners advance it before fetching the next page.
     */
    private int mPage = 1;
    /**
     * Holds the last parsed response, whichever tab it came from. The scroll listeners read
     * totalpage and pagesize from it, so paging limits always come from the latest reply.
     */
    private TimePackageManageListBean timePackageManageListBean;
    private TimePackageManageAdapter createAdapter,importAdapter;
    private int menu = 3;   //2 我创建的 3 我导入的
    /**
     * One empty-state view shared by both tabs; getData shows it in place of the current tab's
     * list when page 1 comes back with no items.
     */
    private RelativeLayout emptyrl;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_time_package_manage;
    }

    @Override
    protected void initView() {
        // The standard toolbar and its divider are hidden; the layout's own title bar, filled in
        // below, takes their place.
        toolbar.setVisibility(View.GONE);
        findViewById(R.id.title_line).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.title_tv)).setText("我的时间包");
        ((ImageView) findViewById(R.id.left_iv)).setBackgroundResource(R.mipmap.m_back);
        ((ImageView) findViewById(R.id.left_iv)).setVisibility(View.VISIBLE);
        ((ImageView) findViewById(R.id.left_iv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        createToprl = findViewById(R.id.create_top_rl);
        importToprl = findViewById(R.id.import_top_rl);
        createrv = findViewById(R.id.create_time_rv);
        importrv = findViewById(R.id.import_time_rv);
        createContentrl = findViewById(R.id.create_time_rv_rl);
        importContentrl = findViewById(R.id.import_time_rv_rl);
        createtv = findViewById(R.id.creat_time_tv);
        importtv = findViewById(R.id.import_time_tv);
        mcursor1 = findViewById(R.id.cursor_1);
        mcursor2 = findViewById(R.id.cursor_2);
        createSwipe = findViewById(R.id.create_time_swipe);
        importSwipe = findViewById(R.id.import_time_swipe);
        emptyrl = findViewById(R.id.empty_rl);
        // Switches to the created tab. The menu code and page must be set before getData, which
        // reads both fields when it builds the request.
        createToprl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu = 2;
                mPage = 1;
                createContentrl.setVisibility(View.VISIBLE);
                importContentrl.setVisibility(View.GONE);
                mcursor1.setVisibility(View.VISIBLE);
                mcursor2.setVisibility(View.INVISIBLE);
                createtv.setTextColor(getResources().getColor(R.color.colortitleyellow));
                importtv.setTextColor(getResources().getColor(R.color.colorTextPrimary));
                getData();
            }
        });
        // Mirror of the created-tab handler: it sets menu 3, shows the imported list and cursor,
        // swaps the highlight colours and reloads from page 1.
        importToprl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu = 3;
                mPage = 1;
                createContentrl.setVisibility(View.GONE);
                importContentrl.setVisibility(View.VISIBLE);
                mcursor1.setVisibility(View.INVISIBLE);
                mcursor2.setVisibility(View.VISIBLE);
                createtv.setTextColor(getResources().getColor(R.color.colorTextPrimary));
                importtv.setTextColor(getResources().getColor(R.color.colortitleyellow));
                getData();
            }
        });
        //我创建的时间包
        createrv.setLayoutManager(new FullyLinearLayoutManager(this));
        // The created and imported lists each get their own adapter, so replacing or appending
        // data in one never touches the other; setType tells the adapter which of the two it
        // serves.
        createAdapter = new TimePackageManageAdapter();
        createrv.setAdapter(createAdapter);
        ((TimePackageManageAdapter) createrv.getAdapter()).setType(1);
        ((TimePackageManageAdapter) createrv.getAdapter()).setOnClickDelete(new TimePackageManageAdapter.OnClickDelete() {
            @Override
            public void toDelTimePackage(final TimePackageManageListBean.TimepackagelistBean item) {
                // Type 1 marks the dialog as deleting a created package. The item is captured as
                // final so the network callback can read its tpid after the dialog closes.
                deleteDialog = new TimePackageDeleteDialog.Builder((TimePackageManageActivity.this)).setCurIndex(0)
                        .setType(1).setPositive(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The delete request is sent only when the dialog reports 2 to this
                        // listener; any other value closes it with no request.
                        if (i==2){
                            new TimePackageRequest().deleteTimePackage(item.getTpid(), new HttpCallback() {
                                @Override
                                public void onSuccess(Object result) {
                                    ToastUtils2.showToast(TimePackageManageActivity.this,"时间包删除成功！");
                                    // After a successful delete the current tab is fetched again
                                    // from page 1 with the current menu.
                                    mPage = 1;
                                    getData();
                                }

                                @Override
                                public void onFailure(int code, String msg) {
                                    ToastUtils2.showToast(TimePackageManageActivity.this,"时间包删除失败！");
                                }

                                @Override
                                public void onCompleted() {

                                }
                            });
                        }
                    }
                }).create();
                deleteDialog.show();

            }

            @Override
            public void toEditPage(TimePackageManageListBean.TimepackagelistBean bean) {
                // Only created packages open the editor: the package id goes to the first creation
                // screen under EXTRA_TIME_TPID.
                Intent intent = new Intent(TimePackageManageActivity.this, CreateTimePackageFirstActivity.class);
                intent.putExtra(AppExtrats.EXTRA_TIME_TPID,bean.getTpid());
                startActivity(intent);
            }
        });

        //我导入的时间包
        importrv.setLayoutManager(new FullyLinearLayoutManager(this));
        importAdapter = new TimePackageManageAdapter();
        importrv.setAdapter(importAdapter);
        ((TimePackageManageAdapter) importrv.getAdapter()).setType(2);
        ((TimePackageManageAdapter) importrv.getAdapter()).setOnClickDelete(new TimePackageManageAdapter.OnClickDelete() {
            @Override
            public void toDelTimePackage(final TimePackageManageListBean.TimepackagelistBean item) {
                // Same delete flow as the created list, but with dialog type 2. The refresh after
                // success uses whichever tab menu currently names.
                deleteDialog = new TimePackageDeleteDialog.Builder(TimePackageManageActivity.this).setCurIndex(0)
                        .setType(2).setPositive(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (i==2){
                            new TimePackageRequest().deleteTimePackage(item.getTpid(), new HttpCallback() {
                                @Override
                                public void onSuccess(Object result) {
                                    ToastUtils2.showToast(TimePackageManageActivity.this,"时间包删除成功！");
                                    // Resetting to page 1 makes getData replace the list rather
                                    // than append to it, so the deleted item disappears from the
                                    // view.
                                    mPage = 1;
                                    getData();
                                }

                                @Override
                                public void onFailure(int code, String msg) {
                                    ToastUtils2.showToast(TimePackageManageActivity.this,"时间包删除失败！");
                                }

                                @Override
                                public void onCompleted() {

                                }
                            });
                        }
                    }
                }).create();
                deleteDialog.show();

            }

            @Override
            public void toEditPage(TimePackageManageListBean.TimepackagelistBean bean) {

            }
        });
        // Both lists start in the refreshing state. getData's callbacks clear the indicator only
        // for the tab that the request was made for.
        createSwipe.setRefreshing(true);
        createAdapter.setEnableLoadMore(false);
        // A pull-to-refresh restarts the current tab at page 1, so the result replaces the adapter
        // data instead of being appended.
        createSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                LogUtils.e("时间包管理-我创建的时间包页--onRefresh");
                createAdapter.setEnableLoadMore(false);
                mPage = 1;
                getData();
            }
        });
        importSwipe.setRefreshing(true);
        importAdapter.setEnableLoadMore(false);
        importSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                LogUtils.e("时间包管理-我导入的时间包页--onRefresh");
                importAdapter.setEnableLoadMore(false);
                mPage = 1;
                getData();
            }
        });
        createrv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LogUtils.e(TAG, "onScrollStateChanged: newState :" + newState);
            }
            @Override
            public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LogUtils.e(TAG, "onScrolled: dx" + dx + "---dy" + dy);
                // Paging is driven from scroll offsets, not from the adapter's own load-more:
                // setEnableLoadMore(false) above keeps that mechanism off.
                int lastVisibleItem = ((LinearLayoutManager)createrv.getLayoutManager()).findLastVisibleItemPosition();//判断item在显示屏幕上的最后索引位置
                int totalItemCount = createrv.getLayoutManager().getItemCount();  //总的item的数量
                int totalpage = timePackageManageListBean.getTotalpage();   //总页数
                int pagesize = timePackageManageListBean.getPagesize();     //接口返回page_size
                // Only downward scrolls (dy > 0) are checked. Example: pagesize 10 and mPage 1
                // with last visible index 9 give 10*1-9 = 1, so mPage becomes 2. With totalpage 3,
                // 3-2 >= 0, so page 2 is requested; with totalpage 1 the toast shows instead.
                if (dy>0){
                    if ((pagesize*mPage - lastVisibleItem) == 1){    //触发了加载更多
                        mPage++;
                        if (totalpage - mPage >= 0){
                            getData();
                        }else {
                            ToastUtils.showShort("没有更多数据了！");
                        }
                    }else if (totalItemCount - lastVisibleItem == 1){   //没有更多数据了
                        ToastUtils.showShort("没有更多数据了！");
                    }

                }
            }
        });
        importrv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LogUtils.e(TAG, "onScrollStateChanged: newState :" + newState);
            }
            @Override
            public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LogUtils.e(TAG, "onScrolled: dx" + dx + "---dy" + dy);
                // Same paging rule as the created list, applied to the imported list's layout
                // manager and adapter. It still reads mPage and the shared response object.
                int lastVisibleItem = ((LinearLayoutManager)importrv.getLayoutManager()).findLastVisibleItemPosition();//判断item在显示屏幕上的最后索引位置
                int totalItemCount = importrv.getLayoutManager().getItemCount();  //总的item的数量
                int totalpage = timePackageManageListBean.getTotalpage();   //总页数
                int pagesize = timePackageManageListBean.getPagesize();     //接口返回page_size
                if (dy>0){
                    if ((pagesize*mPage - lastVisibleItem) == 1){    //触发了加载更多
                        mPage++;
                        if (totalpage - mPage >= 0){
                            getData();
                        }else {
                            ToastUtils.showShort("没有更多数据了！");
                        }
                    }else if (totalItemCount - lastVisibleItem == 1){   //没有更多数据了
                        ToastUtils.showShort("没有更多数据了！");
                    }

                }
            }
        });
    }

    @Override
    public void getData() {
        // menu and mPage are copied into final locals so that the callbacks update the tab and
        // page that were actually requested. If the user switches tabs while the request is in
        // flight, the reply still lands in the tab it was asked for.
        showLoading();
        final int reqMenu = menu;
        final int reqPage = mPage;
        new TimePackageRequest().getTimePackageManageList(reqPage, reqMenu, new HttpCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The parsed reply replaces the shared response object before it is used. This is
                // what gives the scroll listeners fresh totalpage and pagesize values.
                timePackageManageListBean = new Gson().fromJson(result, TimePackageManageListBean.class);
                if (reqMenu ==2){  //我创建的时间包
                    createSwipe.setRefreshing(false);
                    ((TimePackageManageAdapter) createrv.getAdapter()).loadMoreComplete();
                    // Page 1 replaces the adapter contents (first load, refresh, tab switch or
                    // delete); any later page is appended to what is already shown.
                    if ( reqPage == 1){
                        ((TimePackageManageAdapter) createrv.getAdapter()).replaceData(timePackageManageListBean.getTimepackagelist());
                    }else {
                        ((TimePackageManageAdapter) createrv.getAdapter()).addData(timePackageManageListBean.getTimepackagelist());
                    }
                    // The empty view appears only when page 1 has no items. An empty later page
                    // leaves the existing list visible.
                    if (reqPage == 1 && timePackageManageListBean.getTimepackagelist().size() ==0){
                        createSwipe.setVisibility(View.GONE);
                        emptyrl.setVisibility(View.VISIBLE);
                    }else {
                        createSwipe.setVisibility(View.VISIBLE);
                        emptyrl.setVisibility(View.GONE);
                    }
                }else {  //我导入的时间包
                    importSwipe.setRefreshing(false);
                    ((TimePackageManageAdapter) importrv.getAdapter()).loadMoreComplete();
                    if ( reqPage == 1){
                        ((TimePackageManageAdapter) importrv.getAdapter()).replaceData(timePackageManageListBean.getTimepackagelist());
                    }else {
                        ((TimePackageManageAdapter) importrv.getAdapter()).addData(timePackageManageListBean.getTimepackagelist());
                    }
                    if (reqPage == 1 && timePackageManageListBean.getTimepackagelist().size() ==0){
                        importSwipe.setVisibility(View.GONE);
                        emptyrl.setVisibility(View.VISIBLE);
                    }else {
                        importSwipe.setVisibility(View.VISIBLE);
                        emptyrl.setVisibility(View.GONE);
                    }
                }

            }

            // Unlike onSuccess, this path hides the loading indicator itself.
            @Override
            public void onFailure(int code, String msg) {
                cancelLoading();
                // Rolls a failed next-page fetch back so the next scroll can retry it. Example:
                // page 3 fails while mPage is still 3 on the same tab, so mPage returns to 2. If a
                // tab switch or refresh has changed mPage or menu since the request, the newer
                // value is kept.
                if (reqPage > 1 && mPage == reqPage && menu == reqMenu){
                    mPage = reqPage - 1;
                }
                if (reqMenu ==2){
                    createSwipe.setRefreshing(false);
                    ((TimePackageManageAdapter) createrv.getAdapter()).loadMoreComplete();
                }else {
                    importSwipe.setRefreshing(false);
                    ((TimePackageManageAdapter) importrv.getAdapter()).loadMoreComplete();
                }

            }

            // Hides the loading indicator, which onSuccess leaves showing, and stops the refresh
            // and load-more state for the tab captured at request time.
            @Override
            public void onCompleted() {
                cancelLoading();
                if (reqMenu ==2){
                    createSwipe.setRefreshing(false);
                    ((TimePackageManageAdapter) createrv.getAdapter()).loadMoreComplete();
                }else {
                    importSwipe.setRefreshing(false);
                    ((TimePackageManageAdapter) importrv.getAdapter()).loadMoreComplete();
                }
            }

        });
    }



    /**
     * Runs on the main thread because it may call finish(). The activity closes only when the
     * event comes from the import-success screen with status -1; every other RequestResult is just
     * logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RequestResult result) {
        LogUtils.e("@@@@ eventbus "  + result);
        if (result.getContext() instanceof TimePackageImportSucActivity && result.getRequeststatus()==-1) {
            finish();
        }


    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs again each time the activity returns to the foreground, and EventBus
        // rejects a second registration of the same subscriber, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistration happens only here, so events keep arriving while the activity is stopped
        // but not yet destroyed.
        EventBus.getDefault().unregister(this);

    }

}
