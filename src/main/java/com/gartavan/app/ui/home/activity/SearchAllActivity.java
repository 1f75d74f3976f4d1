/*
 * Runs one combined search over friends, plans and schedules and shows the results in three
 * sections. searchdata sends key to getSearchAll and fills three adapters. Each section is shown
 * only when its list is non-empty, and its "more" link only when the server's total count for it
 * exceeds 3. key holds the last submitted query and changes only on Enter or the delete icon, not
 * while typing. The "more" links pass key on to the full list screens, and initView runs
 * searchdata once with an empty key.
 */
package com.gartavan.app.ui.home.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.gartavan.app.R;
import com.gartavan.app.comment.AppExtrats;
import com.gartavan.app.ui.home.adapter.SearchAllCalendarAdapter;
import com.gartavan.app.ui.home.adapter.SearchAllFriendAdapter;
import com.gartavan.app.ui.home.adapter.SearchAllScheduleAdapter;
import com.gartavan.app.ui.home.bean.SearchAllBean;
import com.gartavan.app.ui.home.data.FriendRequest;
import com.gartavan.app.ui.schedule.activity.ScheduleDetailActivity;
import com.gartavan.app.ui.schedule.activity.SearchAllScheduleListActivity;
import com.pridador.app.base.activity.BaseToolbarActivity;
import com.pridador.app.base.http.HttpCallback;
import com.pridador.app.base.widget.RecyclyviewItemDecoration.FullyLinearLayoutManager;

public class SearchAllActivity extends BaseToolbarActivity {
    private EditText mSearchet;
    private ImageView mDeleteiv;
    private LinearLayout mFriendll;
    private LinearLayout mCalendarll;
    private LinearLayout mSchedulell;
    private RecyclerView mFriendrv;
    private RecyclerView mCalendarrv;
    private RecyclerView mSchedulerv;
    private SearchAllFriendAdapter mFriendAdapter;
    private SearchAllCalendarAdapter mCalendarAdapter;
    private SearchAllScheduleAdapter mScheduleAdapter;
    private SearchAllBean mSearchAllBean;
    private TextView mFriendmoretv;
    private TextView mCalendarmoretv;
    private TextView mSchedulemoretv;
    /**
     * Starts empty, so the first search in initView sends an empty query.
     */
    private String key="";

    @Override
    protected int getContentLayout() {
        return R.layout.activity_search_all;
    }

