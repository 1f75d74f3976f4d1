/*
 * Entry screen for adding friends. It shows the user's own account name and links to the search
 * screen and the own-QR screen. The share row fetches the user's code and shares a card to a mini
 * program: getMyErCode, then ErCodeBean, then the text after the first '=' in encurl, which
 * becomes the encdata of the mini program path. The scan row asks for camera and storage
 * permission and starts CaptureActivity with request code 11. onActivityResult then sends the
 * scanned encdata to either the friend-info screen or the calendar-plan screen, depending on the
 * URL pattern.
 */
package com.gartavan.app.ui.home.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.gartavan.app.R;
import com.gartavan.app.cache.AppCache;
import com.gartavan.app.comment.AppExtrats;
import com.gartavan.app.data.UserData;
import com.gartavan.app.ui.home.bean.ErCodeBean;
import com.gartavan.app.utils.ShareUtils;
import com.pridador.app.base.activity.BaseToolbarActivity;
import com.pridador.app.base.http.HttpCallback;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yzq.zxinglibrary.android.CaptureActivity;

import java.util.List;

public class AddNewFriendActivity extends BaseToolbarActivity {
    private TextView mQrcodetv, mSearchtv;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_add_new_friend;
    }

    @Override
    protected void initView() {
        toolbar.setVisibility(View.GONE);
        TextView title_tv = findViewById(R.id.title_tv);
        title_tv.setText("添加朋友");
        findViewById(R.id.left_iv).setVisibility(View.VISIBLE);
        findViewById(R.id.left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.search_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddNewFriendActivity.this, SearchFriendActivity.class);
                startActivity(intent);
            }
        });
        mQrcodetv = findViewById(R.id.mine_gartavan_account_tv);
        // The label shows the username from the cached user info; tapping it opens the QR display
        // screen.
        mQrcodetv.setText("我的秘书号：" + AppCache.Companion.getUserCache().getUserinfo().getUsernameX());
        mQrcodetv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddNewFriendActivity.this, ShowMyQrcodeInfoActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.share_wx_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is fetched again on each tap, and a failure is ignored without
                // feedback.
                new UserData().getMyErCode(0, new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        ErCodeBean erCodeBean = new Gson().fromJson(s, ErCodeBean.class);
                        // The app logo bitmap is passed to the share call together with the path
                        // and the title text.
                        Bitmap bmp = BitmapFactory.decodeResource(AddNewFriendActivity.this.getResources(), R.mipmap.logo);
                        // Takes everything after the first '=', so "x?encdata=abc" gives "abc";
                        // with no '=' the index is -1, then 0, and the whole string is used.
                        String qcode = erCodeBean.getEncurl().substring(erCodeBean.getEncurl().indexOf("=") + 1);
                        // 分享到小程序
                        ShareUtils.ShareToMiniProgram(mContext, "/pages/addnewFriend/addnewFriend?encdata=" + qcode + "&detailId=3", "您的好友分享了个人名片", "", null, bmp);
                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }

                    @Override
                    public void onCompleted() {

                    }
                });
            }
        });
        findViewById(R.id.zxing_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both permissions must be granted for the scanner to open; a refusal goes to the
                // onDenied branch.
                AndPermission.with(AddNewFriendActivity.this)
                        .permission(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .onGranted(new Action() {
                            @Override
                            public void onAction(List<String> permissions) {
                                //点击扫描
                                Intent intent = new Intent(AddNewFriendActivity.this, CaptureActivity.class);
                                // The request code 11 must match the check in onActivityResult, or
                                // the scan result is never read.
                                startActivityForResult(intent, 11);

                            }
                        })
                        .onDenied(new Action() {
                            @Override
                            public void onAction(List<String> permissions) {
                                // A refusal opens this app's system details page so the user can
                                // grant the permissions there, then shows a toast.
                                Uri packageURI = Uri.parse("package:" + getPackageName());
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                Toast.makeText(AddNewFriendActivity.this, "没有权限无法扫描呦", Toast.LENGTH_LONG).show();
                            }
                        })
                        .start();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes are handled only by the superclass.
        if (requestCode == 11) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // The scanner returns the decoded text under the "codedContent" extra.
                    String result = data.getStringExtra("codedContent");
                    // The friend pattern is tested first; text matching neither pattern is only
                    // logged.
                    if (result.contains("Invite/InviteForFriend?encdata=")) {
                        // Keeps all text after the first "encdata=", so
                        // ".../Invite/InviteForFriend?encdata=abc" gives "abc", including any
                        // parameters that follow it.
                        String encData = result.substring(result.indexOf("encdata=") + "encdata=".length());
                        LogUtils.e("扫描结果截取后：" + encData);
                        Intent intent = new Intent(AddNewFriendActivity.this, FriendInfoActivity.class);
                        intent.putExtra(AppExtrats.EXTRA_FRIEND_ENCDATA, encData);
                        startActivity(intent);
                    }else if (result.contains("Invite/InviteForPlan?encdata=")){  // 跳转到加入日历
                        // The same extraction as the friend case, but the encdata goes to the
                        // calendar plan screen.
                        String encData = result.substring(result.indexOf("encdata=") + "encdata=".length());
                        LogUtils.e("扫描结果截取后：" + encData);
                        Intent intent = new Intent(AddNewFriendActivity.this, CalendarQrcodeResultInfoActivity.class);
                        intent.putExtra(AppExtrats.EXTRA_FRIEND_ENCDATA, encData);
                        startActivity(intent);
                    }

                    // The raw result is logged whether or not it matched a pattern.
                    LogUtils.e("扫描结果为：" + result);
                }
            }
        }
    }
}
