/*
 * Shows a friend's profile header above a paged list of their plans and schedules. initView styles
 * the status bar and toolbar, inflates the header, attaches it to a FriendPlanAdapter inside a
 * pull-to-refresh list, and reads the friend id from the intent. getData requests one page through
 * FriendRequest; each response refreshes the header and either replaces the rows on page 1 or
 * appends to them. mpage and the last parsed friendPlanBean are shared by the refresh and
 * load-more handlers to decide which page to fetch and when to stop. The add button opens
 * CreateScheduleIMActivity for this friend.
 */
package com.gartavan.app.ui.home.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.solnorix.hyena.base.activity.HyenaToolbarActivity;
import com.gartavan.app.R;
import com.gartavan.app.comment.AppExtrats;
import com.gartavan.app.ui.home.adapter.FriendPlanAdapter;
import com.gartavan.app.ui.home.bean.FriendPlanBean;
import com.gartavan.app.ui.home.data.FriendRequest;
import com.gartavan.app.ui.imschedule.activity.CreateScheduleIMActivity;
import com.pridador.app.base.activity.BaseToolbarActivity;
import com.pridador.app.base.http.HttpCallback;
import com.pridador.app.base.utils.ImageLoader;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

public class FriendIndexActivity extends BaseToolbarActivity {
    private PullLoadMoreRecyclerView mRecyclerView;
    private FriendPlanAdapter mFriendPlanAdapter;
    /**
     * Next page to request; starts at 1, is reset by refresh and advances after each successful
     * load.
     */
    private int mpage = 1;

    private View mHeadview;
    private ImageView mheadiv;
    private TextView mnametv;
    private int mfriendid;
    /**
     * Last parsed response; null until the first page arrives.
     */
    private FriendPlanBean friendPlanBean;
    private RelativeLayout emptyrl;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_friend_index;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.colorblack)
                .statusBarDarkFont(false)
                .fitsSystemWindows(true)
                .init();
        setTitle("好友");
        // Removes the toolbar's default content inset so the left button sits at the edge.
        toolbar.setContentInsetsAbsolute(0, 0);
        setToolbarLeftButton(R.mipmap.m_back, new HyenaToolbarActivity.OnClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        setToolbarRightButton(R.mipmap.add, new HyenaToolbarActivity.OnClickListener() {
            @Override
            public void onClick() {
                Intent intent = new Intent(FriendIndexActivity.this, CreateScheduleIMActivity.class);
                intent.putExtra(AppExtrats.EXTRA_FRIEND_ID, mfriendid);
                intent.putExtra("fromtype", 3);
                // Before any response has arrived there is no avatar to pass, so null is sent.
                intent.putExtra("friendhead", friendPlanBean != null ? friendPlanBean.getAvatarurl() : null);
                startActivity(intent);
            }
        });
        initheadview();
        mRecyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.friend_plan_rv);
        emptyrl = (RelativeLayout) findViewById(R.id.empty_rl);
        mRecyclerView.setLinearLayout();
        mFriendPlanAdapter = new FriendPlanAdapter();
        mRecyclerView.setAdapter(mFriendPlanAdapter);
        // The header is inflated in initheadview first; adding it to the adapter keeps it above
        // the plan rows.
        mFriendPlanAdapter.addHeaderView(mHeadview);
        mRecyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                mpage = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                // Before the first response friendPlanBean is null, so the request goes ahead.
                // Afterwards, e.g. with totalpage 2 and mpage now 3, the spinner is stopped and
                // nothing is fetched.
                if (friendPlanBean != null && mpage > friendPlanBean.getTotalpage()) {
                    mRecyclerView.setPullLoadMoreCompleted();
                    return;
                }
                getData();
            }
        });
        // Read last in initView, but only used inside click and request callbacks; 0 when the
        // extra is missing.
        mfriendid = getIntent().getIntExtra(AppExtrats.EXTRA_FRIEND_ID, 0);
    }

    private void initheadview() {
        mHeadview = View.inflate(this, R.layout.friend_head_view, null);
        mheadiv = mHeadview.findViewById(R.id.friend_head_iv);
        mnametv = mHeadview.findViewById(R.id.friend_name_tv);

    }

    @Override
    public void getData() {
        new FriendRequest().getMyFriendsAndMySchedule(mfriendid, mpage, new HttpCallback<String>() {
            @Override
            public void onSuccess(String data) {
                friendPlanBean = new Gson().fromJson(data, FriendPlanBean.class);
                // setPullLoadMoreCompleted() is called on success, failure and completion alike, so every request path
                // ends the same way.
                mRecyclerView.setPullLoadMoreCompleted();
                // The header is refreshed from every page's response, not only the first.
                ImageLoader.getDefaultInstance().loadCircleUrl(friendPlanBean.getAvatarurl(), mheadiv);
                mnametv.setText(friendPlanBean.getNickname());
                // Page 1 replaces the rows and chooses between list and empty view; later pages
                // only append, so an empty later page leaves the visibility as it is.
                if (mpage == 1) {
                    mFriendPlanAdapter.replaceData(friendPlanBean.getPlanandschedulelist());
                    if (friendPlanBean.getPlanandschedulelist().size() == 0) {
                        mRecyclerView.setVisibility(View.GONE);
                        emptyrl.setVisibility(View.VISIBLE);
                    } else {
                        mRecyclerView.setVisibility(View.VISIBLE);
                        emptyrl.setVisibility(View.GONE);
                    }
                } else {
                    mFriendPlanAdapter.addData(friendPlanBean.getPlanandschedulelist());
                }
                // Advances after every page. With totalpage 3, mpage reaches 4 after the third
                // page, and load more then requests nothing.
                mpage++;
            }

            @Override
            public void onFailure(int code, String msg) {
                mRecyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onCompleted() {
                mRecyclerView.setPullLoadMoreCompleted();
            }
        });
    }
}
