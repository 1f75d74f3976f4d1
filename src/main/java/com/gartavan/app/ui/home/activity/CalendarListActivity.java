/*
 * Shows a paged, searchable list of shared calendars from the server, with an empty-state panel
 * when the first page has no entries. initView wires up the toolbar buttons, the search box, the
 * pull-to-refresh list and item taps. Every trigger funnels into getData, which requests page
 * mPage for the current key: Enter in the search box, pull-to-refresh, load-more and onResume. The
 * callbacks share mPage, key and the last parsed response. A page-1 response replaces the adapter
 * data, later pages are appended, and mPage then advances.
 */
package com.gartavan.app.ui.home.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.solnorix.hyena.base.activity.HyenaToolbarActivity;
import com.solnorix.hyena.view.edittext.ClearEditText;
import com.gartavan.app.R;
import com.gartavan.app.comment.AppExtrats;
import com.gartavan.app.ui.home.adapter.CalendarListAdapter;
import com.gartavan.app.ui.home.bean.CalendarListBean;
import com.gartavan.app.ui.home.data.CalendarRequest;
import com.pridador.app.base.activity.BaseToolbarActivity;
import com.pridador.app.base.http.HttpCallback;
import com.pridador.app.base.widget.RecyclyviewItemDecoration.DividerItemDecoration;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

/**
 * 群日历
 */
public class CalendarListActivity extends BaseToolbarActivity {

  private PullLoadMoreRecyclerView mLoadMoreRecyclerView;

  private CalendarListAdapter mCalendarListAdapter;
  /**
   * Search text sent with every request. It starts empty and changes only when Enter is pressed,
   * so refreshes and load-more keep the last submitted search, not what is currently typed.
   */
  private String key = "";
  /**
   * mPage is the next page to request. It is reset to 1 by a search, a pull-to-refresh or a resume, so the
   * next response replaces the list instead of being appended to it.
   */
  private int mPage = 1;
  /**
   * The most recent parsed response; onLoadMore reads its totalpage. Before the first response it
   * is null, so load-more always requests.
   */
  private CalendarListBean mCalendarListBean;
  private RelativeLayout mEmptyrl;
  private ClearEditText mSearchet;

  @Override
  protected int getContentLayout() {
    return R.layout.activity_calendar_list;
  }

  @Override
  protected void initView() {

    setTitle("群日历");
    toolbar.setContentInsetsAbsolute(0, 0);
    setToolbarLeftButton(R.mipmap.back, new HyenaToolbarActivity.OnClickListener() {
      @Override
      public void onClick() {
        finish();
      }
    });

    // Opens the create screen without awaiting a result; the onResume reload is what shows a newly
    // created calendar on return.
    setToolbarRightButton(R.mipmap.add, new HyenaToolbarActivity.OnClickListener() {
      @Override
      public void onClick() {
        Intent intent = new Intent(CalendarListActivity.this, CreateShareCalendaActivity.class);
        startActivity(intent);
      }
    });
    mSearchet = findViewById(R.id.etSearch);
    // All three callbacks are empty, so editing the text alone never triggers a request.
    mSearchet.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
    mSearchet.setSingleLine(true);
    mSearchet.setOnKeyListener(new View.OnKeyListener() {
      @Override
      public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the ACTION_UP of Enter submits, so one key press sends one request instead of two;
        // returning true consumes the event.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
          KeyboardUtils.hideSoftInput(CalendarListActivity.this);
          key = mSearchet.getText().toString();
          // Restarting at page 1 makes the new search results replace the old list instead of
          // being appended.
          mPage = 1;
          getData();
          return true;
        }
        return false;
      }
    });

    mEmptyrl = (RelativeLayout) findViewById(R.id.empty_rl);
    mLoadMoreRecyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.calendar_rv);
    mLoadMoreRecyclerView.setLinearLayout();
    mLoadMoreRecyclerView
        .addItemDecoration(new DividerItemDecoration(0, 1, getResources().getColor(R.color.line_color)));
    mCalendarListAdapter = new CalendarListAdapter();
    mLoadMoreRecyclerView.setAdapter(mCalendarListAdapter);
    mLoadMoreRecyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
      @Override
      public void onRefresh() {
        mPage = 1;
        getData();
      }

      @Override
      public void onLoadMore() {
        // No reset here. This requests whatever mPage the previous successful response left
        // behind, unless that response was already the last page.
        if (mCalendarListBean != null && mPage > mCalendarListBean.getTotalpage()) {
          mLoadMoreRecyclerView.setPullLoadMoreCompleted();
          return;
        }
        getData();
      }
    });
    // Plan id, name and role type of the tapped row are read from the adapter's current data by
    // position and passed to the schedule list.
    mCalendarListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(CalendarListActivity.this, CalendarScheduleListActivity.class);
        intent.putExtra(AppExtrats.EXTRA_PLAN_ID, mCalendarListAdapter.getData().get(position).getPlanid());
        intent.putExtra("planname", mCalendarListAdapter.getData().get(position).getPlanname());
        intent.putExtra(AppExtrats.EXTRA_PERMISSION, mCalendarListAdapter.getData().get(position).getRoletype());
        startActivity(intent);
      }
    });

  }

  @Override
  public void getData() {

    new CalendarRequest().getSharedPlanList(mPage, key, new HttpCallback<String>() {
      @Override
      public void onSuccess(String result) {
        // The refresh or load spinner is stopped before parsing, whatever the response contains.
        mLoadMoreRecyclerView.setPullLoadMoreCompleted();
        mCalendarListBean = new Gson().fromJson(result, CalendarListBean.class);
        if (mCalendarListBean.getPlanlist() != null && mCalendarListBean.getPlanlist().size() > 0) {
          mLoadMoreRecyclerView.setVisibility(View.VISIBLE);
          mEmptyrl.setVisibility(View.GONE);
        } else {
          // An empty later page leaves the list visible, so the empty panel appears only when page
          // 1 itself has no entries.
          if (mPage == 1) {
            mLoadMoreRecyclerView.setVisibility(View.GONE);
            mEmptyrl.setVisibility(View.VISIBLE);
          }
        }
        // Page 1 replaces the adapter data and later pages append; this relies on mPage still
        // holding the requested page, since it is incremented only after this.
        if (mPage == 1) {
          mCalendarListAdapter.replaceData(mCalendarListBean.getPlanlist());
        } else {
          mCalendarListAdapter.addData(mCalendarListBean.getPlanlist());
        }
        // Advances after every page. With totalpage 3, mPage goes 1 → 2 → 3 → 4, and load-more
        // stops once it is past totalpage.
        mPage++;

      }

      @Override
      public void onCompleted() {

      }

      @Override
      public void onFailure(int code, String message) {
        // Only the spinner is stopped; mPage is unchanged, so the next load-more retries the same
        // page.
        mLoadMoreRecyclerView.setPullLoadMoreCompleted();
      }
    });
  }

  @Override
  public void onResume() {
    super.onResume();
    // Reloads page 1 each time the screen returns to the foreground, including the first time it
    // is shown.
    mPage = 1;
    getData();
  }
}
