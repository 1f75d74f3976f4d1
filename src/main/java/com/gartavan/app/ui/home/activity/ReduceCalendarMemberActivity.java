/*
 * Lets the user pick members of the plan named by the plan id extra and remove them from it.
 * initView wires the header, the paged member list and the search box. getData fetches one page
 * from getPlanMember using mPage and key, and either replaces or appends rows, so refresh,
 * load-more and search each set mPage (and search sets key) before fetching. The adapter keeps
 * each checkbox state in the row bean's isselect field. submitdata collects those flags, sends one
 * delete request per selected uid, and then posts a RequestResult on EventBus and closes the
 * screen.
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

public class ReduceCalendarMemberActivity extends BaseToolbarActivity {
    private PullLoadMoreRecyclerView mPullLoadMoreRecyclerView;

    private CalendarReduceAdapter mAdapter;
    private CalendarMemberBean mCalendarMemberBean;
    /**
     * Next page to request, starting at 1. A value of 1 also tells the response handler to replace
     * the list instead of appending to it.
     */
    private int mPage = 1;
    /**
     * Plan id from the launching intent, or 0 when the extra is absent. It is used for the member
     * query and for every delete request.
     */
    private int mPlanid;
    private ClearEditText mSearchet;
    /**
     * Search text sent with every page request. It is null until the user presses Enter or empties
     * the box; after that it is the submitted text or an empty string.
     */
    private String key;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_calendar_set_manager;
    }

    @Override
    protected void initView() {
        mPlanid = getIntent().getIntExtra(AppExtrats.EXTRA_PLAN_ID,0);
        // The base toolbar is hidden and its insets are zeroed, so the layout's own title_tv,
        // left_iv and right_tv views act as the header instead.
        toolbar.setContentInsetsAbsolute(0, 0);
        toolbar.setVisibility(View.GONE);
        ((TextView) findViewById(R.id.title_tv)).setText("移除成员");
        findViewById(R.id.left_iv).setVisibility(View.VISIBLE);
        findViewById(R.id.left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView mCompleteTv = (TextView) findViewById(R.id.right_tv);
        mCompleteTv.setVisibility(View.VISIBLE);
        mCompleteTv.setText("完成");
        // Submits removal for every loaded row that is checked, including rows from earlier pages,
        // because submitdata scans the whole adapter data rather than one page.
        mCompleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitdata();
            }
        });
        mPullLoadMoreRecyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.member_rv);
        mPullLoadMoreRecyclerView.setLinearLayout();
        mAdapter = new CalendarReduceAdapter();
        mPullLoadMoreRecyclerView.setAdapter(mAdapter);
        mPullLoadMoreRecyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh goes back to page 1 so the response replaces the list. The
                // current key is kept, so the filtered view is reloaded.
                mPage = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                // Once mPage has passed totalpage, all pages are loaded and the spinner is stopped
                // without a request. Before the first response mCalendarMemberBean is null, so the
                // request goes ahead.
                if (mCalendarMemberBean != null && mPage > mCalendarMemberBean.getTotalpage()) {
                    mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                    return;
                }
                getData();
            }
        });
        mAdapter.setOnclickimpl(new CalendarReduceAdapter.onclickimpl() {
            @Override
            public void onimageclick(CalendarMemberBean.PlanuserlistBean planuserlistBean) {
                Intent intent = new Intent(ReduceCalendarMemberActivity.this, FriendInfoActivity.class);
                intent.putExtra(AppExtrats.EXTRA_FRIEND_ID,planuserlistBean.getUid());
                startActivity(intent);
            }

            @Override
            public void cancelManager(CalendarMemberBean.PlanuserlistBean planuserlistBean) {

            }
        });
        mSearchet = (ClearEditText) findViewById(R.id.etSearch);
        mSearchet.setSingleLine(true);
        mSearchet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only an emptied box triggers a fetch, for example deleting the last character.
                // That resets key to empty and reloads page 1 unfiltered. Typing text waits for
                // Enter.
                if(TextUtils.isEmpty(editable.toString())) {
                    key = "";
                    mPage = 1;
                    getData();
                }
            }
        });
        mSearchet.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Handling only ACTION_UP makes one press search once instead of twice. Returning
                // true consumes the Enter key.
                if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_UP ) {
                    KeyboardUtils.hideSoftInput(ReduceCalendarMemberActivity.this);
                    key = mSearchet.getText().toString();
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
        // mPage is read when the response arrives, not when the request is sent. That read decides
        // whether rows replace or append and whether the page counter advances.
        new HomeMenuData().getPlanMember(mPlanid, mPage, key, new HttpCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // The refresh or load-more spinner is stopped first, on success and on failure
                // alike.
                mPullLoadMoreRecyclerView. setPullLoadMoreCompleted();
                mCalendarMemberBean = new Gson().fromJson(s, CalendarMemberBean.class);
                if (mPage == 1) {
                    mAdapter.replaceData(mCalendarMemberBean.getPlanuserlist());
                }else {
                    mAdapter.addData(mCalendarMemberBean.getPlanuserlist());
                }
                // mPage advances up to totalpage + 1. With totalpage 3, it becomes 2 after page 1,
                // 3 after page 2 and 4 after page 3, after which load-more requests nothing.
                if( mPage <= mCalendarMemberBean.getTotalpage()){
                    mPage++;
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                mPullLoadMoreRecyclerView. setPullLoadMoreCompleted();
                ToastUtils2.show(ReduceCalendarMemberActivity.this, msg);
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    public void submitdata() {
        // Selection comes from isselect, which the row checkbox listener sets. That listener never
        // changes it for role type 3 rows.
        List<ImportFriendID> selectlist = new ArrayList<>();
        for (CalendarMemberBean.PlanuserlistBean planuserlistBean : mAdapter.getData()) {
            if(planuserlistBean.isselect){
                ImportFriendID importFriendID = new ImportFriendID();
                importFriendID.setUid(planuserlistBean.getUid());
                selectlist.add(importFriendID);
            }
        }
        Gson gson = new Gson();
        gson.toJson(selectlist);
        if(selectlist.size()>0){
            // One-element arrays let the anonymous callbacks update shared counters. pending
            // counts unanswered requests: with 3 selected members it starts at 3 and the third
            // response brings it to 0. removed records whether any request succeeded.
            final int[] pending = {selectlist.size()};
            final boolean[] removed = {false};
            for (ImportFriendID importFriendID :selectlist) {
                // showLoading runs once per request, and each response, success or failure, calls
                // cancelLoading once.
                showLoading();
                int uid = importFriendID.getUid();
                CalendarRequest calendarRequest = new CalendarRequest();
                calendarRequest.delMemberFromPlan(mPlanid, uid, new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        cancelLoading();
                        removed[0] = true;
                        // the screen closes once every request has answered and at least one member was removed
                        if( --pending[0] == 0){
                            // Before closing, a RequestResult carrying this activity and -1 is
                            // posted to the default EventBus.
                            org.greenrobot.eventbus.EventBus.getDefault().post(new RequestResult("", ReduceCalendarMemberActivity.this, -1));
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // A failure shows the server message. The screen closes only if this was
                        // the last response and an earlier one succeeded. If all fail, the screen
                        // stays open with its selections intact.
                        cancelLoading();
                        ToastUtils2.show(ReduceCalendarMemberActivity.this, msg);
                        if( --pending[0] == 0 && removed[0]){
                            org.greenrobot.eventbus.EventBus.getDefault().post(new RequestResult("", ReduceCalendarMemberActivity.this, -1));
                            finish();
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
            }
        }else {
            // Nothing was selected, so only a toast is shown and no request is sent.
            ToastUtils2.show(this,"请选择要移除的成员");
        }

    }






    /**
     * Binds member rows to item_insert_friend_member and keeps each row's selection on its bean,
     * because row views are recycled and cannot hold state across scrolling.
     */
    static class CalendarReduceAdapter extends BaseQuickAdapter<CalendarMemberBean.PlanuserlistBean, BaseViewHolder> {

        public CalendarReduceAdapter() {
            super(R.layout.item_insert_friend_member);
        }

        /**
         * The listener is optional; clicks on the avatar are ignored while it is null.
         */
        public void setOnclickimpl(onclickimpl onclickimpl) {
            mOnclickimpl = onclickimpl;
        }

        private onclickimpl mOnclickimpl;

        public interface onclickimpl {
            public void onimageclick(CalendarMemberBean.PlanuserlistBean planuserlistBean);
            public void cancelManager(CalendarMemberBean.PlanuserlistBean planuserlistBean);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, final CalendarMemberBean.PlanuserlistBean planuserlistBean) {
            CheckBox cb_friend = (CheckBox) baseViewHolder.getView(R.id.cb_friend);
            ImageView imageView = (ImageView) baseViewHolder.getView(R.id.avator_iv);
            TextView textView = (TextView) baseViewHolder.getView(R.id.friend_name_tv);
            ImageLoader.getDefaultInstance().loadUrlTransformed(planuserlistBean.getAvatarurl(), imageView, RoundedCornersTransformation.CornerType.ALL, 10);
            textView.setText(planuserlistBean.getNickname());
            // Rows with role type 3 cannot be selected. Their checkbox is disabled and given
            // another drawable, and the listener below ignores changes for them. Rows are
            // recycled, so other rows get the selectable box back.
            if(planuserlistBean.getRoletype()==3){
                cb_friend.setEnabled(false);
                cb_friend.setButtonDrawable(R.mipmap.z_bkx);
            }else {
                cb_friend.setButtonDrawable(R.drawable.check_select_friend);
                cb_friend.setEnabled(true);
            }
            // A tap on the avatar passes this row's bean to the activity, which opens
            // FriendInfoActivity for its uid.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mOnclickimpl!=null){
                        mOnclickimpl.onimageclick(planuserlistBean);
                    }
                }
            });
            // The old listener is removed before setChecked. Without this, restoring a recycled
            // row's state would fire the listener bound to the previous bean and overwrite that
            // bean's isselect.
            cb_friend.setOnCheckedChangeListener(null);
            cb_friend.setChecked(planuserlistBean.isselect);
            cb_friend.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // A second guard besides the disabled box, so a role type 3 bean never becomes
                    // selected through this listener.
                    if(planuserlistBean.getRoletype()!=3) {
                        planuserlistBean.isselect = b;
                    }
                }
            });
        }
    }
}
