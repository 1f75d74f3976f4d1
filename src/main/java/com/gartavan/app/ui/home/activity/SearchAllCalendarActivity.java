/*
 * Pages through plans matching the "key" search term in a pull-to-refresh list and opens a plan's
 * detail screen on tap. getData requests the page held in mPage. Its success callback replaces or
 * appends rows, switches between the list and the empty view, then advances mPage and sets
 * mLastPageLoaded from the total page count in the response. Refresh resets mPage to 1 before
 * fetching, and load-more is refused once mLastPageLoaded is set, so both listeners and the
 * callback share these two fields.
 */
package com.gartavan.app.ui.home.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.gartavan.app.R;
import com.gartavan.app.comment.AppExtrats;
import com.gartavan.app.ui.home.adapter.CalendarListAdapter;
import com.gartavan.app.ui.home.bean.CalendarListBean;
import com.gartavan.app.ui.home.bean.SearchAllBean;
import com.gartavan.app.ui.home.data.CalendarRequest;
import com.pridador.app.base.activity.BaseToolbarActivity;
import com.pridador.app.base.http.HttpCallback;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.util.List;

/**
 * Lists the shared plans matching the search key (extra "key") page by page. Pull-to-refresh
 * starts again at page 1, and load-more fetches whatever page mPage holds until the last page has
 * been loaded.
 */
public class SearchAllCalendarActivity extends BaseToolbarActivity {
    private RelativeLayout mEmptyrl;
    private PullLoadMoreRecyclerView mSchedulerv;
    private CalendarListAdapter mCalendarListAdapter;
    private CalendarListBean mCalendarListBean;
    private List<SearchAllBean.SchedulelistBean> fixlist;
    /**
     * Page to request next, starting at 1; a response for page 1 replaces the list instead of
     * adding to it.
     */
    private int mPage = 1;
    /**
     * Recomputed after each successful response: true once mPage has reached the server's total
     * page count.
     */
    private boolean mLastPageLoaded;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_search_all_calendar;
    }

    @Override
    protected void initView() {
        // The base toolbar is hidden; the layout's own title bar and back icon are used instead.
        toolbar.setVisibility(View.GONE);
        ((TextView) findViewById(R.id.title_tv)).setText("日历");
        findViewById(R.id.left_iv).setVisibility(View.VISIBLE);
        findViewById(R.id.left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        mEmptyrl = (RelativeLayout) findViewById(R.id.empty_rl);

        mSchedulerv = (PullLoadMoreRecyclerView) findViewById(R.id.calendar_rv);
        mSchedulerv.setLinearLayout();
        mCalendarListAdapter = new CalendarListAdapter();
        mSchedulerv.setAdapter(mCalendarListAdapter);

        mSchedulerv.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                mPage = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                // Completing the pull without a request stops the load-more indicator once the
                // last page is in.
                if (mLastPageLoaded) {
                    mSchedulerv.setPullLoadMoreCompleted();
                    return;
                }
                getData();
            }
        });


        mCalendarListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(SearchAllCalendarActivity.this, CalendarDetailActivity.class);
                // position indexes the adapter's current data, which holds every page loaded so
                // far.
                intent.putExtra(AppExtrats.EXTRA_PLAN_ID, mCalendarListAdapter.getData().get(position).getPlanid());
                startActivity(intent);
            }
        });
    }

    @Override
    public void getData() {

        new CalendarRequest().getSharedPlanList(mPage, getIntent().getStringExtra("key"), new HttpCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The refresh or load-more indicator is stopped before the response is parsed.
                mSchedulerv.setPullLoadMoreCompleted();
                mCalendarListBean = new Gson().fromJson(result, CalendarListBean.class);
                if (mCalendarListBean.getPlanlist() != null && mCalendarListBean.getPlanlist().size() > 0) {
                    mSchedulerv.setVisibility(View.VISIBLE);
                    mEmptyrl.setVisibility(View.GONE);
                } else {
                    // An empty later page keeps the rows already shown; only an empty first page
                    // switches to the empty view.
                    if (mPage == 1) {
                        mSchedulerv.setVisibility(View.GONE);
                        mEmptyrl.setVisibility(View.VISIBLE);
                    }
                }

                // Page 1 replaces the rows so a refresh drops old results; later pages are
                // appended.
                if (mPage == 1) {
                    mCalendarListAdapter.replaceData(mCalendarListBean.getPlanlist());
                } else {
                    mCalendarListAdapter.addData(mCalendarListBean.getPlanlist());
                }
                // Example with totalpage 3: page 1 leaves the flag false and moves mPage to 2,
                // page 2 moves it to 3, and page 3 sets the flag and keeps mPage at 3.
                mLastPageLoaded = mPage >= mCalendarListBean.getTotalpage();
                if (mPage < mCalendarListBean.getTotalpage()) {
                    mPage++;
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onFailure(int code, String msg) {
                // On failure mPage is unchanged, so the next load-more asks for the same page
                // again.
                mSchedulerv.setPullLoadMoreCompleted();
            }
        });
    }

}
