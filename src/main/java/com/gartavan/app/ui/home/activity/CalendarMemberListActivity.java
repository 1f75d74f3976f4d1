/*
 * Shows the members of one shared calendar in a five-column grid, paged from the server, and shows
 * the calendar name and total member count in the title. The plan id and name come from the
 * launching Intent. Pull-to-refresh resets to page 1, and load-more keeps requesting mPage until
 * it passes totalpage. getData replaces the adapter data for page 1 and appends later pages.
 * Tapping a member opens the friend info screen with that member's uid.
 */
package com.gartavan.app.ui.home.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.gartavan.app.R;
import com.gartavan.app.comment.AppExtrats;
import com.gartavan.app.ui.home.adapter.CalendarMemberAdapter;
import com.gartavan.app.ui.home.bean.CalendarMemberBean;
import com.gartavan.app.ui.home.data.HomeMenuData;
import com.pridador.app.base.activity.BaseToolbarActivity;
import com.pridador.app.base.http.HttpCallback;
import com.pridador.app.base.widget.RecyclyviewItemDecoration.DividerItemDecoration;
import com.pridador.app.base.widget.ToastUtils2;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

/**
 * 群日历成员列表
 */
public class CalendarMemberListActivity extends BaseToolbarActivity {

  private int mPlanid;
  private PullLoadMoreRecyclerView mPullLoadMoreRecyclerView;
  private int mPage = 1;
  private CalendarMemberBean mCalendarMemberBean;
  private CalendarMemberAdapter mCalendarMemberAdapter;
  private String mPlanName;
  private TextView titletv;

  @Override
  protected int getContentLayout() {
    return R.layout.activity_calendar_member;
  }

  @Override
  protected void initView() {

    // A missing extra falls back to 0, which is then sent unchanged with every member request.
    mPlanid = getIntent().getIntExtra(AppExtrats.EXTRA_PLAN_ID,0);
    mPlanName = getIntent().getStringExtra("planname");

    // The base toolbar is hidden; the layout's own title text and back icon take its place.
    toolbar.setVisibility(View.GONE);
    titletv = (TextView) findViewById(R.id.title_tv);
    findViewById(R.id.left_iv).setVisibility(View.VISIBLE);
    findViewById(R.id.left_iv).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        CalendarMemberListActivity.this.finish();
      }
    });

    mPullLoadMoreRecyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.member_rv);
    // Five columns; the divider decoration is built with 5 and 5 to match the grid.
    mPullLoadMoreRecyclerView.setGridLayout(5);
    mPullLoadMoreRecyclerView.addItemDecoration(new DividerItemDecoration(5,5));
    mCalendarMemberAdapter =new CalendarMemberAdapter();

    mPullLoadMoreRecyclerView.setAdapter(mCalendarMemberAdapter);
    mPullLoadMoreRecyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
      @Override
      public void onRefresh() {
        mPage = 1;
        getData();
      }

      @Override
      public void onLoadMore() {
        // Before any response the bean is null, so load-more requests; once mPage has moved past
        // totalpage, it only stops the spinner.
        if (mCalendarMemberBean != null && mPage > mCalendarMemberBean.getTotalpage()) {
          mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
          return;
        }
        getData();
      }
    });
    mCalendarMemberAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(CalendarMemberListActivity.this,FriendInfoActivity.class);
        intent.putExtra(AppExtrats.EXTRA_FRIEND_ID,mCalendarMemberAdapter.getData().get(position).getUid());
        startActivity(intent);
      }
    });
  }

  @Override
  public void getData() {

    // Empty string as the third argument, so the request carries no filter text.
    new HomeMenuData().getPlanMember(mPlanid, mPage, "", new HttpCallback<String>() {
      @Override
      public void onSuccess(String result) {

        mCalendarMemberBean = new Gson().fromJson(result,CalendarMemberBean.class);
        // mPage still equals the requested page here, so page 1 replaces the grid and later pages
        // append.
        if(mPage ==1){
          mCalendarMemberAdapter.replaceData(mCalendarMemberBean.getPlanuserlist());
        }else{
          mCalendarMemberAdapter.addData(mCalendarMemberBean.getPlanuserlist());
        }

        // With totalpage 2, mPage goes from 1 to 3 and stays there, so load more stops after
        // the last page.
        if (mPage <= mCalendarMemberBean.getTotalpage()) {
          mPage++;
        }

        // The total comes from the latest response, so a name of "Team" and total 12 show as
        // "Team(12)".
        titletv.setText(mPlanName+"("+mCalendarMemberBean.getTotal()+")");

      }

      @Override
      public void onCompleted() {

      }

      @Override
      public void onFailure(int code, String message) {
        // The server message is shown as a toast; mPage is unchanged, so a retry requests the same
        // page.
        ToastUtils2.show(CalendarMemberListActivity.this,message);
      }
    });
  }
}
