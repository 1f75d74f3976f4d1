/*
 * Collects a feedback text and an email address and submits them through MineRequest.sendFeedBack.
 * A watcher on the feedback field keeps a count label in sync and trims input beyond 50
 * characters. The send button validates in order: feedback present, email present, email format.
 * It shows a message for the first failure only. On success a message is shown and the screen
 * finishes; on failure the server message is shown and the input stays.
 */
package com.gartavan.app.ui.setting.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.RegexUtils;
import com.gartavan.app.R;
import com.gartavan.app.ui.mine.data.MineRequest;
import com.pridador.app.base.activity.BaseToolbarActivity;
import com.pridador.app.base.http.HttpCallback;
import com.pridador.app.base.widget.ToastUtils2;

/**
 * 意见反馈
 */

public class FeedBackActivity extends BaseToolbarActivity {

    private EditText mFeedet;
    private TextView mFeedNumstv;
    private EditText mEmailet;
    private TextView mSendtv;


    @Override
    protected void initView() {
        // The base toolbar is hidden in favour of the layout's own title bar and back icon.
        toolbar.setVisibility(View.GONE);
        ((TextView) findViewById(R.id.title_tv)).setText("帮助与反馈");
        findViewById(R.id.left_iv).setVisibility(View.VISIBLE);
        findViewById(R.id.left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mFeedet = (EditText)findViewById(R.id.feedback_et);
        mEmailet = (EditText)findViewById(R.id.email_et);
        mFeedNumstv = (TextView)findViewById(R.id.edit_num_tv);
        mSendtv = (TextView)findViewById(R.id.send_tv);

        mFeedet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter is computed before afterTextChanged trims the text, so it can
                // briefly read 55/50 until the trim's second watcher pass sets 50/50.
                if (TextUtils.isEmpty(s)) {
                    mFeedNumstv.setText("0/" + 50);
                } else {
                    mFeedNumstv.setText(s.length() + "/" + 50);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text over 50 characters is cut from the characters just before the cursor. For example, pasting
                // 10 characters at the end of 45 gives 55 with the cursor at 55, and delete(50,
                // 55) leaves 50. The delete runs this watcher again. On that pass the length is
                // 50, so it does not loop and the counter ends at 50/50.
                if ((!TextUtils.isEmpty(s)) && (s.length() > 50)) {
                    int over = s.length() - 50;
                    // Math.max keeps end - over from going negative. With the cursor at 3 and 5
                    // extra characters, end becomes 5 and the first five characters are removed
                    // instead.
                    int end = Math.max(mFeedet.getSelectionEnd(), over);
                    s.delete(end - over, end);
                    Toast.makeText(FeedBackActivity.this,"超出指定长度",Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        });
        mEmailet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mSendtv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checks form one else-if chain, so each tap reports at most one missing or
                // invalid field.
                if(TextUtils.isEmpty(mFeedet.getText().toString())){
                    ToastUtils2.show(FeedBackActivity.this,"请填写您的问题或者建议");
                }else if(TextUtils.isEmpty(mEmailet.getText().toString())){
                    ToastUtils2.show(FeedBackActivity.this,"请填写您的邮箱地址");
                }else if (!RegexUtils.isEmail(mEmailet.getText().toString())){
                    ToastUtils2.show(FeedBackActivity.this,"请核对您的邮箱地址");
                }else {
                    MineRequest request = new MineRequest();
                        // Both fields are read again at send time. The request runs asynchronously
                        // and the screen stays open until onSuccess finishes it.
                        request.sendFeedBack(mFeedet.getText().toString(), mEmailet.getText().toString(), new HttpCallback<String>() {
                        @Override
                        public void onSuccess(String data) {
                            ToastUtils2.show(FeedBackActivity.this,"反馈成功");
                            finish();
                        }
                        @Override
                        public void onFailure(int code, String message) {
                            // The server message is shown and both fields keep their text for
                            // another attempt.
                            ToastUtils2.show(FeedBackActivity.this,message);
                        }

                            @Override
                            public void onCompleted() {

                            }
                        });
                }




            }
        });


    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_feedback_index;
    }


}
