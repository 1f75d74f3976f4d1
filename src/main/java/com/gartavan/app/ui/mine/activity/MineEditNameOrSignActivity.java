/*
 * Edits either the nickname (type 0) or the signature (type 1), chosen by the "type" extra and
 * starting from the "neededit" text. A TextWatcher per type keeps a count/limit label current and
 * cuts input beyond the cap, 10 characters for nicknames and 15 for signatures. Done rejects empty
 * text, then calls the matching UserData update; on success it posts a RequestResult on the
 * default EventBus and closes, on failure it toasts the server message. Any other type value gets
 * no title, no watcher and no request.
 */
package com.gartavan.app.ui.mine.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.gartavan.app.R;
import com.gartavan.app.data.UserData;
import com.pridador.app.base.activity.BaseToolbarActivity;
import com.pridador.app.base.bean.RequestResult;
import com.pridador.app.base.http.HttpCallback;
import com.pridador.app.base.widget.ToastUtils2;

import org.greenrobot.eventbus.EventBus;

public class MineEditNameOrSignActivity extends BaseToolbarActivity{


    private EditText mEditText;

    private TextView mNumtv;

    private String mOldStr;

    /**
     * 0 selects nickname editing and 1 signature editing; a missing extra defaults to 0.
     */
    private int type=0;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_edit_name_or_sign;
    }


    @Override
    protected void initView() {

        mOldStr = getIntent().getStringExtra("neededit");
        type = getIntent().getIntExtra("type",0);

        toolbar.setVisibility(View.GONE);

        final TextView titletv = (TextView) findViewById(R.id.title_tv);

        findViewById(R.id.left_iv).setVisibility(View.VISIBLE);
        findViewById(R.id.left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final TextView endtv = (TextView) findViewById(R.id.right_tv);
        endtv.setVisibility(View.VISIBLE);
        endtv.setText("完成");


        mEditText = (EditText) findViewById(R.id.bottom_et);
        mNumtv = (TextView) findViewById(R.id.edit_num_tv);
        // The old text is set before any watcher is attached, so it is not trimmed here and the
        // counter is written by hand; e.g. a 4-character nickname shows "4/10".
        if (!TextUtils.isEmpty(mOldStr)) {
            mEditText.setText(mOldStr);
            // Every type other than 0 gets the 15 limit in this label.
            if (type==0) {
                mNumtv.setText(mOldStr.length() + "/" + 10);
            }else{
                mNumtv.setText(mOldStr.length() + "/" + 15);
            }
        }

        if (type==0) {
            titletv.setText("修改昵称");
            mEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // length() counts UTF-16 chars, so a character outside the basic plane counts
                    // as two; empty text shows 0/10.
                    if (TextUtils.isEmpty(s)) {
                        mNumtv.setText("0/" + 10);
                    } else {
                        mNumtv.setText(s.length() + "/" + 10);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Empty text needs no trimming.
                    if (TextUtils.isEmpty(s)) {
                        return;
                    }
                    // Over the limit, the characters from index 10 to the end are removed
                    // and a toast is shown. Removing text from s here calls this watcher again
                    // with the shorter text.
                    if (s.length() > 10) {
                        if (!TextUtils.isEmpty(mEditText.getText().toString())) {
                            s.delete(10, s.length());
                            Toast.makeText(MineEditNameOrSignActivity.this, "超出指定长度", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
            // The counter label is made visible for both supported types.
            mNumtv.setVisibility(View.VISIBLE);
        }else if(type==1) {
            titletv.setText("修改签名");
            mNumtv.setVisibility(View.VISIBLE);
            mEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (TextUtils.isEmpty(s)) {
                        mNumtv.setText("0/" + 15);
                    } else {
                        mNumtv.setText(s.length() + "/" + 15);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (TextUtils.isEmpty(s)) {
                        return;
                    }
                    // Same trimming as the nickname watcher with 15 as the cap; e.g. pasting 20
                    // characters keeps the first 15 and shows the toast, and the delete re-runs
                    // this watcher with length 15, which then does nothing.
                    if (s.length() > 15) {
                        if (!TextUtils.isEmpty(mEditText.getText().toString())) {
                            s.delete(15, s.length());
                            Toast.makeText(MineEditNameOrSignActivity.this, "超出指定长度", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }

        endtv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only empty text is rejected; text made only of spaces passes this check.
                if (TextUtils.isEmpty(mEditText.getText().toString())) {
                    ToastUtils2.showToast(MineEditNameOrSignActivity.this,"内容不能为空");
                    return;
                }
                if (type==0) {
                    new UserData().changeUserInfoNickname(mEditText.getText().toString(), new HttpCallback<String>() {
                        @Override
                        public void onSuccess(String object) {
                            // The event carries an empty string, this activity and -1, and is
                            // posted before the screen closes.
                            EventBus.getDefault().post(new RequestResult("", MineEditNameOrSignActivity.this, -1));
                            finish();
                        }

                        @Override
                        public void onFailure(int code, String msg) {

                            ToastUtils2.showToast(MineEditNameOrSignActivity.this,msg);

                        }

                        @Override
                        public void onCompleted() {

                        }
                    });
                }else if(type==1){
                    // The signature path mirrors the nickname path but calls updateIntroduce.
                    new UserData().updateIntroduce(mEditText.getText().toString(), new HttpCallback<String>() {
                        @Override
                        public void onSuccess(String object) {
                            EventBus.getDefault().post(new RequestResult("", MineEditNameOrSignActivity.this, -1));
                            finish();
                        }

                        @Override
                        public void onFailure(int code, String msg) {

                            ToastUtils2.showToast(MineEditNameOrSignActivity.this,msg);

                        }

                        @Override
                        public void onCompleted() {

                        }
                    });
                }
            }
        });
    }

}
