/*
 * Lets the user pick one plan type from a list and save it for a plan. The plan id and current
 * type id arrive in the intent, and getData loads the type list for that type id in a single
 * request. Item taps keep at most one entry marked through its ischecked string, using "1" for
 * ticked and "2" for unticked. The right-hand button writes the chosen type back with
 * updateMyPlanType and closes the screen on success.
 */
package com.gartavan.app.ui.home.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.gartavan.app.R;
import com.gartavan.app.comment.AppExtrats;
import com.gartavan.app.ui.home.bean.CalendarSortBean;
import com.gartavan.app.ui.home.data.HomeMenuData;
import com.pridador.app.base.activity.BaseToolbarActivity;
import com.pridador.app.base.bean.RequestResult;
import com.pridador.app.base.http.HttpCallback;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import org.greenrobot.eventbus.EventBus;

public class CalendarSortActivity extends BaseToolbarActivity {
    private PullLoadMoreRecyclerView mLoadMoreRecyclerView;
    private CalendarSortAdapter mSortAdapter;
    private int mPage = 1;
    /**
     * mTypeid starts as the intent's plantype value, 0 when absent. It is used to fetch the list
     * and is overwritten by the ticked entry only on submit.
     */
    private int mPlanid,mTypeid;
    private CalendarSortBean mCalendarSortBean;

    @Override
    protected void initView() {
        mPlanid = getIntent().getIntExtra(AppExtrats.EXTRA_PLAN_ID, 0);
        mTypeid = getIntent().getIntExtra("plantype", 0);
        toolbar.setVisibility(View.GONE);
        ((TextView) findViewById(R.id.title_tv)).setText("详情");
        findViewById(R.id.left_iv).setVisibility(View.VISIBLE);
        findViewById(R.id.left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView rightTv = findViewById(R.id.right_tv);
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setText("完成");
        rightTv.setBackground(null);
        rightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If several entries hold "1" the last one wins. If none does, mTypeid keeps the
                // incoming value, so saving with nothing ticked resends the original type. typeid
                // must be a numeric string, or Integer.valueOf throws NumberFormatException.
                for (CalendarSortBean.PlantypelistBean itemsort:mSortAdapter.getData()){
                    if (itemsort.getIschecked().equals("1")){
                        mTypeid=Integer.valueOf(itemsort.getTypeid());
                    }
                }
                showLoading();
                new HomeMenuData().updateMyPlanType(mPlanid, mTypeid, new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // Success posts a RequestResult with -1 on EventBus and closes the screen.
                        // Failure only hides loading and leaves the screen open with no message.
                        EventBus.getDefault().post(new RequestResult("", CalendarSortActivity.this, -1));
                        cancelLoading();
                        finish();
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        cancelLoading();
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
            }
        });


        mLoadMoreRecyclerView = findViewById(R.id.recyclerView);
        mLoadMoreRecyclerView.setLinearLayout();
        mSortAdapter = new CalendarSortAdapter();
        mLoadMoreRecyclerView.setAdapter(mSortAdapter);
        // getData takes no page number and replaces the whole list, so pull-to-refresh and
        // load-more are both switched off.
        mLoadMoreRecyclerView.setPullRefreshEnable(false);
        mLoadMoreRecyclerView.setPushRefreshEnable(false);
        mSortAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Toggle the tapped type and clear all others
                for (CalendarSortBean.PlantypelistBean bean : mSortAdapter.getData()){
                    // Entries are matched by typeid, not position, so entries sharing the tapped
                    // id flip together. Each flips on its own current value: "1" becomes "2",
                    // anything else becomes "1". Tapping the ticked entry again leaves none
                    // ticked. ischecked must be non-null on every entry, since equals is called on
                    // it.
                    if (bean.getTypeid().equals(mSortAdapter.getData().get(position).getTypeid())){
                        if (bean.getIschecked().equals("1")){
                            bean.setIschecked("2");
                        }else {
                            bean.setIschecked("1");
                        }
                    }else {
                        bean.setIschecked("2");
                    }
                }
                // Any row's tick may have changed, so the whole list is rebound.
                mSortAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void getData() {
        showLoading();
        new HomeMenuData().getPlanTypeList(mTypeid,new HttpCallback<String>() {
            @Override
            public void onSuccess(String result) {
                cancelLoading();
                // Parses the response with Gson and replaces any rows already shown.
                mCalendarSortBean=new Gson().fromJson(result, CalendarSortBean.class);
                mSortAdapter.replaceData(mCalendarSortBean.getPlantypelist());
            }

            @Override
            public void onFailure(int code, String message) {
                cancelLoading();
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_calendar_sort;
    }

    /**
     * Shows each type name and reveals select_iv only when ischecked is "1". Visibility is set in
     * both branches so a recycled row never keeps a stale tick.
     */
    class CalendarSortAdapter extends BaseQuickAdapter<CalendarSortBean.PlantypelistBean, BaseViewHolder> {

        public CalendarSortAdapter() {
            super(R.layout.item_calendar_sort);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final CalendarSortBean.PlantypelistBean item) {

            TextView calendarNameTv = helper.getView(R.id.calendar_name);
            ImageView selectIv = helper.getView(R.id.select_iv);
            calendarNameTv.setText(item.getTypename());

            if (item.getIschecked().equals("1")){
                selectIv.setVisibility(View.VISIBLE);
            }else {
                selectIv.setVisibility(View.GONE);
            }
        }
    }
}
