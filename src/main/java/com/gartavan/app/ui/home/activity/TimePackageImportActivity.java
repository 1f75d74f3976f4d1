/*
 * Lets the user choose which calendar a time package is imported into, sends the import request
 * and then opens a success screen. getData loads the calendar list from the server into
 * calendarImportBean and fills the adapter. The default-calendar checkbox and the adapter's row
 * clicks both write planid and planname, and the save button sends planid along with tpid and
 * starttime from the launching intent. One choice is kept at a time by setting ischecked to 2 on
 * the rows not chosen. The screen listens on EventBus for the success screen's return event and
 * then closes itself.
 */
package com.gartavan.app.ui.home.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.gartavan.app.R;
import com.gartavan.app.comment.AppExtrats;
import com.gartavan.app.ui.home.adapter.TimePackageImportAdapter;
import com.gartavan.app.ui.home.bean.CalendarImportBean;
import com.gartavan.app.ui.home.data.TimePackageRequest;
import com.pridador.app.base.activity.BaseToolbarActivity;
import com.pridador.app.base.bean.RequestResult;
import com.pridador.app.base.http.HttpCallback;
import com.pridador.app.base.widget.ToastUtils2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TimePackageImportActivity extends BaseToolbarActivity {

    private RecyclerView recyclerView;
    private TimePackageImportAdapter mAdapter;
    private List<CalendarImportBean.CateplanlistBean> cateplanlistBeans = new ArrayList<>();


    private CalendarImportBean calendarImportBean;
    /**
     * Calendar id sent on save. It starts as the server's default plan id and changes when a row
     * is clicked. If no list has loaded yet it is still the int default 0.
     */
    private int planid;
    private int tpid;
    private String starttime;
    private String planname;
    /**
     * Only passed on to the success screen, which shows it as the number of imported items.
     */
    private int schedulenum;

    private CheckBox checkBox;

    @Override
    protected int getContentLayout() {

        return R.layout.activity_import_calendar;
    }

    @Override
    protected void initView() {
        // Matches the initial state, in which the default checkbox is ticked.
        planname = "个人日历";

        // Falls back to 0 when the launching intent has no such extra.
        tpid = getIntent().getIntExtra(AppExtrats.EXTRA_TIME_TPID, 0);
        starttime = getIntent().getStringExtra("starttime");
        schedulenum = getIntent().getIntExtra("schedulenum", 0);

        // The base toolbar is hidden, and the layout's own title bar with back and save buttons is
        // used instead.
        toolbar.setVisibility(View.GONE);
        TextView title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("选择导入日历");

        findViewById(R.id.left_iv).setVisibility(View.VISIBLE);
        findViewById(R.id.left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView right_tv = (TextView) findViewById(R.id.right_tv);
        right_tv.setText("保存");
        right_tv.setVisibility(View.VISIBLE);
        right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends whatever planid and starttime hold at the moment of the tap.
                new TimePackageRequest().importToMyCalendar(tpid, planid, starttime, new HttpCallback() {
                    @Override
                    public void onSuccess(Object model) {
                        ToastUtils2.show(TimePackageImportActivity.this, "导入成功！");
                        // This screen stays open underneath the success screen until that screen
                        // posts its return event.
                        Intent intent = new Intent(TimePackageImportActivity.this, TimePackageImportSucActivity.class);
                        intent.putExtra("schedulenum", schedulenum);
                        intent.putExtra("planname", planname);
                        startActivity(intent);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        ToastUtils2.show(TimePackageImportActivity.this, "导入失败！");

                    }
                });
            }
        });

        checkBox = (CheckBox) findViewById(R.id.my_calendar_cb);
        // Starts ticked and disabled so it cannot be unticked directly. Selecting a row is the
        // only path that enables it again.
        checkBox.setChecked(true);
        checkBox.setEnabled(false);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ticking switches back to the default plan, disables the box again and sets every
                // row to 2 so that no row stays marked.
                if (isChecked) {
                    planid = calendarImportBean.getDefaultplanId();
                    planname = "个人日历";
                    checkBox.setEnabled(false);
                    for (CalendarImportBean.CateplanlistBean cateplanlist : mAdapter.getData()) {
                        List<CalendarImportBean.CateplanlistBean.PlanlistBean> planlist = cateplanlist.getPlanlist();
                        for (CalendarImportBean.CateplanlistBean.PlanlistBean planBean : planlist) {
                            planBean.setIschecked(2);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    // Reached when a row selection calls setChecked(false). Only the default
                    // plan's mark is cleared here.
                    calendarImportBean.setDefaultplanischecked(2);
                }
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        mAdapter = new TimePackageImportAdapter();
        mAdapter.setOnCheckboxClickListen(new TimePackageImportAdapter.CheckboxClickListen() {
            @Override
            public void getPlanName(CalendarImportBean.CateplanlistBean.PlanlistBean planBean) {
                // planid and planname follow the clicked row. Unmarking it returns to the default.
                planid = planBean.getPlanid();
                planname = planBean.getPlanname();
                // A value of 1 means the clicked row is now marked. The default box is unticked
                // and enabled so the user can switch back.
                if (planBean.getIschecked() == 1) {
                    calendarImportBean.setDefaultplanischecked(2);
                    checkBox.setChecked(false);
                    checkBox.setEnabled(true);
                    for (CalendarImportBean.CateplanlistBean cateplanlist : mAdapter.getData()) {
                        List<CalendarImportBean.CateplanlistBean.PlanlistBean> planlist = cateplanlist.getPlanlist();
                        for (CalendarImportBean.CateplanlistBean.PlanlistBean planBean2 : planlist) {
                            // Rows are compared by planid so that the clicked row keeps its mark
                            // while all the others are cleared.
                            if (planBean2.getPlanid() != planid)
                                planBean2.setIschecked(2);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    // The row was unmarked. Ticking the box runs the listener above, which
                    // restores the default plan id and name.
                    checkBox.setChecked(true);
                }
            }
        });
        recyclerView.setAdapter(mAdapter);
    }

    // Closes this screen when the success screen asks to go back
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RequestResult event) {
        LogUtils.e("@@@@ eventbus " + event);
        // Other RequestResult posts on the bus are ignored. Only status -1 from the success screen
        // closes this one.
        if (event.getContext() instanceof TimePackageImportSucActivity && event.getRequeststatus() == -1) {
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the screen returns to the foreground, and EventBus throws if the
        // same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering only in onDestroy keeps this screen subscribed while it is stopped behind
        // the success screen, so that screen's event can still close it.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void getData() {
        new TimePackageRequest().getCalendarList(0, new HttpCallback<String>() {
            @Override
            public void onSuccess(String model) {
                calendarImportBean = new Gson().fromJson(model, CalendarImportBean.class);
                // Matches the initially ticked default checkbox. Failure is ignored, so the list
                // simply stays empty.
                planid = calendarImportBean.getDefaultplanId();
                mAdapter.replaceData(calendarImportBean.getCateplanlist());
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {

            }
        });
    }

}
