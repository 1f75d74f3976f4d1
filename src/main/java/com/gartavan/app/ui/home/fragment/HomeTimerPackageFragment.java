/*
 * Shows a paged list of time packages in a pull-to-refresh RecyclerView, under a title bar with a
 * create action and two tabs. onCreateView inflates the layout, feeds touches from both the root
 * and the list to one GestureDetector, and initView wires the views and starts the first getData.
 * getData requests page mPage of type datatype, replaces the adapter data on page 1 and appends
 * otherwise, and advances mPage until the server's page count is reached. The isrequest flag keeps
 * requests from overlapping. A left-to-right fling opens the drawer of the host HomeIndexActivity.
 */
package com.gartavan.app.ui.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.gartavan.app.R;
import com.gartavan.app.comment.AppExtrats;
import com.gartavan.app.ui.home.activity.CreateTimePackageFirstActivity;
import com.gartavan.app.ui.home.activity.HomeIndexActivity;
import com.gartavan.app.ui.home.activity.TimePackageDetailActivity;
import com.gartavan.app.ui.home.activity.TimePackageManageActivity;
import com.gartavan.app.ui.home.adapter.TimePackagerAdapter;
import com.gartavan.app.ui.home.bean.TimePackageManageListBean;
import com.gartavan.app.ui.home.data.TimePackageRequest;
import com.gartavan.app.widget.CommonLoadingView;
import com.pridador.app.base.http.HttpCallback;
import com.pridador.app.base.widget.RecyclyviewItemDecoration.DividerItemDecoration;
import com.umeng.analytics.MobclickAgent;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述  时间包第一次进入列表界面
 */

public class HomeTimerPackageFragment extends Fragment implements View.OnClickListener {

    /**
     * One detector shared by the root view and the list, so a fling over either one is recognised.
     */
    private GestureDetector gesture;

    private TextView mMytv;
    private TextView mSuggesttv;
    private RelativeLayout mSuggesttoprl;
    private RelativeLayout mMytoprl;
    private View mcursor1;
    private View mcursor2;
    private PullLoadMoreRecyclerView mSuggestrv;
    /**
     * Page to request next; while it is 1, the next successful response replaces the list instead
     * of appending to it.
     */
    private int mPage = 1;
    private TimePackagerAdapter mMyAdapter;
    private TimePackagerAdapter mSuggestAdapter;
    private RelativeLayout mSuggestContentrl;

