/*
 * Pages through the user's schedules for the search key by calling
 * HomeMenuData.getGetAllMySchedule, then converts each response's CalendarAllBean rows into
 * SearchAllBean rows for the adapter. The field mPage is shared by the list callbacks and the
 * response handler. Refresh resets it to 1 so the next response replaces the list, load-more sends
 * the current value so the response is appended, and each successful response advances it.
 * Load-more stops requesting once mPage is past the total page count reported by the last
 * response.
 */
package com.gartavan.app.ui.schedule.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.gartavan.app.R;
import com.gartavan.app.ui.home.adapter.SearchAllScheduleAdapter;
import com.gartavan.app.ui.home.bean.CalendarAllBean;
import com.gartavan.app.ui.home.bean.SearchAllBean;
import com.gartavan.app.ui.home.data.HomeMenuData;
import com.pridador.app.base.activity.BaseToolbarActivity;
import com.pridador.app.base.http.HttpCallback;
import com.pridador.app.base.widget.RecyclyviewItemDecoration.DividerItemDecoration;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the user's schedules matching the search key (extra "key") page by page. Tapping a row
 * opens ScheduleDetailActivity with that row's schedule id.
 */
public class SearchAllScheduleListActivity extends BaseToolbarActivity {
    private PullLoadMoreRecyclerView mSchedulerv;
    private SearchAllScheduleAdapter mScheduleAdapter;
    /**
     * Last parsed response. It stays null until the first response arrives, so load-more cannot
     * check totalpage before then and simply requests.
     */
    private CalendarAllBean mCalendarAllBean;
    /**
     * Next page to request. A value of 1 also marks the response as the first page, which replaces
     * the adapter data instead of appending to it.
     */
    private int mPage = 1;
    /**
     * Rows converted from the latest response only, since it is recreated for each page.
     */
    private List<SearchAllBean.SchedulelistBean> fixlist;
    @Override
    protected int getContentLayout() {
        return R.layout.activity_search_all_schedule;
    }

    @Override
    protected void initView() {
        // The base toolbar is hidden and the layout's own title bar (title_tv, left_iv) is used
        // instead.
        toolbar.setVisibility(View.GONE);
        ((TextView) findViewById(R.id.title_tv)).setText("日程");
        findViewById(R.id.left_iv).setVisibility(View.VISIBLE);
        findViewById(R.id.left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mSchedulerv = (PullLoadMoreRecyclerView) findViewById(R.id.schedule_rv);
        mSchedulerv.setLinearLayout();
        mSchedulerv.addItemDecoration(new DividerItemDecoration(0, 1, getResources().getColor(R.color.line_color)));
        mScheduleAdapter = new SearchAllScheduleAdapter();
        mSchedulerv.setAdapter(mScheduleAdapter);
        mSchedulerv.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Resetting the page makes the response take the replaceData branch, which drops
                // the rows loaded before.
                mPage = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                // Example: with totalpage 2, loading pages 1 and 2 leaves mPage at 3, so 3 > 2 and
                // only the spinner is stopped. While mCalendarAllBean is null this check is
                // skipped and a request is sent.
                if (mCalendarAllBean != null && mPage > mCalendarAllBean.getTotalpage()) {
                    mSchedulerv.setPullLoadMoreCompleted();
                    return;
                }
                getData();
            }
        });
        mScheduleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent=new Intent(SearchAllScheduleListActivity.this,ScheduleDetailActivity.class);
                // The id comes from the adapter's current data at the tapped position, so it
                // matches whatever replaceData or addData last put in the list.
                intent.putExtra("scheduleid",mScheduleAdapter.getData().get(position).getScheduleid());
                startActivity(intent);
            }
        });
    }

    @Override
    public void getData() {
        // The search key is read from the launching intent on every request, so refresh and
        // load-more keep the same search term.
        new HomeMenuData().getGetAllMySchedule(0, mPage, getIntent().getStringExtra("key"), new HttpCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // The spinner is stopped in onSuccess, onFailure and onCompleted, so it ends no
                // matter which of these callbacks HttpCallback fires.
                mSchedulerv.setPullLoadMoreCompleted();
                LogUtils.e("所有-日程  "+data);
                mCalendarAllBean=new CalendarAllBean();
                mCalendarAllBean = new Gson().fromJson(data, CalendarAllBean.class);
                // The list is created anew before fixdata fills it, so only this page's rows are
                // passed to the adapter.
                fixlist=new ArrayList<>();
                fixdata(mCalendarAllBean.getSchedulelist());
                if (mPage==1){
                    mScheduleAdapter.replaceData(fixlist);
                }else {
                    mScheduleAdapter.addData(fixlist);
                }
                // The page advances after each loaded page. For example, with totalpage 3, mPage
                // becomes 4 once page 3 has loaded, and load-more then requests nothing further.
                mPage++;

            }

            @Override
            public void onFailure(int code, String msg) {
                // mPage is not changed on failure, so the next load-more asks for the same page
                // again.
                mSchedulerv.setPullLoadMoreCompleted();
            }

            @Override
            public void onCompleted() {
                mSchedulerv.setPullLoadMoreCompleted();
            }
        });
    }
    // Converts the calendar schedule beans into the adapter's bean type
    private void fixdata(List<CalendarAllBean.SchedulelistBean> list){
        // Only title, isjoin, isremind, planid, scheduleid and starttime are copied. Rows are
        // appended to fixlist, so the caller must create fixlist first, and a null list would
        // throw when the loop starts.
        for (CalendarAllBean.SchedulelistBean s:list){
            SearchAllBean.SchedulelistBean stov=new SearchAllBean.SchedulelistBean();
            stov.setTitle(s.getTitle());
            stov.setIsjoin(s.getIsjoin());
            stov.setIsremind(s.getIsremind());
            stov.setPlanid(s.getPlanid());
            stov.setScheduleid(s.getScheduleid());
            stov.setStarttime(s.getStarttime());
            fixlist.add(stov);

        }
    }
}