    @Override
    protected void initView() {
        toolbar.setVisibility(View.GONE);
        ((TextView) findViewById(R.id.title_tv)).setText("搜索");
        findViewById(R.id.left_iv).setVisibility(View.VISIBLE);
        findViewById(R.id.left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mSearchet = (EditText) findViewById(R.id.etSearch);
        mDeleteiv = (ImageView) findViewById(R.id.delete_et_iv);
        // The watcher only shows the delete icon when there is text and hides it otherwise. It
        // never starts a search itself.
        mSearchet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(editable.toString())) {
                    mDeleteiv.setVisibility(View.VISIBLE);
                } else {
                    mDeleteiv.setVisibility(View.GONE);
                }
            }
        });
        mSearchet.setSingleLine(true);
        mSearchet.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Acts on key up only. A blank box is not ignored: key becomes an empty string and
                // the search still runs, the same as the delete icon.
                if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    KeyboardUtils.hideSoftInput(SearchAllActivity.this);
                    if(!TextUtils.isEmpty(mSearchet.getText().toString())) {
                        key = mSearchet.getText().toString();
                        searchdata();
                    }else {
                        key ="";
                        searchdata();
                    }
                    return true;
                }
                return false;
            }
        });
        mDeleteiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text also fires afterTextChanged, which hides the icon too. Then
                // key is reset and the unfiltered search runs.
                mSearchet.setText("");
                key = "";
                mDeleteiv.setVisibility(View.GONE);
                searchdata();
            }
        });
        mFriendll = (LinearLayout) findViewById(R.id.friend_ll);
        mCalendarll = (LinearLayout) findViewById(R.id.calendar_ll);
        mSchedulell = (LinearLayout) findViewById(R.id.schedule_ll);

        mFriendmoretv = (TextView) findViewById(R.id.friend_more_tv);
        mCalendarmoretv = (TextView) findViewById(R.id.calendar_more_tv);
        mSchedulemoretv = (TextView) findViewById(R.id.schedule_more_tv);
        // Each "more" link forwards key as the "key" extra. That is the query of the last search,
        // even if the box has been edited since.
        mFriendmoretv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SearchAllActivity.this,SearchAllFriendListActivity.class);
                intent.putExtra("key", key);
                startActivity(intent);
            }
        });
        mSchedulemoretv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SearchAllActivity.this,SearchAllScheduleListActivity.class);
                intent.putExtra("key", key);
                startActivity(intent);
            }
        });
        mCalendarmoretv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SearchAllActivity.this,SearchAllCalendarActivity.class);
                intent.putExtra("key", key);
                startActivity(intent);
            }
        });
        mFriendrv = (RecyclerView) findViewById(R.id.friend_rv);
        mFriendrv.setLayoutManager(new FullyLinearLayoutManager(this));
        mFriendAdapter = new SearchAllFriendAdapter();
        mFriendrv.setAdapter(mFriendAdapter);
        mCalendarrv = (RecyclerView) findViewById(R.id.calendar_rv);
        mCalendarrv.setLayoutManager(new FullyLinearLayoutManager(this));
        mCalendarAdapter = new SearchAllCalendarAdapter();
        mCalendarrv.setAdapter(mCalendarAdapter);
        mSchedulerv = (RecyclerView) findViewById(R.id.schedule_rv);
        mSchedulerv.setLayoutManager(new FullyLinearLayoutManager(this));
        mScheduleAdapter = new SearchAllScheduleAdapter();
        mSchedulerv.setAdapter(mScheduleAdapter);
        // Click positions index into the adapter's current data, which searchdata replaces as a
        // whole on each successful search.
        mFriendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                Intent intent = new Intent(SearchAllActivity.this, FriendInfoActivity.class);
                intent.putExtra(AppExtrats.EXTRA_FRIEND_ID, mFriendAdapter.getData().get(i).getUid());
                startActivity(intent);
            }
        });
        mCalendarAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                Intent intent = new Intent(SearchAllActivity.this, CalendarDetailActivity.class);
                intent.putExtra(AppExtrats.EXTRA_PLAN_ID, mCalendarAdapter.getData().get(i).getPlanid());
                startActivity(intent);
            }
        });
        mScheduleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                Intent intent = new Intent(SearchAllActivity.this, ScheduleDetailActivity.class);
                // Schedule detail receives its id under the literal "scheduleid" extra, not an
                // AppExtrats constant.
                intent.putExtra("scheduleid", mScheduleAdapter.getData().get(i).getScheduleid());
                startActivity(intent);
            }
        });
        // Loads the unfiltered results as soon as the screen opens.
        searchdata();
    }

    public void searchdata(){
        // All three "more" links are hidden before the request. They are shown again only in
        // onSuccess, so a failed search leaves them hidden.
        mFriendmoretv.setVisibility(View.GONE);
        mCalendarmoretv.setVisibility(View.GONE);
        mSchedulemoretv.setVisibility(View.GONE);
        new FriendRequest().getSearchAll(key, new HttpCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // The keyboard is hidden again here because searches started from initView or the
                // delete icon did not hide it.
                KeyboardUtils.hideSoftInput(SearchAllActivity.this);
                mSearchAllBean = new Gson().fromJson(s, SearchAllBean.class);
                // Each list replaces the adapter contents outright, so no rows from an earlier
                // query remain.
                mFriendAdapter.replaceData(mSearchAllBean.getFriendslist());
                mCalendarAdapter.replaceData(mSearchAllBean.getPlanlist());
                mScheduleAdapter.replaceData(mSearchAllBean.getSchedulelist());
                // A section header and its list are hidden when the list is null or empty. For
                // example, a query matching only schedules shows just the schedule section.
                if (mSearchAllBean.getFriendslist() != null && mSearchAllBean.getFriendslist().size() > 0) {
                    mFriendll.setVisibility(View.VISIBLE);
                } else {
                    mFriendll.setVisibility(View.GONE);
                }
                if (mSearchAllBean.getPlanlist() != null && mSearchAllBean.getPlanlist().size() > 0) {
                    mCalendarll.setVisibility(View.VISIBLE);
                } else {
                    mCalendarll.setVisibility(View.GONE);
                }
                if (mSearchAllBean.getSchedulelist() != null && mSearchAllBean.getSchedulelist().size() > 0) {
                    mSchedulell.setVisibility(View.VISIBLE);
                } else {
                    mSchedulell.setVisibility(View.GONE);
                }
                if(mSearchAllBean!=null){
                    if (mSearchAllBean.getFriendslist() != null && mSearchAllBean.getFriendslist().size() > 0) {
                        // The count fields are totals, not list sizes. A friendcount of 5 shows
                        // the link and 3 does not, and the link also needs a non-empty friend
                        // list.
                        if(mSearchAllBean.getFriendcount()>3){
                            mFriendmoretv.setVisibility(View.VISIBLE);
                        }
                    }
                    if (mSearchAllBean.getPlanlist() != null && mSearchAllBean.getPlanlist().size() > 0) {
                        if(mSearchAllBean.getPlancount()>3){
                            mCalendarmoretv.setVisibility(View.VISIBLE);
                        }
                    }
                    if (mSearchAllBean.getSchedulelist() != null && mSearchAllBean.getSchedulelist().size() > 0) {
                        if(mSearchAllBean.getSchedulecount()>3){
                            mSchedulemoretv.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }

            @Override
            public void onCompleted() {

            }
        });
    }
}
