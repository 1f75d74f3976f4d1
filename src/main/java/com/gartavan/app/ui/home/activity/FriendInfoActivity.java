/*
 * Shows a user's detail page with an action chosen by the response's ismyfriends value. initView
 * reads the friend id and the EXTRA_FRIEND_ENCDATA string from the intent and finds the views.
 * getData fetches the profile through FriendRequest behind a loading dialog and hands the parsed
 * FriendInfoViewBean to updataview. updataview fills avatar, nickname and account, then for 1
 * offers a shared schedule and the friend's schedule list, and for 2 offers adding the user to the
 * contacts.
 */
package com.gartavan.app.ui.home.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gartavan.app.R;
import com.gartavan.app.comment.AppExtrats;
import com.gartavan.app.ui.home.bean.FriendInfoViewBean;
import com.gartavan.app.ui.home.data.FriendRequest;
import com.gartavan.app.ui.imschedule.activity.CreateScheduleIMActivity;
import com.pridador.app.base.activity.BaseToolbarActivity;
import com.pridador.app.base.http.HttpCallback;
import com.pridador.app.base.utils.ImageLoader;
import com.pridador.app.base.widget.ToastUtils2;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class FriendInfoActivity extends BaseToolbarActivity {
    private ImageView mImageView;
    private TextView mUsername;
    private TextView mUseraccount;
    private int mFriendid;
    private FriendInfoViewBean mInfoViewBean;
    private TextView mUserAddress;
    private String mFriendencdata;
    private TextView mCreateorAddtv;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_friend_info;
    }

    @Override
    protected void initView() {
        // Both the id and this string go to getMyFriendsInfoView; FriendListActivity passes only
        // the id, leaving this null.
        mFriendencdata = getIntent().getStringExtra(AppExtrats.EXTRA_FRIEND_ENCDATA);
        mFriendid = getIntent().getIntExtra(AppExtrats.EXTRA_FRIEND_ID, 0);
        toolbar.setVisibility(View.GONE);
        TextView titletv = (TextView) findViewById(R.id.title_tv);
        titletv.setText("详细资料");
        findViewById(R.id.left_iv).setVisibility(View.VISIBLE);
        findViewById(R.id.left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mImageView = (ImageView) findViewById(R.id.user_head_iv);
        mUsername = (TextView) findViewById(R.id.user_name_tv);
        mUseraccount = (TextView) findViewById(R.id.user_gartavan_name);
        mCreateorAddtv = (TextView) findViewById(R.id.create_schedule_tv);
    }


    @Override
    public void getData() {
        showLoading();
        new FriendRequest().getMyFriendsInfoView(mFriendid, mFriendencdata, new HttpCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // cancelLoading also runs in onCompleted, so the dialog is closed on every path.
                cancelLoading();
                mInfoViewBean = new Gson().fromJson(data, FriendInfoViewBean.class);
                // Gson returns null for an empty body, in which case the views keep their layout
                // defaults.
                if (null != mInfoViewBean) {
                    updataview(mInfoViewBean);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                cancelLoading();
                ToastUtils2.showToast(FriendInfoActivity.this, msg);
            }

            @Override
            public void onCompleted() {
                cancelLoading();
            }
        });
    }

    /**
     * Does nothing when the response has no friends object. item is final so the click listeners
     * below can capture it.
     */
    private void updataview(FriendInfoViewBean bean) {
        if (null != bean.getFriends()) {
            final FriendInfoViewBean.FriendsBean item = bean.getFriends();
            // Avatar is drawn with all four corners rounded, radius 10.
            ImageLoader.getDefaultInstance().loadUrlTransformed(item.getAvatarurl(), mImageView, RoundedCornersTransformation.CornerType.ALL, 10);
            mUsername.setText(item.getNickname());
            mUseraccount.setText("秘书号：" + item.getUsername());
            // Any value other than 1 or 2 leaves the button text and schedule row as the layout
            // defines them, with no click listener set.
            if (item.getIsmyfriends() == 1) {
                mCreateorAddtv.setText("为Ta创建共享日程");
                mCreateorAddtv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(FriendInfoActivity.this, CreateScheduleIMActivity.class);
                        // The uid from the response is used here, not mFriendid from the intent.
                        intent.putExtra(AppExtrats.EXTRA_FRIEND_ID, item.getUid());
                        intent.putExtra("fromtype", 3);
                        intent.putExtra("isShare", 0);
                        intent.putExtra("friendhead", item.getAvatarurl());
                        startActivity(intent);
                    }
                });
                findViewById(R.id.see_friend_schedule_rl).setVisibility(View.VISIBLE);
                findViewById(R.id.see_friend_schedule_rl).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(FriendInfoActivity.this, FriendScheduleActivity.class);
                        intent.putExtra(AppExtrats.EXTRA_FRIEND_ID, item.getUid());
                        intent.putExtra("friendhead", item.getAvatarurl());
                        startActivity(intent);
                    }
                });
            } else if (item.getIsmyfriends() == 2) {
                // For 2 the schedule row is hidden, since it has no action for a non-friend.
                findViewById(R.id.see_friend_schedule_rl).setVisibility(View.GONE);
                mCreateorAddtv.setText("添加到通讯录");
                mCreateorAddtv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(FriendInfoActivity.this, AddFriendVerificationActivity.class);
                        // The whole FriendsBean travels in the intent, so it must stay
                        // Serializable or Parcelable for this putExtra call to compile.
                        intent.putExtra(AppExtrats.EXTRA_FRIEND_INFO, item);
                        startActivity(intent);
                    }
                });
            }
        }
    }
}
