/*
 * Lets the user edit a plan's intro text and save it to the server. initView reads the plan id and
 * current intro from the launching intent, builds a custom title bar in place of the toolbar, and
 * attaches a text watcher that keeps a length counter and caps the input at maxnum characters.
 * Tapping the right-hand button sends the text through HomeMenuData.updateMyPlanIntro behind a
 * loading dialog. On success it posts a RequestResult on the default EventBus and closes; on
 * failure it shows the server message and stays open.
 */
package com.gartavan.app.ui.home.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.gartavan.app.R;
import com.gartavan.app.comment.AppExtrats;
import com.gartavan.app.ui.home.data.HomeMenuData;
import com.pridador.app.base.activity.BaseToolbarActivity;
import com.pridador.app.base.bean.RequestResult;
import com.pridador.app.base.http.HttpCallback;
import com.pridador.app.base.widget.ToastUtils2;

import org.greenrobot.eventbus.EventBus;

public class EditCalendarIntroActivity extends BaseToolbarActivity {
    private EditText mClearEditText;
    /**
     * Plan id from the intent; 0 when the extra is missing.
     */
    private int mPlanid;
    private String mPlanintro;
    private TextView mNumtv;
    /**
     * Character cap shared by the counter text and the truncation in afterTextChanged.
     */
    private int maxnum = 18;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_edit_calendar_intro;
    }

    @Override
    protected void initView() {
        mPlanid = getIntent().getIntExtra(AppExtrats.EXTRA_PLAN_ID, 0);
        mPlanintro = getIntent().getStringExtra("planintro");
        toolbar.setVisibility(View.GONE);
        TextView titletv = (TextView) findViewById(R.id.title_tv);
        titletv.setText("修改简介");
        findViewById(R.id.left_iv).setVisibility(View.VISIBLE);
        findViewById(R.id.left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView righttv = (TextView) findViewById(R.id.right_tv);
        righttv.setVisibility(View.VISIBLE);
        righttv.setText("完成");
        righttv.setBackground(null);
        righttv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isEmpty only rejects zero length, so text made only of spaces is still sent.
                // mClearEditText is assigned further down in initView, which works because this
                // runs only on a tap after initView has finished.
                if (TextUtils.isEmpty(mClearEditText.getText().toString())) {
                    ToastUtils2.showToast(EditCalendarIntroActivity.this, "日历名称不能为空");
                } else {
                    showLoading();
                    new HomeMenuData().updateMyPlanIntro(mPlanid, mClearEditText.getText().toString(), new HttpCallback<String>() {
                        @Override
                        public void onSuccess(String data) {
                            // The event is posted and the loading dialog cancelled before finish()
                            // closes the screen.
                            EventBus.getDefault().post(new RequestResult("", EditCalendarIntroActivity.this, 0xffffffff));
                            cancelLoading();
                            finish();
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            // On failure the screen stays open with the typed text, so the user
                            // can tap again.
                            cancelLoading();
                            ToastUtils2.showToast(EditCalendarIntroActivity.this, msg);
                        }

                        @Override
                        public void onCompleted() {

                        }
                    });
                }

            }
        });
        mNumtv = (TextView) findViewById(R.id.edit_num_tv);
        mClearEditText = (EditText) findViewById(R.id.input_et);
        mClearEditText.setSingleLine(true);
        mClearEditText.setText(mPlanintro);
        mClearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length against the cap, e.g. 5 typed characters give 5/18.
                if (TextUtils.isEmpty(s)) {
                    mNumtv.setText("0/" + maxnum);
                } else {
                    mNumtv.setText(s.length() + "/" + maxnum);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    // Trims anything past the cap, e.g. a paste that makes 20 characters runs
                    // delete(18, 20). That edit fires the watcher again: the counter becomes
                    // 18/18, and the second pass finds length 18 and does nothing, so the toast
                    // appears once.
                    if (s.length() > maxnum) {
                        s.delete(maxnum, s.length());
                        Toast.makeText(EditCalendarIntroActivity.this, "超出指定长度", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
    }
}
