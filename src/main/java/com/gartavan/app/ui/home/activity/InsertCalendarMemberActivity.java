/*
 * Lets the user pick group calendars they created and import their members into the plan named by
 * the EXTRA_PLAN_ID extra. getData fetches the created plans into the adapter. The done button
 * collects the entries whose isselect flag is set and sends their plan ids as JSON together with
 * the target plan id, and a successful send shows a dialog. Both dialog buttons finish with
 * RESULT_OK and a type extra of 1 or 2, while the back control finishes with RESULT_CANCELED.
 */
package com.gartavan.app.ui.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gartavan.app.R;
import com.gartavan.app.comment.AppExtrats;
import com.gartavan.app.ui.home.adapter.InsertCalendarPeopleAdapter;
import com.gartavan.app.ui.home.bean.ImportCalendarBean;
import com.gartavan.app.ui.home.bean.ImportPlanID;
import com.gartavan.app.ui.home.data.CalendarRequest;
import com.pridador.app.base.activity.BaseToolbarActivity;
import com.pridador.app.base.http.HttpCallback;
import com.pridador.app.base.widget.RecyclyviewItemDecoration.DividerItemDecoration;
import com.pridador.app.base.widget.dialog.PromptDialog;

import java.util.ArrayList;
import java.util.List;

public class InsertCalendarMemberActivity extends BaseToolbarActivity {
    private int mPage = 1;
    private int pageNum = 20;
    private InsertCalendarPeopleAdapter mCalendarPeopleAdapter;
    private RecyclerView mCalendarRv;
    private ImportCalendarBean planlist;
    /**
     * It is 0 when the extra is missing, and then the done button does nothing.
     */
    private int mPlanID ;


    @Override
    protected int getContentLayout() {
        return R.layout.activity_insert_calendar_member;
    }

    @Override
    protected void initView() {

        mPlanID = getIntent().getIntExtra(AppExtrats.EXTRA_PLAN_ID,0);
        // The toolbar's navigation icon is removed, and back_tv below acts as the back control in
        // its place.
        toolbar.setNavigationIcon(null);
        setTitle("选择一个群日历");
        TextView textView = (TextView) findViewById(R.id.back_tv);
        textView.setVisibility(View.VISIBLE);
        // The text is cleared so only the back drawable shows.
        textView.setText("");
        textView.setBackground(getResources().getDrawable(R.mipmap.z_back));
        textView.setTextColor(getResources().getColor(R.color.colortitleyellow));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });

        TextView textView1 = (TextView) findViewById(R.id.tvRight);
        textView1.setVisibility(View.VISIBLE);
        textView1.setText("完成");
        textView1.setTextColor(getResources().getColor(R.color.colortitleyellow));
        textView1.setBackground(null);
        textView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a positive plan id no request is sent and the screen stays open.
                if (mPlanID>0){
                    // Collect the ids of the selected calendars and send them as JSON
                    List<ImportPlanID> importPlanIDS = new ArrayList<>();
                    // Selection is kept on the adapter's items, so what is marked at the time of
                    // the tap is what gets imported. If nothing is marked, the request still goes
                    // out carrying an empty JSON array.
                    for (ImportCalendarBean importCalendarBean : mCalendarPeopleAdapter.getData()){
                        if (importCalendarBean.isselect){
                            ImportPlanID importPlanID = new ImportPlanID();
                            importPlanID.setPlanid(importCalendarBean.getPlanid());
                            importPlanIDS.add(importPlanID);
                        }
                    }
                    String mstr = new Gson().toJson(importPlanIDS);
                    CalendarRequest request = new CalendarRequest();
                    // Failure and completion are ignored, so on failure the user sees no message
                    // and the screen stays open.
                    request.importMemberFromPlan(mPlanID, mstr, new HttpCallback<String>() {
                        @Override
                        public void onSuccess(String data) {
                            showsucdialog();
                        }

                        @Override
                        public void onFailure(int resultCode, String msg) {

                        }

                        @Override
                        public void onCompleted() {

                        }
                    });
                }



            }
        });

        mCalendarRv = (RecyclerView) findViewById(R.id.member_rv);
        mCalendarRv.setLayoutManager(new LinearLayoutManager(this));
        mCalendarRv.addItemDecoration(new DividerItemDecoration(0,5));
        mCalendarPeopleAdapter =new InsertCalendarPeopleAdapter() ;
        mCalendarRv.setAdapter(mCalendarPeopleAdapter);

    }

    @Override
    public void getData() {
        CalendarRequest request = new CalendarRequest();
        request.getMyCreatePlan(new HttpCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // The response parses into ImportCalendarBean, whose plan list also holds
                // ImportCalendarBean items; those items carry the isselect flag the done button
                // reads.
                planlist = new Gson().fromJson(data,ImportCalendarBean.class);
                mCalendarPeopleAdapter.replaceData(planlist.getPlanlist());
            }

            @Override
            public void onFailure(int resultCode, String msg) {

            }

            @Override
            public void onCompleted() {

            }
        });

    }

    /**
     * The dialog reports that the import succeeded and asks whether to keep adding friends. The
     * left button returns type 1 and the right returns type 2, both with RESULT_OK, so the caller
     * can tell them apart only by that extra.
     */
    private void showsucdialog() {

        new PromptDialog.Builder(this)
                .setTitle("导入成功")
                .setMessage("是否继续添加好友")
                .setSingleButtonMode(false, new PromptDialog.ButtonClickListener() {
                    @Override
                    public void onLeftBtnClick(PromptDialog dialog) {
                        Intent intent = new Intent();
                        intent.putExtra("type", 1);
                        setResult(Activity.RESULT_OK, intent);
                        dialog.dismiss();
                        finish();
                    }

                    @Override
                    public void onRightBtnClick(PromptDialog dialog) {
                        Intent intent = new Intent();
                        intent.putExtra("type", 2);
                        setResult(Activity.RESULT_OK,intent);
                        dialog.dismiss();
                        finish();

                    }
                }).create().show();
    }
}
