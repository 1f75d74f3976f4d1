/*
 * Shows the logged-in user's masked mobile number and opens ChangePhoneActivity with the full
 * number. getData fetches user info through UserData when AppCache reports a login and keeps the
 * parsed PhoneRegSucBean in userbean, which the phone row reads on click. The activity registers
 * with EventBus in onStart and unregisters in onDestroy. It refetches when a RequestResult arrives
 * with status -1 and a RegisterActivity as its context.
 */
package com.gartavan.app.ui.setting.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.solnorix.hyena.base.activity.HyenaToolbarActivity;
import com.gartavan.app.R;
import com.gartavan.app.bean.PhoneRegSucBean;
import com.gartavan.app.cache.AppCache;
import com.gartavan.app.data.UserData;
import com.gartavan.app.ui.login.RegisterActivity;
import com.pridador.app.base.activity.BaseToolbarActivity;
import com.pridador.app.base.bean.RequestResult;
import com.pridador.app.base.http.HttpCallback;
import com.pridador.app.base.widget.ToastUtils2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 安全中心
 */

public class MySaveCenterActivity extends BaseToolbarActivity {

    private TextView mPhonetv;
    /**
     * Stays null until user info loads, and the phone row ignores taps until then.
     */
    private PhoneRegSucBean userbean;

    @Override
    protected void initView() {
        setTitle("安全中心");
        toolbar.setContentInsetsAbsolute(0, 0);
        setToolbarLeftButton(R.mipmap.m_back, new HyenaToolbarActivity.OnClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        mPhonetv = (TextView)findViewById(R.id.phone_tv);
        findViewById(R.id.phone_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userbean == null) {
                    return;
                }
                Intent intent = new Intent(MySaveCenterActivity.this, ChangePhoneActivity.class);
                intent.putExtra("phone",userbean.getUserinfo().getMobile());
                startActivity(intent);
            }
        });

    }

    @Override
    public void getData() {
        if (AppCache.Companion.checkLogin()) {
            UserData request = new UserData();
            request.getUserInfo(new HttpCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    userbean = new Gson().fromJson(data, PhoneRegSucBean.class);
                    // Masks the middle of the number by keeping characters 0-2, adding four
                    // asterisks, then keeping everything from index 7 on, so 12345678901 shows as
                    // 123****8901.
                    mPhonetv.setText(userbean.getUserinfo().getMobile().substring(0, 3) + "****" + userbean.getUserinfo().getMobile().substring(7, userbean.getUserinfo().getMobile().length()));
                }

                @Override
                public void onFailure(int code, String message) {
                    ToastUtils2.show(MySaveCenterActivity.this, message);
                }

                @Override
                public void onCompleted() {

                }
            });
        }else {
            ToastUtils2.show(MySaveCenterActivity.this, "您尚未登录，暂无个人信息");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs again each time the activity returns to the foreground, and EventBus
        // rejects a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so getData and its view updates can be called directly from
     * here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RequestResult event) {
        LogUtils.e("@@@@ eventbus " + event);

        // Only status -1 coming from a RegisterActivity triggers a refetch, the screen that
        // ChangePhoneActivity opens.
        if (event.getRequeststatus() == -1) {
            if (event.getContext() instanceof RegisterActivity) {
                getData();
            }
        }
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_save_center;
    }
}
