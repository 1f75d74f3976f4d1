/*
 * Lets the user write the message that goes with a friend request. The target friend comes from
 * the EXTRA_FRIEND_INFO extra. The message field starts with a greeting built from the cached
 * user's nickname. The send button checks the message, posts the target uid and the text through
 * FriendRequest, and closes the screen once the request succeeds.
 */
package com.gartavan.app.ui.home.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnorix.hyena.view.edittext.ClearEditText;
import com.gartavan.app.R;
import com.gartavan.app.cache.AppCache;
import com.gartavan.app.comment.AppExtrats;
import com.gartavan.app.ui.home.bean.FriendInfoViewBean;
import com.gartavan.app.ui.home.data.FriendRequest;
import com.pridador.app.base.activity.BaseToolbarActivity;
import com.pridador.app.base.http.HttpCallback;
import com.pridador.app.base.widget.ToastUtils2;

public class AddFriendVerificationActivity extends BaseToolbarActivity {

    private FriendInfoViewBean.FriendsBean mFriendsBean;
    private ClearEditText mClearEditText;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_add_friend_verification;
    }

    @Override
    protected void initView() {
        // This is null if the extra is missing, and then the send button does nothing after the
        // message check.
        mFriendsBean = (FriendInfoViewBean.FriendsBean) getIntent().getSerializableExtra(AppExtrats.EXTRA_FRIEND_INFO);
        toolbar.setVisibility(View.GONE);
        findViewById(R.id.title_line).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.title_tv)).setText("朋友验证");
        ((ImageView) findViewById(R.id.left_iv)).setVisibility(View.VISIBLE);
        ((ImageView) findViewById(R.id.left_iv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.right_tv)).setText("发送");
        ((TextView) findViewById(R.id.right_tv)).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.right_tv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty only tests for zero length, so a message of spaces passes.
                if (TextUtils.isEmpty(mClearEditText.getText().toString())) {
                    ToastUtils2.show(AddFriendVerificationActivity.this, "请输入申请的留言");
                    return;
                }
                // With no target friend the tap ends silently, with no request and no toast.
                if (mFriendsBean != null) {
                    // cancelLoading runs in onSuccess or onFailure and again in onCompleted, so
                    // the loading view is dismissed whichever way the request ends.
                    showLoading();
                    new FriendRequest().sendApplyToBeFriends(mFriendsBean.getUid(), mClearEditText.getText().toString(), new HttpCallback<String>() {
                        @Override
                        public void onSuccess(String s) {
                            cancelLoading();
                            ToastUtils2.show(AddFriendVerificationActivity.this, "发送成功");
                            // The screen closes only on success; after a failure it stays open so
                            // the user can send again.
                            AddFriendVerificationActivity.this.finish();
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            cancelLoading();
                            ToastUtils2.show(AddFriendVerificationActivity.this, msg);
                        }

                        @Override
                        public void onCompleted() {
                            cancelLoading();
                        }
                    });
                }

            }
        });
        // This is assigned after the send listener is set, which is fine because the listener
        // reads the field only when it is clicked.
        mClearEditText = findViewById(R.id.friend_name_et);
        // The prefilled text makes the field non-empty from the start, so sending works without
        // any typing.
        mClearEditText.setText("我是"+AppCache.Companion.getUserCache().getUserinfo().getNicknameX());
    }
}
