/*
 * Edits one time-package task. onCreate registers with EventBus and calls initView, which reads
 * the extras into mBean and fills the views. The picture screen gets mBean and posts an updated
 * copy back as an event, which replaces mBean. save takes the text fields from the views and the
 * pictures from mBean and sends them through TimePackageRequest. It finishes with RESULT_OK only
 * when the request succeeds. The EventBus registration made in onCreate is undone in onDestroy.
 */
package com.gartavan.app.ui.home.activity;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.gartavan.app.R;
import com.gartavan.app.comment.AppExtrats;
import com.gartavan.app.ui.home.bean.OnCreateTimeScheduleMessageBean;
import com.gartavan.app.ui.home.bean.TimepacageScheduleBean;
import com.gartavan.app.ui.home.data.TimePackageRequest;
import com.pridador.app.base.http.HttpCallback;
import com.pridador.app.base.widget.ToastUtils2;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Adds a task to a time-package day (EXTRA_TIME_TPDAYID), or edits the task passed under
 * EXTRA_TIMEPACKAGE_SCHEDULE_CREATE_OR_EDIT_INFO: title, time of day, place, remarks, link and
 * pictures. Saving sends it to the server and returns RESULT_OK.
 */
public class AddTimePackScheduleActivity extends Activity {
    /**
     * 0 when the extra is missing.
     */
    private int mTpdayid;
    /** The task being edited, or an empty one (tpscheduleid 0) for a new task. */
    private TimepacageScheduleBean mBean;
    private EditText mTitleet, mPositionet, mRemarkset, mLinkset;
    private TextView mStarttimetv, mPictv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_time_pack_schedule);
        ImmersionBar.with(this)
                .statusBarColor(R.color.colorbgtitlebar)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .init();
        // Registered before the picture screen can be opened, and kept until onDestroy, so its
        // event arrives while this screen is behind it.
        EventBus.getDefault().register(this);
        initView();
    }

    protected void initView() {
        mTpdayid = getIntent().getIntExtra(AppExtrats.EXTRA_TIME_TPDAYID, 0);
        // The extra must be a TimepacageScheduleBean or absent; any other type throws
        // ClassCastException here.
        mBean = (TimepacageScheduleBean) getIntent().getSerializableExtra(AppExtrats.EXTRA_TIMEPACKAGE_SCHEDULE_CREATE_OR_EDIT_INFO);
        if (mBean == null) {
            mBean = new TimepacageScheduleBean();
        }
        ((TextView) findViewById(R.id.title_tv)).setText(mBean.getTpscheduleid() > 0 ? "编辑任务" : "添加任务");
        findViewById(R.id.left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.right_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        mTitleet = findViewById(R.id.title_et);
        mStarttimetv = findViewById(R.id.schedule_start_time);
        mPositionet = findViewById(R.id.schedule_position);
        mRemarkset = findViewById(R.id.schedule_remark);
        mLinkset = findViewById(R.id.schedule_link);
        mPictv = findViewById(R.id.upload_img);
        // Null bean fields show as empty text, because TextView displays null as "".
        mTitleet.setText(mBean.getTitle());
        mStarttimetv.setText(mBean.getStarttime());
        mPositionet.setText(mBean.getPosition());
        mRemarkset.setText(mBean.getRemarks());
        mLinkset.setText(mBean.getLinks());
        showPicCount();

        mStarttimetv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker always opens at 09:00 in 24-hour mode, whatever time is already
                // shown.
                new TimePickerDialog(AddTimePackScheduleActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // Zero-padded, so 9 h 5 min becomes "09:05".
                        mStarttimetv.setText(String.format(Locale.CHINA, "%02d:%02d", hourOfDay, minute));
                    }
                }, 9, 0, true).show();
            }
        });
        mPictv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picture screen reads the task under the schedule key and posts it back,
                // with the uploaded pictures added, as an OnCreateTimeScheduleMessageBean.
                Intent intent = new Intent(AddTimePackScheduleActivity.this, AddTimepackageScheduleImageActivity.class);
                // mBean is serialised into the Intent, so the picture screen works on a copy;
                // changes return only through the event.
                intent.putExtra(AppExtrats.EXTRA_SCHEDULE_CREATE_OR_EDIT_INFO, mBean);
                startActivity(intent);
            }
        });
    }

    private void showPicCount() {
        // A null picture list counts as 0.
        int count = mBean.getPiclist() == null ? 0 : mBean.getPiclist().size();
        mPictv.setText("图片（" + count + "）");
    }

    /**
     * ThreadMode.MAIN delivers the event on the UI thread, so showPicCount can update the view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OnCreateTimeScheduleMessageBean result) {
        // Only events with requeststatus -1 and a non-null bean are taken; all others are ignored.
        if (result.getRequeststatus() == -1 && result.getBean() != null) {
            // Only the pictures change on the picture screen; the other fields are read from the
            // views when saving.
            mBean = result.getBean();
            showPicCount();
        }
    }

    private void save() {
        // Not trimmed, so a title of only spaces passes the empty check.
        String title = mTitleet.getText().toString();
        if (TextUtils.isEmpty(title)) {
            ToastUtils2.show(this, "任务标题不能为空");
            return;
        }
        // An empty or null list is sent as ""; otherwise the list is sent as Gson JSON.
        String piclist = mBean.getPiclist() == null || mBean.getPiclist().isEmpty() ? "" : new Gson().toJson(mBean.getPiclist());
        // Solar date (islunar 2), no repeat of its own (repeatoption 1), no reminder (isremind 2).
        new TimePackageRequest().publicTimePackageDaySchedule(mTpdayid, mBean.getTpscheduleid(), 2, 1, 2,
                title, mStarttimetv.getText().toString(), "", "", mPositionet.getText().toString(),
                mRemarkset.getText().toString(), mLinkset.getText().toString(), "", piclist,
                new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        // Runs only on success. On failure the screen stays open and shows the
                        // server message.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        ToastUtils2.show(AddTimePackScheduleActivity.this, message);
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate, so a closed screen no longer receives events.
        EventBus.getDefault().unregister(this);
    }
}
