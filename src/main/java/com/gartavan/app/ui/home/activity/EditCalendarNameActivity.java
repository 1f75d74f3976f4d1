/*
 * Lets the user rename a plan and save the new name to the server. initView reads the plan id and
 * current name from the intent, replaces the toolbar with a custom title bar, and prefills a
 * single-line input. The right-hand button rejects an empty name and otherwise calls
 * HomeMenuData.updateMyPlanName behind a loading dialog. Success posts a RequestResult on the
 * default EventBus and closes the screen; failure shows the server message.
 */
package com.gartavan.app.ui.home.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.solnorix.hyena.view.edittext.ClearEditText;
import com.gartavan.app.R;
import com.gartavan.app.comment.AppExtrats;
import com.gartavan.app.ui.home.data.HomeMenuData;
import com.pridador.app.base.activity.BaseToolbarActivity;
import com.pridador.app.base.bean.RequestResult;
import com.pridador.app.base.http.HttpCallback;
import com.pridador.app.base.widget.ToastUtils2;

import org.greenrobot.eventbus.EventBus;

public class EditCalendarNameActivity extends BaseToolbarActivity {
    private ClearEditText mClearEditText;
    private int mPlanid;
    private String mPlanName;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_edit_calendar_name;
    }

    @Override
    protected void initView() {
        // 0 when the intent carries no plan id.
        mPlanid = getIntent().getIntExtra(AppExtrats.EXTRA_PLAN_ID, 0);
        mPlanName = getIntent().getStringExtra("planname");
        toolbar.setVisibility(View.GONE);
        TextView titletv = (TextView) findViewById(R.id.title_tv);
        titletv.setText("修改日历名称");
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
        righttv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only zero-length input is rejected; a name of just spaces passes and is sent.
                // The field is looked up further down in initView, before any tap can reach this
                // handler.
                if (TextUtils.isEmpty(mClearEditText.getText().toString())) {
                    ToastUtils2.showToast(EditCalendarNameActivity.this, "日历名称不能为空");
                } else {
                    showLoading();
                    new HomeMenuData().updateMyPlanName(mPlanid, mClearEditText.getText().toString(), new HttpCallback<String>() {
                        @Override
                        public void onSuccess(String data) {
                            EventBus.getDefault().post(new RequestResult("", EditCalendarNameActivity.this, 0xffffffff));
                            cancelLoading();
                            finish();
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            // The screen stays open on failure so the edited name can be
                            // resubmitted.
                            cancelLoading();
                            ToastUtils2.showToast(EditCalendarNameActivity.this, msg);
                        }

                        @Override
                        public void onCompleted() {

                        }
                    });
                }
            }
        });
        // No length cap or counter here, unlike the intro editor; setText prefills the current
        // name, or leaves the field empty when the extra is absent.
        mClearEditText = (ClearEditText) findViewById(R.id.input_et);
        mClearEditText.setSingleLine(true);
        mClearEditText.setText(mPlanName);
    }
}
