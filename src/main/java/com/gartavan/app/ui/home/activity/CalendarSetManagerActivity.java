/*
 * Shows the members of one plan in a paged, searchable list where rows can be ticked and then
 * submitted together. The plan id comes from the intent, and getData loads pages through
 * HomeMenuData into the nested adapter. The adapter stores each tick on the member bean itself,
 * and forwards the per-row action text and avatar taps back through onclickimpl. submitdata reads
 * those flags back from the adapter's data and sends setAsAdminFromPlan with 1 for each ticked
 * member. The per-row action sends it with 2 for one member, and both paths end by reloading from
 * page 1.
 */
package com.gartavan.app.ui.home.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.solnorix.hyena.view.edittext.ClearEditText;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.gartavan.app.R;
import com.gartavan.app.comment.AppExtrats;
import com.gartavan.app.ui.home.bean.CalendarMemberBean;
import com.gartavan.app.ui.home.bean.ImportFriendID;
import com.gartavan.app.ui.home.data.CalendarRequest;
import com.gartavan.app.ui.home.data.HomeMenuData;
import com.pridador.app.base.activity.BaseToolbarActivity;
import com.pridador.app.base.bean.RequestResult;
import com.pridador.app.base.http.HttpCallback;
import com.pridador.app.base.utils.ImageLoader;
import com.pridador.app.base.widget.ToastUtils2;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class CalendarSetManagerActivity extends BaseToolbarActivity {

    private PullLoadMoreRecyclerView mPullLoadMoreRecyclerView;
    private CalendarSetManagerAdapter mAdapter;
    private CalendarMemberBean mCalendarMemberBean;
    private ClearEditText mSearchet;
    /**
     * Next page to request, 1-based. getData advances it after each successful page, and refresh,
     * Enter-search and both admin calls reset it to 1 before reloading.
     */
    private int mPage = 1;
    /**
     * Plan id from EXTRA_PLAN_ID, 0 when the extra is absent; it is sent with every list and admin
     * request.
     */
    private int mPlanid;
    /**
     * Search text passed to getPlanMember. It is null until the user searches or empties the
     * field, is set when Enter is released, and becomes empty when the field is cleared.
     */
    private String key;

    @Override
    protected void initView() {
        mPlanid = getIntent().getIntExtra(AppExtrats.EXTRA_PLAN_ID, 0);
        // The base toolbar is hidden and the layout's own title bar (title_tv, left_iv, right_tv)
        // is used instead.
        toolbar.setVisibility(View.GONE);
        ((TextView) findViewById(R.id.title_tv)).setText("设置管理员");
        findViewById(R.id.left_iv).setVisibility(View.VISIBLE);
        findViewById(R.id.left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView rightTv = findViewById(R.id.right_tv);
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setText("完成");
        rightTv.setBackground(null);
        rightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ticking a row sends nothing; only this button submits every ticked row at once.
                submitdata();
            }
        });

        mPullLoadMoreRecyclerView = findViewById(R.id.member_rv);
        mPullLoadMoreRecyclerView.setLinearLayout();
        mAdapter = new CalendarSetManagerAdapter();
        mPullLoadMoreRecyclerView.setAdapter(mAdapter);
        // Refresh restarts from page 1. Load-more reuses mPage, which getData has already advanced
        // to the next unloaded page.
        mPullLoadMoreRecyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                mPage = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                getData();
            }
        });
        mAdapter.setOnclickimpl(new CalendarSetManagerAdapter.onclickimpl() {
            @Override
            public void cancelManager(CalendarMemberBean.PlanuserlistBean item) {
                // Sends the value 2 for this single member. On success it reloads from page 1 so
                // the row reflects the server's new role; a failure only shows the server message.
                new CalendarRequest().setAsAdminFromPlan(mPlanid, item.getUid(), 2, new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        mPage = 1;
                        getData();
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        ToastUtils2.showToast(CalendarSetManagerActivity.this, message);
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
            }

            @Override
            public void onimageclick(CalendarMemberBean.PlanuserlistBean item) {
                Intent intent = new Intent(CalendarSetManagerActivity.this, FriendInfoActivity.class);
                intent.putExtra(AppExtrats.EXTRA_FRIEND_ID, item.getUid());
                startActivity(intent);
            }
        });

        mSearchet = findViewById(R.id.etSearch);
        mSearchet.setSingleLine(true);
        mSearchet.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an emptied field triggers a reload while typing. Non-empty text is searched
                // only when Enter is released, so typing does not send one request per keystroke.
                if (TextUtils.isEmpty(s.toString())) {
                    key = "";
                    getData();
                }
            }
        });
        mSearchet.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The key listener also receives ACTION_DOWN, so matching only ACTION_UP handles
                // each Enter press once. Returning true consumes that release.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    //隐藏键盘
                    KeyboardUtils.hideSoftInput(CalendarSetManagerActivity.this);
                    key=mSearchet.getText().toString();
                    mPage = 1;
                    getData();
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    public void getData() {
        // Requests page mPage filtered by key and parses the response with Gson into
        // CalendarMemberBean.
        new HomeMenuData().getPlanMember(mPlanid, mPage,key, new HttpCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The pull/load indicator is stopped first on both success and failure so it never
                // stays spinning.
                mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                mCalendarMemberBean = new Gson().fromJson(result, CalendarMemberBean.class);
                // Page 1 replaces the rows, so a refresh or new search drops earlier results;
                // later pages are appended.
                if (mPage == 1) {
                    mAdapter.replaceData(mCalendarMemberBean.getPlanuserlist());
                } else {
                    mAdapter.addData(mCalendarMemberBean.getPlanuserlist());
                }
                // Example with totalpage 3: loading page 1 leaves mPage at 2 with load-more on.
                // After page 3, the test 3 < 3 fails, mPage stays 3 and load-more is switched off.
                if (mPage < mCalendarMemberBean.getTotalpage()) {
                    mPage++;
                    mPullLoadMoreRecyclerView.setPushRefreshEnable(true);
                } else {
                    mPullLoadMoreRecyclerView.setPushRefreshEnable(false);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                ToastUtils2.showToast(CalendarSetManagerActivity.this, message);
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_calendar_set_manager;
    }

    public void submitdata() {
        // Collects the uid of each row whose isselect flag is set. The adapter's checkbox listener
        // does not set the flag for roletype 3 rows.
        final List<ImportFriendID> selectlist = new ArrayList();
        for (CalendarMemberBean.PlanuserlistBean itemBean : mAdapter.getData()) {
            if (itemBean.isselect == true) {
                ImportFriendID friendID = new ImportFriendID();
                friendID.setUid(itemBean.getUid());
                selectlist.add(friendID);
            }
        }

        // With no ticked rows the loop body never runs, so nothing is sent and no loading
        // indicator appears. Otherwise each ticked member gets its own request with 1, and
        // showLoading is called once per request.
        for (final ImportFriendID deletebean : selectlist) {
            showLoading();
            int uid = deletebean.getUid();
            new CalendarRequest().setAsAdminFromPlan(mPlanid, uid, 1, new HttpCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // Only the response for the last selected member refreshes the list
                    if (selectlist.get(selectlist.size() - 1) == deletebean) {
                        // The match is by reference against the last list element, so successes
                        // for earlier members do nothing. Only this one posts a RequestResult with
                        // -1 to the default EventBus, hides loading and reloads from page 1.
                        org.greenrobot.eventbus.EventBus.getDefault().post(new RequestResult("", CalendarSetManagerActivity.this, -1));
                        cancelLoading();
                        mPage = 1;
                        getData();
                    }
                }

                @Override
                public void onFailure(int code, String message) {
                    // Any failing request, not only the last one, hides loading, shows the server
                    // message and reloads, so several failures give several toasts and reloads.
                    cancelLoading();
                    ToastUtils2.showToast(CalendarSetManagerActivity.this, message);
                    mPage = 1;
                    getData();
                }

                @Override
                public void onCompleted() {

                }
            });
        }
    }

    /**
     * Binds PlanuserlistBean rows to item_calendar_set_manager and forwards action-text and avatar
     * taps to the activity through onclickimpl. The checkbox writes straight into each bean's
     * isselect field.
     */
    static class CalendarSetManagerAdapter extends BaseQuickAdapter<CalendarMemberBean.PlanuserlistBean, BaseViewHolder> {

        public CalendarSetManagerAdapter() {
            super(R.layout.item_calendar_set_manager);
        }

        private onclickimpl mOnclickimpl;

        public void setOnclickimpl(onclickimpl onclickimpl) {
            mOnclickimpl = onclickimpl;
        }

        /**
         * Callbacks supplied by the activity; both are skipped while no listener has been set.
         */
        public interface onclickimpl {

            void cancelManager(CalendarMemberBean.PlanuserlistBean item);

            void onimageclick(CalendarMemberBean.PlanuserlistBean item);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final CalendarMemberBean.PlanuserlistBean item) {
            ImageView memberIv = helper.getView(R.id.member_iv);
            TextView memberNameTv = helper.getView(R.id.member_name_tv);
            TextView managerTipsTv = helper.getView(R.id.manager_tips_tv);
            final CheckBox managerCb = helper.getView(R.id.cb_manager);
            TextView setMangerTv = helper.getView(R.id.set_manger_tv);
            ((SwipeMenuLayout) helper.itemView).setIos(true).setLeftSwipe(true);
            ImageLoader.getDefaultInstance().loadUrlTransformed(item.getAvatarurl(), memberIv, RoundedCornersTransformation.CornerType.ALL, 10);
            memberNameTv.setText(item.getNickname());
            // Tips start hidden and are shown only in the roletype 2 branch, because a recycled
            // row keeps whatever visibility its previous item set.
            managerTipsTv.setVisibility(View.GONE);
            // Roletype 3 gets a disabled checkbox with a fixed drawable. Roletype 2 hides the
            // checkbox and shows the tips and action text. Any other value gets a tickable box
            // restored from isselect.
            if (item.getRoletype() == 3) {
                managerCb.setEnabled(false);
                managerCb.setVisibility(View.VISIBLE);
                setMangerTv.setVisibility(View.GONE);
                managerCb.setButtonDrawable(R.mipmap.z_bkx);
            } else if (item.getRoletype() == 2) {
                managerCb.setEnabled(true);
                managerCb.setVisibility(View.GONE);
                managerTipsTv.setVisibility(View.VISIBLE);
                setMangerTv.setVisibility(View.VISIBLE);
            } else {
                managerCb.setEnabled(true);
                managerCb.setVisibility(View.VISIBLE);
                setMangerTv.setVisibility(View.GONE);
                managerCb.setButtonDrawable(R.drawable.check_select_friend);
                // A recycled view still holds the listener bound to its previous bean. It is
                // cleared before setChecked, or that old bean would receive this row's state.
                managerCb.setOnCheckedChangeListener(null);
                managerCb.setChecked(item.isselect);
            }
            // Every row gets this listener, but the text is visible only for roletype 2.
            setMangerTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnclickimpl != null) {
                        mOnclickimpl.cancelManager(item);
                    }
                }
            });
            memberIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnclickimpl != null) {
                        mOnclickimpl.onimageclick(item);
                    }
                }
            });
            // Ticks are kept on the bean rather than the view, so they survive scrolling and
            // recycling and submitdata can read them from the adapter's data. Roletype 3 beans are
            // left unchanged.
            managerCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (item.getRoletype() != 3) {
                        item.isselect = isChecked;
                    }
                }
            });
        }
    }
}
