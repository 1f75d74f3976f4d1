/*
 * Shows the signed-in user's profile card, an unread-notice dot, the app version and a list of
 * menu rows that open other screens. initView inflates the layout, binds the views, wires the
 * clicks and then calls initdata. onResume calls initdata again, so the profile and red-dot
 * requests run again whenever the page comes back. initdata asks the server for user info only
 * when AppCache reports a login, caches the parsed bean and fills the avatar and name labels;
 * getredmsg runs in both cases. onClick dispatches every row by view id, and cache clearing and
 * logout each wait for a confirm dialog.
 */
package com.gartavan.app.ui.home.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.gartavan.app.MainActivity;
import com.gartavan.app.R;
import com.gartavan.app.bean.PhoneRegSucBean;
import com.gartavan.app.cache.AppCache;
import com.gartavan.app.data.LoginData;
import com.gartavan.app.data.UserData;
import com.gartavan.app.ui.home.activity.MessageIndexListActivity;
import com.gartavan.app.ui.home.activity.MyEvaluationListActivity;
import com.gartavan.app.ui.home.activity.QrCodeShareActivity;
import com.gartavan.app.ui.home.activity.TimePackageManageActivity;
import com.gartavan.app.ui.login.LoginActivity;
import com.gartavan.app.ui.mine.activity.MineInfoActivity;
import com.gartavan.app.ui.mine.bean.MyRedMessageBean;
import com.gartavan.app.ui.mine.data.MineRequest;
import com.gartavan.app.ui.setting.activity.HelpAndFeedBackActivity;
import com.gartavan.app.ui.setting.activity.MySaveCenterActivity;
import com.gartavan.app.ui.setting.activity.MySettingActivity;
import com.gartavan.app.ui.setting.activity.SetRingtoneActivity;
import com.gartavan.app.ui.setting.bean.Version;
import com.gartavan.app.utils.ShareUtils;
import com.pridador.app.base.activity.BaseFragment;
import com.pridador.app.base.http.HttpCallback;
import com.pridador.app.base.utils.ImageLoader;
import com.pridador.app.base.utils.common.CacheStore;
import com.pridador.app.base.widget.ToastUtils2;
import com.pridador.app.base.widget.dialog.PromptDialog;
import com.umeng.analytics.MobclickAgent;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 描述  个人设置界面
 */

