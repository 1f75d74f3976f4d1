/*
 * Lets the user set a new username (秘书号). The current value arrives in the username extra and
 * prefills the text field, and tapping 完成 sends the field's text through UserData.updateUsername.
 * Success shows a toast and closes the screen; failure shows a toast and keeps the screen open for
 * another try.
 */
package com.gartavan.app.ui.mine.activity;

import android.view.View;
import android.widget.TextView;

import com.solnorix.hyena.view.edittext.ClearEditText;
import com.gartavan.app.R;
import com.gartavan.app.data.UserData;
import com.pridador.app.base.activity.BaseToolbarActivity;
import com.pridador.app.base.http.HttpCallback;
import com.pridador.app.base.widget.ToastUtils2;

public class MineUpdateUsernameActivity extends BaseToolbarActivity {


    private String usernameStr;
    private ClearEditText nameet;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_update_username;
    }

    @Override
    protected void initView() {
        usernameStr = getIntent().getStringExtra("username");


        toolbar.setVisibility(View.GONE);
        TextView titleTv = (TextView) findViewById(R.id.title_tv);
        titleTv.setText("设置秘书号");
        findViewById(R.id.left_iv).setVisibility(View.VISIBLE);

        findViewById(R.id.left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        TextView rightTv = (TextView) findViewById(R.id.right_tv);
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setText("完成");
        // The listener is registered before nameet is assigned below. This works because the
        // listener reads nameet only when tapped, by which time initView has finished.
        rightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                usernameStr=nameet.getText().toString();

                new UserData().updateUsername(usernameStr, new HttpCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        ToastUtils2.show(MineUpdateUsernameActivity.this,"秘书号修改成功！");
                        finish();
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        ToastUtils2.show(MineUpdateUsernameActivity.this,"秘书号修改失败！");
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
            }
        });
        nameet = (ClearEditText) findViewById(R.id.name_et);
        // A missing username extra leaves usernameStr null, and setText with null shows an empty
        // field.
        nameet.setText(usernameStr);


    }
}
