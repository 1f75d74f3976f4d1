/*
 * Lists the friends matching the "key" search term page by page and opens a friend's profile on
 * tap. getData fetches the page in mPage. fixdata converts each returned friend into the
 * search-result bean the adapter expects, and the rows then replace or extend the list. mPage and
 * mLastPageLoaded are shared by the refresh listener, the load-more listener and the response
 * callback. Refresh resets both fields, load-more is skipped once the last page is flagged, and
 * each successful response either advances the page or sets the flag.
 */
package com.gartavan.app.ui.home.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.gartavan.app.R;
import com.gartavan.app.comment.AppExtrats;
import com.gartavan.app.ui.home.adapter.SearchAllFriendAdapter;
import com.gartavan.app.ui.home.bean.FriendBean;
import com.gartavan.app.ui.home.bean.SearchAllBean;
import com.gartavan.app.ui.home.data.FriendRequest;
import com.pridador.app.base.activity.BaseToolbarActivity;
import com.pridador.app.base.http.HttpCallback;
import com.pridador.app.base.widget.RecyclyviewItemDecoration.DividerItemDecoration;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the user's friends matching the search key (extra "key") page by page. Each friend is
 * copied into the search-result bean type that the adapter displays.
 */
public class SearchAllFriendListActivity extends BaseToolbarActivity {
    private PullLoadMoreRecyclerView mFriendrv;
    private SearchAllFriendAdapter mFriendAdapter;
    /**
     * Next page to fetch; a value of 1 also marks a response as the first page.
     */
    private int mPage = 1;
    private boolean mLastPageLoaded = false;
    private FriendBean friendBean;
    /**
     * Created again for each non-empty response and filled by fixdata, so it holds only that
     * response's rows.
     */
    private List<SearchAllBean.FriendslistBean> fixlist;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_search_all_friend;
    }

    @Override
    protected void initView() {
        toolbar.setVisibility(View.GONE);
        ((TextView) findViewById(R.id.title_tv)).setText("联系人");
        findViewById(R.id.left_iv).setVisibility(View.VISIBLE);
        findViewById(R.id.left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mFriendrv = (PullLoadMoreRecyclerView) findViewById(R.id.friend_rv);
        mFriendrv.setLinearLayout();
        mFriendrv.addItemDecoration(new DividerItemDecoration(0, 1, getResources().getColor(R.color.line_color)));
        mFriendAdapter = new SearchAllFriendAdapter();
        mFriendrv.setAdapter(mFriendAdapter);
        mFriendrv.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                mPage = 1;
                // Clearing the flag lets load-more work again after a refresh.
                mLastPageLoaded = false;
                getData();
            }

            @Override
            public void onLoadMore() {
                if (mLastPageLoaded) {
                    mFriendrv.setPullLoadMoreCompleted();
                    return;
                }
                getData();
            }
        });

        mFriendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                Intent intent = new Intent(SearchAllFriendListActivity.this, FriendInfoActivity.class);
                // The uid here is the one fixdata copied from the friend list response.
                intent.putExtra(AppExtrats.EXTRA_FRIEND_ID, mFriendAdapter.getData().get(position).getUid());
                startActivity(intent);
            }
        });
    }

    @Override
    public void getData() {
        new FriendRequest().getMyFriendList(getIntent().getStringExtra("key"), mPage, new HttpCallback<String>() {
            @Override
            public void onSuccess(String result) {
                mFriendrv.setPullLoadMoreCompleted();
                friendBean = new Gson().fromJson(result, FriendBean.class);
                // A null parse result leaves both the rows and the paging state untouched.
                if (friendBean != null) {
                    mFriendrv.setVisibility(View.VISIBLE);
                    // A missing or empty friend list changes no rows, but the paging below is
                    // still updated.
                    if (friendBean.getFriendslist() != null && friendBean.getFriendslist().size() > 0) {
                        fixlist = new ArrayList<>();
                        fixdata(friendBean.getFriendslist());

                        // Page 1 replaces the rows so a refresh discards earlier results; later
                        // pages are appended.
                        if (mPage == 1) {
                            mFriendAdapter.replaceData(fixlist);
                        } else {
                            mFriendAdapter.addData(fixlist);
                        }
                    }
                    // Example with totalpage 2: page 1 moves mPage to 2, and page 2 sets
                    // mLastPageLoaded and keeps mPage at 2.
                    if (mPage < friendBean.getTotalpage()) {
                        mPage++;
                    } else {
                        mLastPageLoaded = true;
                    }
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onFailure(int code, String msg) {
                mFriendrv.setPullLoadMoreCompleted();
                // A failed request hides the whole list, including rows from pages loaded earlier.
                mFriendrv.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Copies only the avatar URL, uid and nickname of each friend into fixlist, keeping their
     * order. fixlist must be created before this is called.
     */
    private void fixdata(List<FriendBean.FriendslistBean> alllist) {
        for (FriendBean.FriendslistBean bean : alllist) {
            SearchAllBean.FriendslistBean friendslistBean = new SearchAllBean.FriendslistBean();
            friendslistBean.setAvatarurl(bean.getAvatarurl());
            friendslistBean.setUid(bean.getUid());
            friendslistBean.setNickname(bean.getNickname());
            fixlist.add(friendslistBean);
        }
    }
}
