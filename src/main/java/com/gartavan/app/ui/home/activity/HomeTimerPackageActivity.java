/*
 * Lists time packages from the server in a pull-to-refresh list that starts loading as soon as the
 * views are set up. getData sends the current mPage and datatype, and its callback replaces or
 * appends adapter data, switches the empty view and advances mPage. The isrequest flag and the
 * captured request page keep one request in flight, and turn a reset of mPage during a load into a
 * fresh load from that page. Tapping an item opens its detail screen by tpid; one tab row opens
 * the management screen and the other resets to the suggested list.
 */
package com.gartavan.app.ui.home.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.gartavan.app.R;
import com.gartavan.app.comment.AppExtrats;
import com.gartavan.app.ui.home.adapter.TimePackagerAdapter;
import com.gartavan.app.ui.home.bean.TimePackageManageListBean;
import com.gartavan.app.ui.home.data.TimePackageRequest;
import com.gartavan.app.widget.CommonLoadingView;
import com.pridador.app.base.activity.BaseToolbarActivity;
import com.pridador.app.base.http.HttpCallback;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

public class HomeTimerPackageActivity extends BaseToolbarActivity implements View.OnClickListener {

    private RelativeLayout mSuggesttoprl;
    private RelativeLayout mMytoprl;
    private RelativeLayout mSuggestContentrl;
    private TextView mSuggesttv,mMytv;
    private View mcursor1,mcursor2;

    private PullLoadMoreRecyclerView mSuggestrv;
    private TimePackagerAdapter mSuggestAdapter;
    private TimePackagerAdapter mMyAdapter;
    private TimePackageManageListBean manageListBean;
    private RelativeLayout emptyrl;

    /**
     * Page the next getData call fetches; it only advances after a successful response that is not
     * the last page.
     */
    private int mPage =1;
    private CommonLoadingView mLoadingView;
    /**
     * Sent with every list request; the suggest tab sets it to 1, the only value it takes here.
     */
    private int datatype = 1;
    // Guards against overlapping list requests
    private boolean isrequest = false;


    @Override
    protected int getContentLayout() {
        return R.layout.fragment_time_package_index;
    }

