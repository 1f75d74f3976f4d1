/*
 * Shows the phone number passed in the "phone" intent extra. On submit it opens RegisterActivity
 * with fromtype 1 and closes itself, so the number change continues in the register flow. The
 * toolbar title is blanked and its back button finishes the activity.
 */
package com.gartavan.app.ui.setting.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.solnorix.hyena.base.activity.HyenaToolbarActivity;
import com.gartavan.app.R;
import com.gartavan.app.ui.login.RegisterActivity;
import com.pridador.app.base.activity.BaseToolbarActivity;

/**
 * 修改手机号
 */

public class ChangePhoneActivity extends BaseToolbarActivity {


    private TextView mPhonetv;
    private TextView mChangetv;
    private String mUserPhone;


    @Override
    protected void initView() {
        setTitle("");
        toolbar.setContentInsetsAbsolute(0, 0);
        setToolbarLeftButton(R.mipmap.m_back, new HyenaToolbarActivity.OnClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        // MySaveCenterActivity puts the full, unmasked mobile number into this extra.
        mUserPhone = getIntent().getStringExtra("phone");
        mPhonetv = (TextView)findViewById(R.id.phone_tv);
        mChangetv = (TextView)findViewById(R.id.submit_tv);
        mPhonetv.setText(mUserPhone);
        mChangetv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChangePhoneActivity.this,RegisterActivity.class);
                intent.putExtra("fromtype",1);
                startActivity(intent);
                // Finishing here means going back from the register screen does not return to this
                // page.
                finish();
            }
        });


    }


    @Override
    protected int getContentLayout() {
        return R.layout.activity_change_phone;
    }


}
