/*
 * Settings screen that shows the user's mobile number, toggles a verify icon, opens the app's
 * store page and logs out. initdata loads user info through UserData when AppCache reports a
 * login. It runs from initView and again from every onResume, so the number is refreshed after
 * returning from other screens. One onClick handles the rows by view id. Logout first asks for
 * confirmation in a PromptDialog, then calls exitlogin.
 */
package com.gartavan.app.ui.setting.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gartavan.app.R;
import com.gartavan.app.bean.PhoneRegSucBean;
import com.gartavan.app.cache.AppCache;
import com.gartavan.app.data.LoginData;
import com.gartavan.app.data.UserData;
import com.gartavan.app.ui.login.LoginActivity;
import com.pridador.app.base.activity.BaseToolbarActivity;
import com.pridador.app.base.http.HttpCallback;
import com.pridador.app.base.utils.common.CacheStore;
import com.pridador.app.base.widget.ToastUtils2;
import com.pridador.app.base.widget.dialog.PromptDialog;

public class MySettingActivity extends BaseToolbarActivity implements View.OnClickListener {

    private TextView mLogouttv;
    private TextView mUserPhonetv;
    /**
     * Local toggle state for the verify row, starting on; it only changes which icon is shown and
     * is not saved or sent anywhere in this class.
     */
    private boolean isverify =true;
    private ImageView msetVerifyiv;

    @Override
    protected void initView() {

        toolbar.setVisibility(View.GONE);
        ((TextView) findViewById(R.id.title_tv)).setText("设置");
        findViewById(R.id.left_iv).setVisibility(View.VISIBLE);
        findViewById(R.id.left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mUserPhonetv = (TextView)findViewById(R.id.user_phone_tv);
        mLogouttv = (TextView)findViewById(R.id.exit_login_tv);
        mLogouttv.setOnClickListener(this);
        msetVerifyiv = (ImageView)findViewById(R.id.set_verify_iv);
        findViewById(R.id.item_rv1).setOnClickListener(this);
        findViewById(R.id.item_rv2).setOnClickListener(this);
        // The third row is hidden and gets no listener.
        findViewById(R.id.item_rv3).setVisibility(View.GONE);

        findViewById(R.id.item_rv4).setOnClickListener(this);
        mLogouttv.setOnClickListener(this);
        initdata();
    }

    private void initdata() {

        if (AppCache.Companion.checkLogin()) {
            UserData request = new UserData();

            request.getUserInfo(new HttpCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    // Unlike the security center screen, this screen shows the number unmasked.
                    PhoneRegSucBean bean = new Gson().fromJson(data, PhoneRegSucBean.class);
                    mUserPhonetv.setText(bean.getUserinfo().getMobile());
                }

                @Override
                public void onFailure(int code, String message) {
                    ToastUtils2.show(MySettingActivity.this, message);
                }

                @Override
                public void onCompleted() {

                }
            });
        }else {
            // When not logged in, a message is shown instead of a request and the phone field is
            // left unchanged.
            ToastUtils2.show(MySettingActivity.this, "您尚未登录，暂无个人信息");
        }
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.exit_login_tv){

            new PromptDialog.Builder(MySettingActivity.this)
                    .setTitle("提示")
                    .setMessage("您确定要退出当前账号吗")
                    .setLeftRightButtons("取消", "确定", false, new PromptDialog.ButtonClickListener() {
                        // The left button only closes the dialog. The right one calls exitlogin,
                        // which finishes this activity on success.
                        @Override
                        public void onLeftBtnClick(PromptDialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onRightBtnClick(PromptDialog dialog) {
                            exitlogin();
                        }
                    }).create().show();

        }else if (id == R.id.item_rv2){
            // The flag flips before it is checked, so because isverify starts true the first tap
            // shows the off icon.
            isverify = !isverify;
            if (isverify){
                msetVerifyiv.setImageResource(R.mipmap.dakai);
            }else {
                msetVerifyiv.setImageResource(R.mipmap.guan);
            }
        }else if (id == R.id.item_rv4){
            try{
                Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(goToMarket);
            }catch (Exception e){
                ToastUtils2.show(this, "您的手机还没有安装任何安装安装应用市场");
            }

        }
    }

    private void checkVersion() {

    }


    /**
     * The local session is cleared only after the server confirms logout. On failure nothing
     * changes and the error message is shown.
     */
    private void exitlogin() {
        LoginData request = new LoginData();
        request.exitLogin(new HttpCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // Passes null to drop the cached user before opening the login screen.
                AppCache.Companion.putUserCache(null);
                Intent intent = new Intent(MySettingActivity.this, LoginActivity.class);
                startActivity(intent);
                // Finishing removes the settings screen, so going back from login does not return
                // to it.
                finish();
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onFailure(int code, String message) {
                ToastUtils2.show(MySettingActivity.this, message);
            }
        });
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_setting_index;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every return to the screen, so a number changed elsewhere shows up here.
        initdata();
    }
}
