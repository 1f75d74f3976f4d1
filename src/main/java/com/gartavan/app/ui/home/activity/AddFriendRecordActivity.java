/*
 * Shows a paged list of incoming friend-invite records with pull-to-refresh and load-more. Both
 * gestures call getData, which fetches page mPage, parses the JSON into NewFriendRecordBean and
 * either replaces or appends the adapter rows before advancing mPage. mPage and the last parsed
 * mFriendRecordBean are shared between the gestures and the response handler. onLoadMore reads the
 * stored total page count to stop requesting past the end. Agreeing to an invite sends a request
 * and, on success, reloads from page 1. The header buttons and row taps open the add-friend,
 * search and friend-info screens.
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
import com.gartavan.app.ui.home.adapter.FriendRecordAdapter;
import com.gartavan.app.ui.home.bean.NewFriendRecordBean;
import com.gartavan.app.ui.home.data.FriendRequest;
import com.gartavan.app.ui.mine.data.MineRequest;
import com.pridador.app.base.activity.BaseToolbarActivity;
import com.pridador.app.base.http.HttpCallback;
import com.pridador.app.base.widget.ToastUtils2;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

public class AddFriendRecordActivity extends BaseToolbarActivity {
    private PullLoadMoreRecyclerView mPullLoadMoreRecyclerView;

    /**
     * Page number the next request fetches. It starts at 1 and moves forward after each page loads;
     * once it passes the server's total page count, loading more fetches nothing.
     */
    private int mPage = 1;

    /**
     * Holds the accumulated rows; a page-1 response replaces them, and any later page is appended.
     */
    private FriendRecordAdapter mFriendRecordAdapter;

    /**
     * Last successfully parsed response, null until the first success; onLoadMore reads its total
     * page count.
     */
    private NewFriendRecordBean mFriendRecordBean;

    /**
     * Empty-state layout shown in place of the list when page 1 returns no rows.
     */
    private RelativeLayout mEmptyrl;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_add_friend;
    }

    @Override
    protected void initView() {
        // The base toolbar is hidden because this layout supplies its own title bar views.
        toolbar.setVisibility(View.GONE);
        TextView title_tv = findViewById(R.id.title_tv);
        title_tv.setText("新的朋友");
        findViewById(R.id.left_iv).setVisibility(View.VISIBLE);
        findViewById(R.id.left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.right_tv)).setText("添加朋友");
        ((TextView) findViewById(R.id.right_tv)).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.right_tv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddFriendRecordActivity.this, AddNewFriendActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.search_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddFriendRecordActivity.this, SearchFriendActivity.class);
                startActivity(intent);
            }
        });
        mEmptyrl = findViewById(R.id.empty_rl);
        mPullLoadMoreRecyclerView = findViewById(R.id.recyclerView);
        mPullLoadMoreRecyclerView.setLinearLayout();
        mFriendRecordAdapter = new FriendRecordAdapter();
        mPullLoadMoreRecyclerView.setAdapter(mFriendRecordAdapter);
        mPullLoadMoreRecyclerView.setRefreshing(true);
        mPullLoadMoreRecyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Resetting before getData makes the success handler replace the rows instead of
                // appending to them.
                mPage = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                // While no response has been parsed yet, the null check lets load-more request
                // anyway.
                if (mFriendRecordBean != null && mPage > mFriendRecordBean.getTotalpage()) {
                    // No request will follow, so the indicator has to be ended here or it keeps
                    // spinning.
                    mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                    return;
                }
                getData();
            }
        });
        mFriendRecordAdapter.setOnItemAgressLisenter(new FriendRecordAdapter.onItemAgressLisenter() {
            @Override
            public void onAgree(final NewFriendRecordBean.InviterecordlistBean friendsBean) {
               // On success the list is reloaded from page 1.
               new FriendRequest().sendAgreeToBeFriends(friendsBean.getUid(), new HttpCallback<String>() {
                   @Override
                   public void onSuccess(String s) {
                      mPage = 1;
                      getData();
                   }

                   @Override
                   public void onFailure(int code, String msg) {
                       // On failure only the server message is shown; the rows and mPage stay
                       // unchanged.
                       ToastUtils2.show(AddFriendRecordActivity.this, msg);
                   }

                   @Override
                   public void onCompleted() {

                   }
               });
            }
        });
        mFriendRecordAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(AddFriendRecordActivity.this, FriendInfoActivity.class);
                // The position indexes the adapter's current data, so the uid passed is the one on
                // the tapped row.
                intent.putExtra(AppExtrats.EXTRA_FRIEND_ID, mFriendRecordAdapter.getData().get(position).getUid());
                startActivity(intent);
            }
        });
        // Sent once each time initView runs; all three callbacks are empty, so no result is shown.
        setredmsg();
    }


    /**
     * 消除红点提示
     */
    private void setredmsg()
    {
        new MineRequest().clickRedRemind(1, new HttpCallback<String>() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onFailure(int code, String msg) {

            }

            @Override
            public void onCompleted() {

            }
        });
    }
    @Override
    public void getData() {
        // The page sent is mPage as it stands when getData is called.
        new FriendRequest().getNewFriendsRecord(mPage, new HttpCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // Ends the refresh or load-more indicator before parsing, whichever gesture
                // started the request.
                mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                mFriendRecordBean = new Gson().fromJson(s, NewFriendRecordBean.class);
                // A null list and an empty list are treated alike.
                if (mFriendRecordBean.getInviterecordlist() != null && mFriendRecordBean.getInviterecordlist().size() > 0) {
                    if (mPage == 1) {
                        mFriendRecordAdapter.replaceData(mFriendRecordBean.getInviterecordlist());
                    } else {
                        mFriendRecordAdapter.addData(mFriendRecordBean.getInviterecordlist());
                    }
                    mPullLoadMoreRecyclerView.setVisibility(View.VISIBLE);
                    mEmptyrl.setVisibility(View.GONE);
                } else {
                    // An empty later page leaves the rows already shown in place; only an empty
                    // first page switches to the empty layout.
                    if (mPage == 1) {
                        mPullLoadMoreRecyclerView.setVisibility(View.GONE);
                        mEmptyrl.setVisibility(View.VISIBLE);
                    }
                }
                // Advances after every load. For example, with totalpage 3, after page 3 loads
                // mPage moves to 4 and loading more then fetches nothing.
                ++mPage;
            }

            @Override
            public void onFailure(int code, String msg) {
                // mPage is not advanced on failure, so the next attempt asks for the same page
                // again.
                mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                ToastUtils2.show(AddFriendRecordActivity.this, msg);
            }

            @Override
            public void onCompleted() {

            }
        });
    }
}
