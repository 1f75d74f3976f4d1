/*
 * Shows one friend's plans and schedules in a list loaded page by page from the server by friend
 * id, with the friend's avatar, nickname and username drawn above it. The friend id and avatar URL
 * come from intent extras in initView and are passed on to the schedule-creation screen when its
 * button is tapped. getData parses each response into friendPlanBean, which the load-more listener
 * and the paging step both read to compare mpage with the total page count. The user details are
 * written twice, to a header inside the list and to a row outside it, because the empty state
 * hides the list and shows only the outer row.
 */
package com.gartavan.app.ui.home.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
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

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class FriendScheduleActivity extends BaseToolbarActivity {
    private PullLoadMoreRecyclerView recyclerView;
    private FriendPlanAdapter mAdapter;
    /**
     * Inflated in initHeadView and added to the adapter as its header; the three views after the
     * next three are its children.
     */
    private View headview;
    /**
     * These three come from the activity layout and stay on screen when the empty state hides the
     * list.
     */
    private ImageView headimgiv;
    private TextView friendnametv;
    private TextView mishuhaonametv;
    private ImageView headimgiview ;
    private TextView friendnametview ;
    private TextView mishuhaonametview ;


    /**
     * Page the next getData call requests; while it is 1 the response replaces the list instead of
     * appending to it.
     */
    private int mpage =1;
    private FriendPlanBean friendPlanBean;
    private RelativeLayout emptyrl;
    private RelativeLayout userrl;
    private String friendheadUrl;
    private TextView createscheduletv;
    /**
     * Read from the intent in initView; it is 0 when the extra is absent.
     */
    private int mfriendid ;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_friend_schedule;
    }

    @Override
    protected void initView() {
        // Must run first, since headview is handed to the adapter further down and would still be
        // null otherwise.
        initHeadView();
        toolbar.setVisibility(View.GONE);
        TextView title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("好友日程");
        findViewById(R.id.left_iv).setVisibility(View.VISIBLE);
        findViewById(R.id.left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headimgiv = (ImageView) findViewById(R.id.user_head_iv);
        friendnametv = (TextView) findViewById(R.id.user_name_tv);
        mishuhaonametv = (TextView) findViewById(R.id.user_gartavan_name);
        emptyrl = (RelativeLayout) findViewById(R.id.empty_rl);
        userrl = (RelativeLayout) findViewById(R.id.user_rl);
        friendheadUrl = getIntent().getStringExtra("friendhead");
        mfriendid = getIntent().getIntExtra(AppExtrats.EXTRA_FRIEND_ID,0);
        createscheduletv = (TextView) findViewById(R.id.create_schedule_tv);
        createscheduletv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FriendScheduleActivity.this, CreateScheduleIMActivity.class);
                intent.putExtra(AppExtrats.EXTRA_FRIEND_ID, mfriendid);
                intent.putExtra("fromtype", 3);
                intent.putExtra("isShare",0);
                intent.putExtra("friendhead",friendheadUrl);
                startActivity(intent);
            }
        });

        recyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setPullRefreshEnable(false);
        recyclerView.setPushRefreshEnable(false);
        recyclerView.setLinearLayout();
        mAdapter = new FriendPlanAdapter();
        recyclerView.setAdapter(mAdapter);


        mAdapter.addHeaderView(headview);

        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                mpage =1;
                getData();
            }

            @Override
            public void onLoadMore() {

                // This reads friendPlanBean, so it relies on a response having arrived. With
                // totalpage 2, mpage reaches 3 after page 2 loads, and from then on only the
                // spinner is stopped.
                if (mpage <= friendPlanBean.getTotalpage()){
                    getData();
                }else {
                    recyclerView.setPullLoadMoreCompleted();
                }
            }
        });
    }


    protected void initHeadView() {
        headview = View.inflate(this, R.layout.friend_schedule_headview, null);
        headimgiview = (ImageView) headview.findViewById(R.id.user_head_iv);
        friendnametview = (TextView) headview.findViewById(R.id.user_name_tv);
        mishuhaonametview = (TextView) headview.findViewById(R.id.user_gartavan_name);
    }

    @Override
    public void getData() {
        // The loading indicator is cleared again in onSuccess and onFailure.
        showLoading();
        FriendRequest request = new FriendRequest();
        request.getMyFriendsAndMySchedule(mfriendid,mpage,new HttpCallback<String>() {
            @Override
            public void onSuccess(String data) {
                cancelLoading();
                // The bean is replaced on every response, so totalpage and the user details always
                // come from the latest page fetched.
                friendPlanBean = new Gson().fromJson(data, FriendPlanBean.class);
                recyclerView.setPullLoadMoreCompleted();

                // The avatar is drawn with all corners rounded by 10 into the outer view here,
                // then into the header copy the same way.
                ImageLoader.getDefaultInstance().loadUrlTransformed(friendPlanBean.getAvatarurl(), headimgiv, RoundedCornersTransformation.CornerType.ALL,10);

                friendnametv.setText(friendPlanBean.getNickname());
                mishuhaonametv.setText(friendPlanBean.getUsername());

                ImageLoader.getDefaultInstance().loadUrlTransformed(friendPlanBean.getAvatarurl(), headimgiview, RoundedCornersTransformation.CornerType.ALL,10);

                friendnametview.setText(friendPlanBean.getNickname());
                mishuhaonametview.setText(friendPlanBean.getUsername());

                // Page 1 replaces the adapter contents; any later page is appended to them.
                if (mpage ==1){
                    mAdapter.replaceData(friendPlanBean.getPlanandschedulelist());


                    // An empty first page hides the list, and its header with it, and shows the
                    // outer user row beside the empty view, so the friend's details stay visible;
                    // a non-empty page reverses this.
                    if (friendPlanBean.getPlanandschedulelist().size() == 0){
                        recyclerView.setVisibility(View.GONE);
                        userrl.setVisibility(View.VISIBLE);
                        emptyrl.setVisibility(View.VISIBLE);
                    }else {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyrl.setVisibility(View.GONE);
                        userrl.setVisibility(View.GONE);
                    }
                }else {
                    mAdapter.addData(friendPlanBean.getPlanandschedulelist());
                }

                // mpage advances while not past totalpage, so it ends one above it and always names
                // the next page to fetch.
                if (mpage <= friendPlanBean.getTotalpage()){
                    mpage++;
                }

            }

            @Override
            public void onFailure(int resultCode, String msg) {
                cancelLoading();
                recyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onCompleted() {
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }
}
