/*
 * Lists the user's friends in relation to one calendar plan, page by page, lets the user tick some
 * of them, and then either imports them into the plan or removes them from it, depending on the
 * boolean "isdelete" extra. initView wires search, pull-to-refresh and load-more so that each one
 * resets or advances mPagenum before calling getData. getData replaces the adapter's data for page
 * 1 and appends it for later pages. submitdata reads the tick state back from the adapter's data,
 * so only rows that have been loaded can be submitted. Success in either mode posts a
 * RequestResult on EventBus and closes the screen.
 */
package com.gartavan.app.ui.home.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.solnorix.hyena.view.edittext.ClearEditText;
import com.gartavan.app.R;
import com.gartavan.app.comment.AppExtrats;
import com.gartavan.app.ui.home.adapter.InsertFriendAdapter;
import com.gartavan.app.ui.home.bean.CalendarErcordBean;
import com.gartavan.app.ui.home.bean.FriendBean;
import com.gartavan.app.ui.home.bean.ImportFriendID;
import com.gartavan.app.ui.home.data.CalendarRequest;
import com.gartavan.app.ui.home.data.FriendRequest;
import com.gartavan.app.ui.home.data.HomeMenuData;
import com.gartavan.app.utils.ShareUtils;
import com.pridador.app.base.activity.BaseToolbarActivity;
import com.pridador.app.base.bean.RequestResult;
import com.pridador.app.base.http.HttpCallback;
import com.pridador.app.base.widget.dialog.PromptDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class InsertFriendPeopleActivity extends BaseToolbarActivity {

    private String planname;
    /**
     * Plan id from the intent, 0 when absent; getData sends nothing unless it is above 0, so a
     * missing id leaves the list empty.
     */
    private int mPlanid;
    private ClearEditText mSearchet;
    private RecyclerView mFriendRv;
    private InsertFriendAdapter mFriendAdapter;
    private List<FriendBean.FriendslistBean> mFriendlist=new ArrayList<>();
    private List<FriendBean.FriendslistBean> mSearchFriendList=new ArrayList<>();
    /**
     * Next page to request. Refresh and both search paths reset it to 1, and getData raises it
     * only while pages remain, so after the last page it keeps the last page number.
     */
    private int mPagenum=1;
    /**
     * Search keyword sent with every page request; it is null until the search box is submitted or
     * cleared, and "" after clearing.
     */
    private String key;
    private FriendBean friendBean;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Chooses the mode once in initView: true for removing members, false for importing friends.
     * It also configures the adapter and hides the share row in removal mode.
     */
    private boolean isdelete=false;

    @Override
    protected void initView() {
        toolbar.setVisibility(View.GONE);
        planname=getIntent().getStringExtra("planname");
        mPlanid=getIntent().getIntExtra(AppExtrats.EXTRA_PLAN_ID,0);
        isdelete=getIntent().getBooleanExtra("isdelete",false);

        mSearchet=findViewById(R.id.etSearch);
        mFriendRv=findViewById(R.id.friend_rv);
        mFriendRv.setLayoutManager(new LinearLayoutManager(this));
        mFriendAdapter=new InsertFriendAdapter();
        mFriendRv.setAdapter(mFriendAdapter);
        mFriendAdapter.setIsdelete(isdelete);
        mSwipeRefreshLayout=findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));

        // The spinner shows from launch and is turned off by the getData callbacks.
        mSwipeRefreshLayout.setRefreshing(true);
        mFriendAdapter.setEnableLoadMore(true);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Load-more is switched off during a refresh so that a scroll cannot request a
                // later page while page 1 is being fetched; getData turns it back on if more pages
                // exist. The spinner is hidden at once rather than kept for the request.
                mFriendAdapter.setEnableLoadMore(false);
                mSwipeRefreshLayout.setRefreshing(false);
                mPagenum=1;
                getData();
            }
        });
        // Called when the list is scrolled to its end; mPagenum already points at the next page
        // because getData advanced it after the previous reply.
        mFriendAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getData();
            }
        });
        findViewById(R.id.left_iv).setVisibility(View.VISIBLE);
        findViewById(R.id.left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView mRightTv=findViewById(R.id.right_tv);
        mRightTv.setVisibility(View.VISIBLE);
        mRightTv.setText("完成");
        mRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitdata();

            }
        });
        if (isdelete){
            ((TextView)findViewById(R.id.title_tv)).setText("移除成员");
        }else {
            ((TextView)findViewById(R.id.title_tv)).setText("好友导入");
        }
        mSearchet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the box drops the keyword and reloads the full list from page 1. Typing
                // non-empty text does not search until Enter is pressed.
                if (TextUtils.isEmpty(s.toString())){
                    key="";
                    mPagenum=1;
                    getData();
                }
            }
        });
        mSearchet.setSingleLine(true);
        mSearchet.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up of Enter runs the search, so one press makes one request;
                // returning true consumes the key so the single-line field does not handle it as
                // well.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    KeyboardUtils.hideSoftInput(InsertFriendPeopleActivity.this);
                    key=mSearchet.getText().toString();
                    mPagenum=1;
                    getData();

                    return true;
                }
                return false;
            }
        });

        if (isdelete){
            findViewById(R.id.share_wechat_rl).setVisibility(View.GONE);


        }else {
            findViewById(R.id.share_wechat_rl).setVisibility(View.VISIBLE);
            findViewById(R.id.share_wechat_rl).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Asks the server for this plan's code, then shares a mini-program card whose
                    // path carries the part of encurl after its first '='.
                    new HomeMenuData().createErCode(mPlanid, new HttpCallback<String>() {
                        @Override
                        public void onSuccess(String s) {
                            // The calendar's name comes with its code: InsertPeopleActivity does not
                            // pass "planname", so the extra is null on that path.
                            CalendarErcordBean  erCodeBean = new Gson().fromJson(s, CalendarErcordBean.class);
                            Bitmap imageOfQuestionar = BitmapFactory.decodeResource(getResources(), R.mipmap.xiaochengxu);
                            // Keeps everything after the first '=': for "x=ab=c" that is "ab=c".
                            // With no '=', indexOf gives -1, so the whole string is kept.
                            String shareurl = erCodeBean.getEncurl().substring(erCodeBean.getEncurl().indexOf("=")+1);
                            ShareUtils.ShareToMiniProgram(InsertFriendPeopleActivity.this,
                                    "/pages/addcalendar/addcalendar?encdata="+shareurl+"&detailId=4",
                                    "邀您一起加入群日历【"+erCodeBean.getPlanname()+"】",
                                   erCodeBean.getPlanname(),
                                   null,
                                    imageOfQuestionar);
                        }

                        @Override
                        public void onFailure(int code, String error) {

                        }

                        @Override
                        public void onCompleted() {

                        }
                    });
                }
            });


        }
    }

    @Override
    public void getData() {
        // Without a positive plan id no request is made, none of the callbacks run and the list
        // stays as it was.
        if (mPlanid>0){
            new FriendRequest().getMyFriendAboutPlan(key,mPlanid,mPagenum, new HttpCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    mFriendAdapter.loadMoreComplete();
                    friendBean=new Gson().fromJson(s, FriendBean.class);

                    // Gson returns null for an empty body; in that case the list and the paging
                    // are left unchanged.
                    if (friendBean!=null){
                        // The page flag is taken before mPagenum is advanced. Example with
                        // totalpage 3: the reply to page 1 replaces the data and moves to 2, page
                        // 2 appends and moves to 3, and page 3 appends and turns load-more off.
                        boolean firstpage=mPagenum==1;
                        if (mPagenum<friendBean.getTotalpage()) {
                            mPagenum++;
                            mFriendAdapter.setEnableLoadMore(true);
                        }
                        else {
                            mFriendAdapter.setEnableLoadMore(false);
                        }
                        if (firstpage) {
                            mFriendAdapter.replaceData(friendBean.getFriendslist());
                        } else {
                            mFriendAdapter.addData(friendBean.getFriendslist());
                        }
                    }

                }

                @Override
                public void onFailure(int code, String error) {
                    // Both onFailure and onCompleted stop the spinner and end the load-more
                    // footer, so either path leaves the list idle.
                    mSwipeRefreshLayout.setRefreshing(false);
                    mFriendAdapter.loadMoreComplete();

                }

                @Override
                public void onCompleted() {
                    mSwipeRefreshLayout.setRefreshing(false);
                    mFriendAdapter.loadMoreComplete();
                }
            });
        }
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_insert_friend;
    }
    /**
     * Builds a list of ImportFriendID holding only the uid of each ticked row in the adapter's
     * current data.
     */
    private void submitdata(){
        List<ImportFriendID> selectlist= new ArrayList<>();
        for (FriendBean.FriendslistBean bean: mFriendAdapter.getData()){
            if (bean.isIsselect()){
                ImportFriendID importFriendID=new ImportFriendID();
                importFriendID.setUid(bean.getUid());
                selectlist.add(importFriendID);
            }
        }
        // The JSON array of selected uids is used only by the import request; removal sends one
        // request per uid instead.
        String str=new Gson().toJson(selectlist);
        if (isdelete){
            // One-element arrays let the anonymous callbacks count answers and record a success,
            // because captured locals cannot be reassigned. finished counts every answer, whether
            // it succeeded or failed.
            final int[] finished={0};
            final boolean[] removed={false};
            // Each uid gets its own request and its own showLoading call, and each answer calls
            // cancelLoading. With nothing ticked, no request is sent and the screen stays open.
            for (ImportFriendID deletebean:selectlist){
                showLoading();
                int uid=deletebean.getUid();
                new CalendarRequest().delMemberFromPlan(mPlanid, uid, new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        cancelLoading();
                        // Once every uid has answered, the event is posted and the screen closes
                        // if at least one member was removed; earlier answers just hide the loader.
                        removed[0]=true;
                        // Answers may arrive in any order; whichever one brings the count up to
                        // the list size ends the batch.
                        if (++finished[0]==selectlist.size()){
                            EventBus.getDefault().post(new RequestResult("",InsertFriendPeopleActivity.this,-1));
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(int code, String error) {
                        cancelLoading();
                        if (++finished[0]==selectlist.size()&&removed[0]){
                            EventBus.getDefault().post(new RequestResult("",InsertFriendPeopleActivity.this,-1));
                            finish();
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
            }
        }else {
            showLoading();
            // All ticked uids go in a single import request. On success the event is posted before
            // the loader is cancelled and the screen is closed. On failure only the loader is
            // dismissed, and the ticks remain in place.
            new FriendRequest().importMemberFromMyFriends(mPlanid, str, new HttpCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    EventBus.getDefault().post(new RequestResult("",InsertFriendPeopleActivity.this,-1));
                    cancelLoading();
                    finish();
                }

                @Override
                public void onFailure(int code, String error) {
                    cancelLoading();
                }

                @Override
                public void onCompleted() {

                }
            });
        }




    }
    /**
     * Offers two ways out with RESULT_OK. The left button returns type 1, which
     * InsertPeopleActivity treats as a reason to close as well. The right button returns type 2,
     * which leaves that screen open.
     */
    private void showsucdialog(){
        new PromptDialog.Builder(this)
                .setTitle("导入成功")
                .setMessage("是否继续添加好友")
                .setSingleButtonMode(false,new PromptDialog.ButtonClickListener() {
                    @Override
                    public void onLeftBtnClick(PromptDialog dialog) {
                        Intent intent = new Intent();
                        intent.putExtra("type",1);
                        setResult(RESULT_OK, intent);
                        dialog.dismiss();
                        finish();
                    }

                    @Override
                    public void onRightBtnClick(PromptDialog dialog) {
                        Intent intent = new Intent();
                        intent.putExtra("type",2);
                        setResult(RESULT_OK, intent);
                        dialog.dismiss();
                        // 关闭当前页面
                        finish();
                    }
                })
                .create().show();
    }


}