    /**
     * List type sent with every request; 1 is the only value this class ever sets.
     */
    private int datatype = 1;//1推荐
    private float x1 = 0;
    private float y1 = 0;
    private float x2 = 0;
    private float y2 = 0;
    private boolean isfirst = false;
    /**
     * True while a list request is in flight. getData does nothing while it is set: a load-more
     * during a pending load is dropped, and a refresh is taken up when that load answers.
     */
    private boolean isrequest = false;
    private boolean issetload = false;
    private TimePackageManageListBean manageListBean;
    private CommonLoadingView mLoadingView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_time_package_index, null);
        // MyOnGestureListener decides what a fling does; the detector only turns raw touch events
        // into those callbacks.
        gesture = new GestureDetector(getActivity(), new MyOnGestureListener());
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The result of onTouchEvent is returned, so onDown's true value claims the
                // gesture and later move and up events reach the detector.
                return gesture.onTouchEvent(event);
            }
        });
        isfirst = true;
        initView(view);
        return view;
    }

    private void initView(View view) {
        mLoadingView = (CommonLoadingView) view.findViewById(R.id.load_view);
        //标题
        view.findViewById(R.id.title_line).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.title_tv)).setText("时间包");
        ((TextView) view.findViewById(R.id.right_tv)).setVisibility(View.VISIBLE);
        ((TextView) view.findViewById(R.id.right_tv)).setText("创建");
        ((TextView) view.findViewById(R.id.right_tv)).setTextColor(getResources().getColor(R.color.colorcountdownyellow));
        ((ImageView) view.findViewById(R.id.left_iv)).setBackgroundResource(R.mipmap.r_search);
        ((ImageView) view.findViewById(R.id.left_iv)).setVisibility(View.VISIBLE);
        ((ImageView) view.findViewById(R.id.left_iv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        ((TextView) view.findViewById(R.id.right_tv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The create button first asks the server for the time-package status, and only
                // its answer opens the create screen.
                TimePackageRequest request=new TimePackageRequest();
                request.checkTimePackageStatus(new HttpCallback<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onSuccess(String response) {
                        // The screen may have closed while the request was on its way.
                        if (!isAdded()) {
                            return;
                        }
                        try {
                            JSONObject object=new JSONObject(response);
                            // optInt gives 0 when TPId is missing or not a number, so the create
                            // screen then receives a tpid of 0.
                            int tpid=object.optInt("TPId");
                            Intent intent = new Intent(getContext(), CreateTimePackageFirstActivity.class);
                            intent.putExtra(AppExtrats.EXTRA_TIME_TPID,tpid);
                            startActivity(intent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // On failure the tap has no visible effect.
                    @Override
                    public void onFailure(int httpcode, String errorMsg) {

                    }
                });
            }
        });
        //tab
        mSuggesttoprl = (RelativeLayout) view.findViewById(R.id.suggest_top_rl);
        mMytoprl = (RelativeLayout) view.findViewById(R.id.my_top_rl);
        mSuggestContentrl = (RelativeLayout) view.findViewById(R.id.suggest_time_rv_rl);
        mSuggesttv = (TextView) view.findViewById(R.id.suggest_time_tv);
        mMytv = (TextView) view.findViewById(R.id.my_time_tv);
        mcursor1 = view.findViewById(R.id.cursor_1);
        mcursor2 = view.findViewById(R.id.cursor_2);
        mSuggestrv = (PullLoadMoreRecyclerView) view.findViewById(R.id.suggest_time_rv);

        mSuggesttoprl.setOnClickListener(this);
        mMytoprl.setOnClickListener(this);
        mSuggestAdapter = new TimePackagerAdapter();
        mSuggestrv.setLinearLayout();
        mSuggestrv.addItemDecoration(new DividerItemDecoration(0, 5));
        mSuggestrv.setAdapter(mSuggestAdapter);
        mSuggestrv.setColorSchemeResources(R.color.black);
        // Shows the refresh spinner at once; it stops when the first request reaches
        // setPullLoadMoreCompleted.
        mSuggestrv.setRefreshing(true);
        mSuggestrv.setPullRefreshEnable(true);
        mSuggestrv.setPushRefreshEnable(true);
        mSuggestrv.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh resets to page 1 before loading; if a load is already running,
                // getData returns and that load's onSuccess reloads from page 1.
                mPage = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                // Load-more uses mPage as the last successful response left it, which is already
                // the next page.
                getData();
            }
        });
        mSuggestrv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches on the list also go to the shared detector, so the drawer fling works
                // over the list too.
                return gesture.onTouchEvent(event);
            }
        });
        mSuggestAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getContext(), TimePackageDetailActivity.class);
                // Passes the tapped item's tpid to the detail screen, with fromtype 0.
                intent.putExtra(AppExtrats.EXTRA_TIME_TPID, mSuggestAdapter.getData().get(position).getTpid());
                intent.putExtra("fromtype",0);
                startActivity(intent);
            }
        });
        getData();
    }

    /**
     * Loads one page into the adapter; only one request runs at a time, and each outcome clears
     * isrequest and stops the spinners.
     */
    public void getData() {
        if (!isrequest) {
            isrequest = true;
            // Remembers which page this request asked for, so onSuccess can tell whether mPage
            // changed in the meantime.
            final int requestPage = mPage;
            TimePackageRequest timePackageRequest = new TimePackageRequest();
            timePackageRequest.getTimePackageManageList(mPage, datatype, new HttpCallback<String>() {
                @Override
                public void onCompleted() {
                    isrequest = false;
                    mSuggestrv.setPullLoadMoreCompleted();
                }

                @Override
                public void onSuccess(String response) {
                    isrequest = false;
                    Gson gson = new Gson();
                    TimePackageManageListBean timePackageListBean = gson.fromJson(response, TimePackageManageListBean.class);
                    mSuggestrv.setPullLoadMoreCompleted();
                    if (requestPage != mPage) {
                        // mPage was reset while this page was loading; load from the reset page.
                        getData();
                        return;
                    }
                    // A null bean, as Gson returns for an empty body, leaves the list and mPage as
                    // they were.
                    if (timePackageListBean != null) {
                        if (mPage == 1) {
                            mSuggestAdapter.replaceData(timePackageListBean.getTimepackagelist());
                        } else {
                            mSuggestAdapter.addData(timePackageListBean.getTimepackagelist());
                        }
                        // getPagesize is read as the total page count: with 3, pages 1 and 2 move
                        // mPage to 2 and then 3, and page 3 fails the check and turns load-more
                        // off with mPage left at 3.
                        if (mPage < timePackageListBean.getPagesize()) {
                            mPage++;
                            mSuggestrv.setPushRefreshEnable(true);
                        } else {
                            mSuggestrv.setPushRefreshEnable(false);
                        }
                    }

                }

                @Override
                public void onFailure(int httpcode, String errorMsg) {
                    // mPage is not changed on failure, so the next load-more or refresh asks for
                    // the same page again.
                    isrequest = false;
                    mSuggestrv.setPullLoadMoreCompleted();
                }
            });
        }
    }

    private void searchdata(String text) {
        mPage = 1;
    }

    /**
     * Handles the two tab headers by view id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.suggest_top_rl:
                // The suggest tab returns to type 1 and page 1, restyles the tab cursors and text
                // colours, and reloads, which replaces the list.
                datatype = 1;
                mPage = 1;
                mSuggestContentrl.setVisibility(View.VISIBLE);
                mcursor1.setVisibility(View.VISIBLE);
                mcursor2.setVisibility(View.INVISIBLE);
                mSuggesttv.setTextColor(getResources().getColor(R.color.colortitleyellow));
                mMytv.setTextColor(getResources().getColor(R.color.colorTextPrimary));
                getData();
                break;
            case R.id.my_top_rl:
                // Opens TimePackageManageActivity, then calls getData with mPage unchanged, so a
                // page above 1 is appended to the list.
                startActivity(new Intent(getContext(),TimePackageManageActivity.class));
                getData();
                break;
            default:
                break;
        }
    }


    /**
     * Turns horizontal flings into drawer actions for the host activity.
     */
    private class MyOnGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float vX, float vY) {
            // A fling counts only beyond 120 px of horizontal travel and 200 px/s of horizontal
            // speed; for example, a move from x=100 to x=300 at vX=800 opens the drawer, and the
            // right-to-left case is consumed without any action. The cast requires the host to be
            // HomeIndexActivity.
            if (e1.getX() - e2.getX() > 120 && Math.abs(vX) > 200) {
                //从右往左
                return true;
            } else if (e2.getX() - e1.getX() > 120 && Math.abs(vX) > 200) {
                //从左往右
                ((HomeIndexActivity) getActivity()).getDL().openDrawer(Gravity.LEFT);
                return true;
            }
            return false;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true on down is what lets the detector see the rest of the gesture; with
            // false, the touch listeners would drop the stream and onFling would never fire.
            return true;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Umeng page timing starts here and is closed by the onPageEnd call with the same name in
        // onPause.
        MobclickAgent.onPageStart("HomeTimerPackageFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HomeTimerPackageFragment");
    }
}
