/*
 * Looks up one member by the text typed in the search box and opens that member's profile when one
 * is found. Releasing Enter with non-empty text stores the text in key and calls searchdata. The
 * response either starts FriendInfoActivity or shows the empty view. Any later edit to the text
 * restores the normal view, so the empty view stays only while the term that found nothing is left
 * unchanged.
 */
package com.gartavan.app.ui.home.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.google.gson.Gson;
import com.solnorix.hyena.view.edittext.ClearEditText;
import com.gartavan.app.R;
import com.gartavan.app.comment.AppExtrats;
import com.gartavan.app.ui.home.bean.SearchFriendBean;
import com.gartavan.app.ui.home.data.FriendRequest;
import com.pridador.app.base.activity.BaseToolbarActivity;
import com.pridador.app.base.http.HttpCallback;

public class SearchFriendActivity extends BaseToolbarActivity {
    /**
     * 第几页
     */
    private int mPage = 1;
    private RelativeLayout mNormalview;
    private RelativeLayout mEmptyview;
    private ClearEditText mSearchet;
    /**
     * Last submitted search term; it is only ever set from non-empty text.
     */
    private String key="";
    private SearchFriendBean mSearchFriendBean;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_search_friend;
    }

    @Override
    protected void initView() {
        toolbar.setVisibility(View.GONE);
        ((TextView) findViewById(R.id.title_tv)).setText("搜索");
        findViewById(R.id.left_iv).setVisibility(View.VISIBLE);
        findViewById(R.id.left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mNormalview = (RelativeLayout) findViewById(R.id.normal_rl);
        mEmptyview = (RelativeLayout) findViewById(R.id.empty_rl);
        mNormalview.setVisibility(View.VISIBLE);
        mSearchet = (ClearEditText) findViewById(R.id.etSearch);
        mSearchet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit hides the empty-result view and shows the normal one again.
                mNormalview.setVisibility(View.VISIBLE);
                mEmptyview.setVisibility(View.GONE);
            }
        });
        // In single-line mode, Enter is handled by the key listener below instead of being typed
        // as a new line.
        mSearchet.setSingleLine(true);
        mSearchet.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP runs the search once per press, not on both the down
                // and the up event.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    //隐藏键盘
                    KeyboardUtils.hideSoftInput(SearchFriendActivity.this);
                    // 相应事件；
                    if (!TextUtils.isEmpty(mSearchet.getText().toString())) {
                        key = mSearchet.getText().toString();
                        searchdata();
                    }

                    // Every Enter release is consumed, even when the box is empty and no search
                    // runs.
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Sends the stored key, not the current box text, so key must be set before this is called.
     */
    public void searchdata() {

        new FriendRequest().getSearchMember(key, new HttpCallback<String>() {
            @Override
            public void onSuccess(String result) {
                KeyboardUtils.hideSoftInput(SearchFriendActivity.this);
                mSearchFriendBean=new Gson().fromJson(result, SearchFriendBean.class);
                if(mSearchFriendBean!=null){
                    // A total above 0 counts as a match; the profile opened is the uid of
                    // getFriends, a single object rather than a list.
                    if(mSearchFriendBean.getTotal()>0){
                        mNormalview.setVisibility(View.GONE);
                        mEmptyview.setVisibility(View.GONE);
                        Intent intent = new Intent(SearchFriendActivity.this, FriendInfoActivity.class);
                        intent.putExtra(AppExtrats.EXTRA_FRIEND_ID,  mSearchFriendBean.getFriends().getUid());
                        startActivity(intent);
                    }else{
                        mNormalview.setVisibility(View.GONE);
                        mEmptyview.setVisibility(View.VISIBLE);
                    }
                }else{
                    // A null parse result is shown the same way as no match.
                    mNormalview.setVisibility(View.GONE);
                    mEmptyview.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onCompleted() {

            }

            // A failed request changes no view and shows no message.
            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hides the soft keyboard whenever the screen stops, for example when the profile screen
        // opens on top of it.
        KeyboardUtils.hideSoftInput(SearchFriendActivity.this);
    }
}