    @Override
    protected void initView() {
        mLoadingView = (CommonLoadingView) findViewById(R.id.load_view);
        toolbar.setVisibility(View.GONE);
        findViewById(R.id.title_line).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.title_tv)).setText("时间包");
        ((TextView)findViewById(R.id.right_tv)).setVisibility(View.VISIBLE);

        ((ImageView)findViewById(R.id.left_iv)).setBackgroundResource(R.mipmap.back);
        ((ImageView)findViewById(R.id.left_iv)).setVisibility(View.VISIBLE);

        ((ImageView)findViewById(R.id.left_iv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mSuggesttoprl = (RelativeLayout) findViewById(R.id.suggest_top_rl);
        mMytoprl = (RelativeLayout) findViewById(R.id.my_top_rl);
        mSuggestContentrl = (RelativeLayout) findViewById(R.id.suggest_time_rv_rl);
        mSuggesttv = (TextView) findViewById(R.id.suggest_time_tv);
        mMytv = (TextView) findViewById(R.id.my_time_tv);
        mcursor1 = findViewById(R.id.cursor_1);
        mcursor2 = findViewById(R.id.cursor_2);

        mSuggestrv = (PullLoadMoreRecyclerView) findViewById(R.id.suggest_time_rv);
        emptyrl = (RelativeLayout) findViewById(R.id.empty_rl);

        mSuggesttoprl.setOnClickListener(this);
        mMytoprl.setOnClickListener(this);

        mSuggestAdapter = new TimePackagerAdapter();

        mSuggestrv.setLinearLayout();
        mSuggestrv.setAdapter(mSuggestAdapter);
        mSuggestrv.setColorSchemeResources(R.color.black);
        // Shows the spinner for the first load started at the end of initView;
        // setPullLoadMoreCompleted in the callbacks hides it.
        mSuggestrv.setRefreshing(true);
        mSuggestrv.setPullRefreshEnable(true);
        mSuggestrv.setPushRefreshEnable(true);
        mSuggestrv.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                mPage =1;
                getData();
            }

            @Override
            public void onLoadMore() {
                // mPage was already advanced by the last successful load, so it names the next
                // page.
                getData();
            }
        });

        mSuggestAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                Intent intent = new Intent(HomeTimerPackageActivity.this, TimePackageDetailActivity.class);
                intent.putExtra(AppExtrats.EXTRA_TIME_TPID, mSuggestAdapter.getData().get(position).getTpid());
                intent.putExtra("fromtype", 0);

                startActivity(intent);
            }
        });

        getData();
    }

    @Override
    public void getData() {

        // A call made while a request is in flight is dropped, not queued. This applies to
        // pull-to-refresh and tab clicks too, though a reset of mPage is reloaded once the
        // running request succeeds. Every callback clears the flag, so the next call
        // goes through.
        if (!isrequest){
            isrequest = true;
            // Snapshot of the page being asked for, compared with mPage when the response comes
            // back.
            final int requestPage = mPage;
            TimePackageRequest request =new TimePackageRequest();
            request.getTimePackageManageList(mPage,datatype, new HttpCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    isrequest = false;
                    TimePackageManageListBean manageListBean = new Gson().fromJson(data, TimePackageManageListBean.class);
                    mSuggestrv.setPullLoadMoreCompleted();
                    // Example: page 3 is loading when pull-to-refresh sets mPage to 1, and its
                    // getData call is dropped. When page 3 returns, 3 != 1, so that data is
                    // discarded and page 1 is requested. The flag was cleared just above, so this
                    // call goes through.
                    if (requestPage != mPage) {
                        // mPage was reset while this page was loading; load from the reset page.
                        getData();
                        return;
                    }
                    // A null parse result leaves the list, mPage and the load-more state as they
                    // were.
                    if (manageListBean != null) {
                        if (mPage == 1) {
                            mSuggestAdapter.replaceData(manageListBean.getTimepackagelist());
                            if (mPage == 1 && manageListBean.getTimepackagelist().size() == 0) {
                                emptyrl.setVisibility(View.VISIBLE);
                                mSuggestrv.setVisibility(View.GONE);
                            } else {
                                emptyrl.setVisibility(View.GONE);
                                mSuggestrv.setVisibility(View.VISIBLE);
                            }
                        } else {
                            mSuggestAdapter.addData(manageListBean.getTimepackagelist());
                        }


                        // pagesize is used as the page count. With pagesize 3, loading pages 1 and
                        // 2 moves mPage to 2 and then 3 and keeps load-more on. Loading page 3
                        // leaves mPage at 3 and turns load-more off.
                        if (mPage < manageListBean.getPagesize()) {
                            mPage++;
                            mSuggestrv.setPushRefreshEnable(true);
                        } else {
                            mSuggestrv.setPushRefreshEnable(false);
                        }
                    }
                }

                @Override
                public void onFailure(int resultCode, String msg) {
                    isrequest = false;
                    mSuggestrv.setPullLoadMoreCompleted();
                }

                @Override
                public void onCompleted() {
                    // Clears the flag and the spinner here as well, so either ending callback
                    // releases the guard.
                    isrequest = false;
                    mSuggestrv.setPullLoadMoreCompleted();
                }
            });
        }
    }

    private  void searchdata(String city) {
        mPage =1;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.my_top_rl:
                Intent intent =new Intent(HomeTimerPackageActivity.this,TimePackageManageActivity.class);
                startActivity(intent);
                // Reloads mPage with the unchanged datatype right after opening the management
                // screen; the call is dropped if a load is already running.
                getData();
                break;
            // Resets to the first page of datatype 1 and marks this tab with yellow text and the
            // first cursor before reloading.
            case R.id.suggest_top_rl:
                datatype = 1;
                mPage =1;
                mSuggestContentrl.setVisibility(View.VISIBLE);
                mcursor1.setVisibility(View.VISIBLE);
                mcursor2.setVisibility(View.INVISIBLE);
                mSuggesttv.setTextColor(getResources().getColor(R.color.colortitleyellow));
                mMytv.setTextColor(getResources().getColor(R.color.colorTextPrimary));
                getData();
                break;

        }
    }
}
