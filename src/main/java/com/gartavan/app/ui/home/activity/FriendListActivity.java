/*
 * Lists the user's friends page by page, with entry points to add a friend and to search. initView
 * builds a custom title bar, a search row that opens SearchAllActivity, and a pull-to-refresh list
 * backed by CenterFriendAdapter. getData fetches one page through FriendRequest; page 1 replaces
 * the rows, later pages append, and mPage with the last parsed friendBean decides what load more
 * requests. Deleting a row through the adapter's onDel callback calls delMyFriends and reloads
 * from page 1, and tapping a row opens FriendInfoActivity with that friend's uid.
 */
package com.gartavan.app.ui.home.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solnorix.hyena.view.edittext.ClearEditText;
import com.gartavan.app.R;
import com.gartavan.app.comment.AppExtrats;
import com.gartavan.app.ui.home.adapter.CenterFriendAdapter;
import com.gartavan.app.ui.home.bean.FriendBean;
import com.gartavan.app.ui.home.data.FriendRequest;
import com.pridador.app.base.activity.BaseToolbarActivity;
import com.pridador.app.base.http.HttpCallback;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;
import com.pridador.app.base.widget.ToastUtils2;

public class FriendListActivity extends BaseToolbarActivity {
    private CenterFriendAdapter mAdapter;
    private PullLoadMoreRecyclerView mPullLoadMoreRecyclerView;
    private ClearEditText mSearchet;
    /**
     * Next page to fetch; only a non-empty response advances it.
     */
    private int mPage = 1;
    private FriendBean friendBean;
    private RelativeLayout emptyrl;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_add_friend;
    }

    @Override
    protected void initView() {
        toolbar.setVisibility(View.GONE);
        TextView titletv = (TextView) findViewById(R.id.title_tv);
        titletv.setText("通讯录");
        findViewById(R.id.left_iv).setVisibility(View.VISIBLE);
        findViewById(R.id.left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView righttv = (TextView) findViewById(R.id.right_tv);
        righttv.setText("添加朋友");
        righttv.setVisibility(View.VISIBLE);
        righttv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FriendListActivity.this, AddNewFriendActivity.class);
                startActivity(intent);
            }
        });
        TextView searchtv = (TextView) findViewById(R.id.search_tv);
        searchtv.setText("搜索");
        findViewById(R.id.search_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FriendListActivity.this, SearchAllActivity.class);
                startActivity(intent);
            }
        });
        emptyrl = (RelativeLayout) findViewById(R.id.empty_rl);
        mPullLoadMoreRecyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.recyclerView);
        mPullLoadMoreRecyclerView.setLinearLayout();
        mAdapter = new CenterFriendAdapter();
        mPullLoadMoreRecyclerView.setAdapter(mAdapter);
        // Shows the refresh spinner before the first load, and setPullLoadMoreCompleted() ends it on success or failure.
        mPullLoadMoreRecyclerView.setRefreshing(true);
        mPullLoadMoreRecyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                mPage = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                // With friendBean still null no page has arrived yet, so loading proceeds. For
                // example, with totalpage 2, two loaded pages leave mPage at 3 and the spinner is
                // simply stopped.
                if (null != friendBean && mPage > friendBean.getTotalpage()) {
                    mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                    return;
                }
                getData();
            }
        });
        mAdapter.setOnDelListener(new CenterFriendAdapter.onSwipeListener() {
            @Override
            public void onDel(int pos) {
                // pos indexes the adapter's current data, so it must match the row's place in
                // getData() when the callback fires.
                new FriendRequest().delMyFriends(mAdapter.getData().get(pos).getFriendid(), new HttpCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        // Success and failure both reload from page 1, so the list is rebuilt from
                        // the server whichever way the delete went.
                        mPage = 1;
                        getData();
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        ToastUtils2.show(FriendListActivity.this, msg);
                        mPage = 1;
                        getData();
                    }
                });

            }

            @Override
            public void onclick(int pos, FriendBean.FriendslistBean friendslistBean) {
                Intent intent = new Intent(FriendListActivity.this, FriendInfoActivity.class);
                // Only the uid is passed, so FriendInfoActivity gets no EXTRA_FRIEND_ENCDATA
                // value.
                intent.putExtra(AppExtrats.EXTRA_FRIEND_ID, friendslistBean.getUid());
                startActivity(intent);
            }
        });
    }


    @Override
    public void getData() {
        // Each call fetches page mPage; refresh and delete set it to 1 first.
        new FriendRequest().getMyFriendList("", mPage, new HttpCallback<String>() {
            @Override
            public void onSuccess(String data) {
                mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                friendBean = new Gson().fromJson(data, FriendBean.class);
                // A missing or empty list counts as no data: nothing is added and mPage stays put,
                // so the next load more asks for the same page again.
                if (null != friendBean.getFriendslist() && friendBean.getFriendslist().size() > 0) {
                    mPullLoadMoreRecyclerView.setVisibility(View.VISIBLE);
                    emptyrl.setVisibility(View.GONE);
                    if (null != friendBean.getFriendslist() && friendBean.getFriendslist().size() > 0) {
                        if (mPage == 1) {
                            mAdapter.replaceData(friendBean.getFriendslist());
                        } else {
                            mAdapter.addData(friendBean.getFriendslist());
                        }
                    }
                    // Advances after each loaded page. Once mPage exceeds totalpage, load more
                    // requests nothing further.
                    mPage++;
                } else {
                    // Only an empty first page switches to the empty view; an empty later page
                    // keeps the rows already shown.
                    if (mPage == 1) {
                        mPullLoadMoreRecyclerView.setVisibility(View.GONE);
                        emptyrl.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // Failure hides the list and shows the empty view only when nothing is loaded.
                mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                if (mAdapter.getData().isEmpty()) {
                    mPullLoadMoreRecyclerView.setVisibility(View.GONE);
                    emptyrl.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onCompleted() {

            }
        });

    }
}