public class HomeMineFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Avatar view; both header click handlers read its drawable back as a Bitmap and pass it to
     * the next screen under the "QRbmp" extra.
     */
    private ImageView mUserHeadiv;
    private TextView mUsernametv;
    private TextView mUserContenttv;
    /**
     * Cache-size label; in this class it is written only after the cache is cleared.
     */
    private TextView mCacheSizetv;
    private TextView mLogouttv;
    private TextView mVersiontv;
    /**
     * Red dot, shown only when the red-remind response has isaddnotices equal to 1.
     */
    private ImageView mredmsgiv;
    private Version version;

    /**
     * The view fields are bound only once initView runs here, after the base class's lazy setup.
     */
    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        initView();
    }

    private void initView() {
        setContentView(R.layout.fragment_mine_index);
        // White status bar with dark icons; fitsSystemWindows keeps the content below the bar
        // instead of drawing under it.
        ImmersionBar.with(this).statusBarColor(R.color.colorWhite).statusBarDarkFont(true).fitsSystemWindows(true).init();
        mUserHeadiv = (ImageView) findViewById(R.id.user_head_iv);
        mUsernametv = (TextView) findViewById(R.id.user_name_tv);
        mUserContenttv = (TextView) findViewById(R.id.user_gartavan_name);
        mCacheSizetv = (TextView) findViewById(R.id.item_cache_size_tv);
        mLogouttv = (TextView) findViewById(R.id.exit_login_tv);
        mLogouttv.setOnClickListener(this);
        mVersiontv = (TextView) findViewById(R.id.version_code_tv);
        mredmsgiv = (ImageView) findViewById(R.id.red_msg_iv);
        // Tapping the user row opens MineInfoActivity and hands over the avatar currently shown.
        findViewById(R.id.user_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), MineInfoActivity.class);
                // The drawable is null until the avatar has loaded, and then the intent goes out
                // with no bitmap extra.
                if (mUserHeadiv.getDrawable() != null) {
                    // The cast assumes the image loader set a BitmapDrawable, and any other
                    // Drawable type throws ClassCastException; the bitmap travels inside the
                    // Intent as a Parcelable, so a large avatar makes the intent larger.
                    Bitmap bmp = ((BitmapDrawable) mUserHeadiv.getDrawable()).getBitmap();
                    intent.putExtra("QRbmp", bmp);
                }
                startActivity(intent);
            }
        });
        // Rows 1 to 12 all go to this fragment's onClick, which tells them apart by view id.
        findViewById(R.id.item_rv1).setOnClickListener(this);
        findViewById(R.id.item_rv2).setOnClickListener(this);
        findViewById(R.id.item_rv3).setOnClickListener(this);
        findViewById(R.id.item_rv4).setOnClickListener(this);
        findViewById(R.id.item_rv5).setOnClickListener(this);
        findViewById(R.id.item_rv6).setOnClickListener(this);
        findViewById(R.id.item_rv7).setOnClickListener(this);
        findViewById(R.id.item_rv8).setOnClickListener(this);
        findViewById(R.id.item_rv9).setOnClickListener(this);
        findViewById(R.id.item_rv10).setOnClickListener(this);
        findViewById(R.id.item_rv11).setOnClickListener(this);
        findViewById(R.id.item_rv12).setOnClickListener(this);
        mLogouttv.setOnClickListener(this);
        // Loads the profile and the red dot on the first build of the view; onResume repeats this
        // later.
        initdata();
        try {
            // versionName comes from this app's own PackageInfo; the catch only satisfies the
            // checked NameNotFoundException.
            mVersiontv.setText("版本：" + getContext().getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The QR icon works like the user row, with the same optional avatar bitmap, but opens
        // QrCodeShareActivity.
        findViewById(R.id.user_qrcode_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), QrCodeShareActivity.class);
                if (mUserHeadiv.getDrawable() != null) {
                    Bitmap bmp = ((BitmapDrawable) mUserHeadiv.getDrawable()).getBitmap();
                    intent.putExtra("QRbmp", bmp);
                }
                startActivity(intent);
            }
        });
    }

    /**
     * Fills the header from the server when logged in, otherwise shows a toast and leaves the
     * header as it was; it refreshes the red dot in both cases.
     */
    private void initdata() {
        if (AppCache.Companion.checkLogin()) {
            UserData userData = new UserData();
            userData.getUserInfo(new HttpCallback<String>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onSuccess(String response) {
                    Gson gson = new Gson();
                    // The parsed bean is cached before the views are filled, so the share row can
                    // later read the nickname from AppCache without another request.
                    PhoneRegSucBean userbean = gson.fromJson(response, PhoneRegSucBean.class);
                    AppCache.Companion.putUserCache(userbean);
                    // Avatar drawn with all four corners rounded to radius 20.
                    ImageLoader.getDefaultInstance().loadUrlTransformed(userbean.getUserinfo().getAvatar(), mUserHeadiv, RoundedCornersTransformation.CornerType.ALL, 20);
                    mUsernametv.setText(userbean.getUserinfo().getNicknameX());
                    // The account name is shown after a fixed label prefix, and the nickname goes
                    // in the name field above it.
                    mUserContenttv.setText("秘书号：" + userbean.getUserinfo().getUsernameX());
                }

                @Override
                public void onFailure(int httpcode, String errorMsg) {
                    ToastUtils2.show(getContext(), errorMsg);
                }

            });
        } else {
            ToastUtils2.show(getContext(), "您尚未登录，暂无个人信息");
        }
        // Runs outside the login check, so the red-dot request goes out even when no user is
        // logged in.
        getredmsg();
    }

    /**
     * Asks for the red-remind summary and sets only the dot's visibility from it.
     */
    private void getredmsg() {
        MineRequest mineRequest = new MineRequest();
        mineRequest.getRedRemindTj(new HttpCallback<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                MyRedMessageBean myRedMessageBean = gson.fromJson(response, MyRedMessageBean.class);
                // Only the value 1 shows the dot; 0 or any other value hides it with GONE, which
                // frees its layout space.
                if (myRedMessageBean.getIsaddnotices() == 1) {
                    mredmsgiv.setVisibility(View.VISIBLE);
                } else {
                    mredmsgiv.setVisibility(View.GONE);
                }
            }

            // A failed request leaves the dot in whatever state it already had.
            @Override
            public void onFailure(int httpcode, String errorMsg) {

            }
        });
    }


    /**
     * Routes each menu row by view id: most rows start an activity, while cache clearing and
     * logout first open a confirm dialog.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.item_rv1:
                startActivity(new Intent(getContext(), TimePackageManageActivity.class));
                break;
            case R.id.item_rv2:
                startActivity(new Intent(getContext(), MyEvaluationListActivity.class));
                break;
            case R.id.item_rv3:
                startActivity(new Intent(getContext(), MySettingActivity.class));
                break;
            case R.id.item_rv4:
                startActivity(new Intent(getContext(), MySaveCenterActivity.class));
                break;
            case R.id.item_rv5:
                startActivity(new Intent(getContext(), SetRingtoneActivity.class));
                break;
            case R.id.item_rv6:
                // The left button only closes the dialog; the right button clears the cache and
                // then updates the size label.
                new PromptDialog.Builder(getContext())
                        .setTitle("清理缓存")
                        .setMessage("所有缓存都将会被清楚")
                        .setLeftRightButtons("取消", "确定", false,
                                new PromptDialog.ButtonClickListener() {
                                    @Override
                                    public void onLeftBtnClick(PromptDialog dialog) {
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onRightBtnClick(final PromptDialog dialog) {
                                        AppCache.Companion.ClearCache();
                                        dialog.dismiss();
                                        // The divisor 1024*1024 = 1,048,576 turns bytes into MB;
                                        // with an integral size, 3,500,000 bytes shows as "3MB"
                                        // and anything under 1,048,576 shows "0MB".
                                        mCacheSizetv.setText(AppCache.Companion.getCacheSize() / (1024 * 1024) + "MB");
                                    }
                                })
                        .create().show();
                break;
            case R.id.item_rv7:
                startActivity(new Intent(getContext(), HelpAndFeedBackActivity.class));
                break;
            case R.id.item_rv8:
                try {
                    Uri uri = Uri.parse("market://details?id=" + getContext().getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // NEW_TASK makes the store page open in its own task instead of on this app's
                    // back stack.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    ToastUtils2.show(getContext(), "您的手机还没有安装任何安装安装应用市场");
                }
                break;
            case R.id.item_rv9:
                break;
            case R.id.item_rv10:
                startActivity(new Intent(getContext(), MessageIndexListActivity.class));
                break;
            case R.id.item_rv11:
                // Reads the user bean that initdata cached; if it is null, a toast is shown and
                // the case stops before the logo is decoded.
                PhoneRegSucBean userCache = AppCache.Companion.getUserCache();
                if (userCache == null) {
                    ToastUtils2.show(getContext(), "您尚未登录，暂无个人信息");
                    break;
                }
                // The app logo bitmap becomes the image for the share.
                Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(),
                        R.mipmap.logo);
                // Share text is the cached nickname, a colon, and then the fixed invite sentence.
                String content = userCache.getUserinfo().getNicknameX() + ":" + "邀请您一起使用51秘书App";
                ShareUtils.showShare2(getContext(), getContext().getString(R.string.app_name), "https://www.app-download.example/activity/download/", content, null, bitmap);
                break;
            case R.id.item_rv12:
                break;
            // Logout waits for the right-hand confirm button; cancel only closes the dialog.
            case R.id.exit_login_tv:
                new PromptDialog.Builder(getContext())
                        .setTitle("提示")
                        .setMessage("您确定要退出当前账号吗")
                        .setLeftRightButtons("取消", "确定", false,
                                new PromptDialog.ButtonClickListener() {
                                    @Override
                                    public void onLeftBtnClick(PromptDialog dialog) {
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onRightBtnClick(final PromptDialog dialog) {
                                        // exitlogin only starts the server call, so the dialog
                                        // closes before the logout result arrives.
                                        exitlogin();
                                        dialog.dismiss();
                                    }
                                })
                        .create().show();
                break;
            default:
                break;
        }
    }

    /**
     * Logs out on the server first; local state changes only when the call succeeds, and a failure
     * shows the server's message.
     */
    private void exitlogin() {
        LoginData loginData = new LoginData();
        loginData.exitLogin(new HttpCallback<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onSuccess(String response) {
                // The cached user bean is cleared before the login screen opens.
                AppCache.Companion.putUserCache(null);

                Intent intent = new Intent(getContext(), LoginActivity.class);
                // After starting LoginActivity it asks the host to select tab 0; the cast requires
                // the fragment to sit in MainActivity, or it throws ClassCastException.
                startActivity(intent);
                ((MainActivity) getActivity()).settab(0);
            }

            @Override
            public void onFailure(int httpcode, String errorMsg) {
                ToastUtils2.show(getContext(), errorMsg);
            }
        });
    }

    private void checkVersion() {
    }

    @Override
    protected void onFragmentStartLazy() {
        super.onFragmentStartLazy();
    }

    @Override
    protected void onFragmentStopLazy() {
        super.onFragmentStopLazy();
    }

    @Override
    public void onResume() {
        // initdata runs on every resume, so the profile and red dot refresh after returning from
        // screens such as MineInfoActivity or settings.
        super.onResume();
        initdata();
        // Umeng page timing starts here and is closed by the onPageEnd call with the same name in
        // onPause.
        MobclickAgent.onPageStart("HomeMineFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HomeMineFragment");
    }

}
