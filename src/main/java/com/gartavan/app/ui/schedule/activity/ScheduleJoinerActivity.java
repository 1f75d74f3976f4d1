/*
 * Shows the participants of one schedule in a pull-to-refresh list and lets users whose role is 2
 * or 3 add members or swipe-delete them. The schedule, its id and the caller's role come from the
 * serialized ScheduleBean extra read in initView. Refresh, load-more, a successful delete and
 * every onResume all go through getData, which fetches the member list and updates both the list
 * and the title. The mPage field is shared by these paths: resetting it to 1 before getData makes
 * the response replace the list instead of appending to it.
 */
package com.gartavan.app.ui.schedule.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solnorix.hyena.base.activity.HyenaToolbarActivity;
import com.gartavan.app.R;
import com.gartavan.app.comment.AppExtrats;
import com.gartavan.app.ui.home.data.HomeMenuData;
import com.gartavan.app.ui.schedule.adapter.ScheduleJoinerAdapter;
import com.gartavan.app.ui.schedule.bean.ScheduleBean;
import com.gartavan.app.ui.schedule.bean.ScheduleMemberBean;
import com.gartavan.app.ui.schedule.data.ScheduleDetailData;
import com.pridador.app.base.activity.BaseToolbarActivity;
import com.pridador.app.base.http.HttpCallback;
import com.pridador.app.base.widget.ToastUtils2;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

public class ScheduleJoinerActivity extends BaseToolbarActivity {

    /**
     * Button that opens AddScheduleJoinerActivity; it is shown only for roles 2 and 3.
     */
    private TextView mAddtv;
    /**
     * One-based page counter; a value of 1 makes getData replace the adapter contents, and any
     * higher value makes it append.
     */
    private int mPage = 1;
    private PullLoadMoreRecyclerView mRecyclerView;
    private ScheduleJoinerAdapter mJoinerAdapter;
    private String mPlanname;
    /**
     * Only read for the first title, so the title starts from this field's value until a
     * successful fetch replaces it with the server total.
     */
    private int mpeoplenum;
    /**
     * Defaults to 1 when no ScheduleBean extra is present, which keeps the add button hidden.
     */
    private int myroletype=1;
    private int mPlanid;
    private int mScheduleid;
    private ScheduleBean mScheduleBean;
    private int mFromType=1;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_schedule_joiner_list;
    }

    @Override
    protected void initView() {
        // All ids and the role come from this extra; without it they keep their defaults, so
        // mScheduleid stays 0 for the requests below.
        mScheduleBean = (ScheduleBean) getIntent().getSerializableExtra(AppExtrats.EXTRA_EDIT_SCHEDULE);
        if(mScheduleBean!=null){
            mPlanname=mScheduleBean.getPlanname();
            myroletype=mScheduleBean.getMyrole();
            mScheduleid=mScheduleBean.getScheduleid();
            mPlanid=mScheduleBean.getPlanid();
        }
        // Passed on unchanged to the add screen; defaults to 1.
        mFromType=getIntent().getIntExtra(AppExtrats.EXTRA_FROM_TYPE,1);
        setTitle("参与者(" + mpeoplenum + ")");
        toolbar.setContentInsetsAbsolute(0, 0);
        setToolbarLeftButton(R.mipmap.m_back, new HyenaToolbarActivity.OnClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        toolbar.setContentInsetsAbsolute(0, 0);
        mAddtv = (TextView) findViewById(R.id.add_tv);
        mAddtv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ScheduleJoinerActivity.this,AddScheduleJoinerActivity.class);
                // The same schedule bean and origin type are forwarded, so the add screen works on
                // the schedule being shown.
                intent.putExtra(AppExtrats.EXTRA_EDIT_SCHEDULE,mScheduleBean);
                intent.putExtra(AppExtrats.EXTRA_FROM_TYPE,mFromType);
                startActivity(intent);
            }
        });
        if(myroletype==2||myroletype==3){
            mAddtv.setVisibility(View.VISIBLE);
        }else{
            mAddtv.setVisibility(View.GONE);

        }

        mRecyclerView = findViewById(R.id.schedule_joiner_rv);
        mRecyclerView.setLinearLayout();
        mJoinerAdapter = new ScheduleJoinerAdapter();
        mRecyclerView.setAdapter(mJoinerAdapter);
        // The role is passed to the adapter, which decides from it what the rows offer.
        mJoinerAdapter.setMyroletype(myroletype);
        mRecyclerView.setRefreshing(true);
        mRecyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // A pull-down goes back to page 1 so the response replaces the list instead of
                // being appended to the stale rows.
                mPage = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                getData();
            }
        });
        mJoinerAdapter.setOnSwipeMenuClick(new ScheduleJoinerAdapter.onSwipeMenuClick() {
            @Override
            public void onDeleteClick(int position) {
                // The position indexes the adapter's current data, so the uid belongs to the row
                // that was swiped.
                int uid = mJoinerAdapter.getData().get(position).getUid();
                ScheduleDetailData scheduleDetailData = new ScheduleDetailData();
                scheduleDetailData.delMemberFromSchedule(mScheduleid, uid, new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        // After a delete the list is reloaded from page 1, so the removed member
                        // disappears and the total in the title is refreshed.
                        mPage = 1;
                        getData();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        ToastUtils2.showToast(ScheduleJoinerActivity.this, msg);
                    }

                    @Override
                    public void onCompleted() {

                    }
                });

            }

            @Override
            public void onMangerClick(int position) {

            }
        });

    }

    @Override
    public void getData() {
        HomeMenuData homeMenuData = new HomeMenuData();
        homeMenuData.getScheduleMember(mScheduleid, "", new HttpCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // Stops the refresh or load-more spinner; failure and completion do the same, so
                // the spinner ends on every outcome.
                mRecyclerView.setPullLoadMoreCompleted();
                Gson gson = new Gson();
                ScheduleMemberBean scheduleMemberBean = gson.fromJson(s, ScheduleMemberBean.class);
                if (mPage == 1) {
                    mJoinerAdapter.replaceData(scheduleMemberBean.getScheduleuserlist());
                } else {
                    mJoinerAdapter.addData(scheduleMemberBean.getScheduleuserlist());
                }

                if (mPage < scheduleMemberBean.getTotalpage()) {
                    mPage++;
                }
                // The title shows the server's total count, not the number of rows loaded so far.
                setTitle("参与者(" + scheduleMemberBean.getTotal() + ")");

            }

            @Override
            public void onFailure(int code, String msg) {
                mRecyclerView.setPullLoadMoreCompleted();
                ToastUtils2.showToast(ScheduleJoinerActivity.this, msg);

            }

            @Override
            public void onCompleted() {
                mRecyclerView.setPullLoadMoreCompleted();

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        mPage=1;
        getData();
    }
}
