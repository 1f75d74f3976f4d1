/*
 * Binds each step of a time package into a row with the step label, an interval text, an optional
 * repeat text and a nested RecyclerView of that step's days. Every bind builds a new inner adapter
 * and layout manager and fills it from the item's day list.
 */
package com.gartavan.app.ui.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartavan.app.R;
import com.gartavan.app.ui.home.bean.TimePackageDetailBean;
import com.pridador.app.base.widget.RecyclyviewItemDecoration.FullyLinearLayoutManager;

public class TimePackageDetailAdapter extends BaseQuickAdapter<TimePackageDetailBean.TimepackageschedulelistBean, BaseViewHolder> {

    /**
     * Overwritten on every bind, so it only ever holds the inner adapter of the most recently
     * bound row.
     */
    private TimePackageDetailScheduleAdapter mAdapter;

    public TimePackageDetailAdapter() {
        // Starts with no data; rows appear once data is set through the base adapter.
        super(R.layout.item_time_detail_main, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, TimePackageDetailBean.TimepackageschedulelistBean item) {


        TextView time_detail_num_tv = (TextView) helper.getView(R.id.time_detail_num_tv);
        TextView time_detail_day_num_tv = (TextView) helper.getView(R.id.time_detail_day_num_tv);
        TextView time_detail_repeat_tv = (TextView) helper.getView(R.id.time_detail_repeat_tv);
        RecyclerView day_schedule_rv = (RecyclerView) helper.getView(R.id.day_schedule_rv);
        // FullyLinearLayoutManager is set here so the inner list can size itself inside the outer
        // row.
        day_schedule_rv.setLayoutManager(new FullyLinearLayoutManager(day_schedule_rv.getContext()));
        mAdapter = new TimePackageDetailScheduleAdapter();

        day_schedule_rv.setAdapter(mAdapter);
        day_schedule_rv.clearAnimation();

        // Fills the inner list after the adapter is attached, replacing whatever the new adapter
        // held.
        mAdapter.replaceData(item.getTimepackagedaylist());
        time_detail_num_tv.setText(item.getStep());
        // An interval of 1 reads as "第" plus number and unit, e.g. "第1" then the unit. Any other
        // interval reads as "间隔" plus number and unit, e.g. an interval of 3 gives "间隔3" then the
        // unit.
        if(item.getInterval()==1){
            time_detail_day_num_tv.setText("第"+item.getInterval()+item.getIntervalunit());
        }else{
            time_detail_day_num_tv.setText("间隔"+item.getInterval()+item.getIntervalunit());
        }

        // repeatoption 1 hides the repeat text; any other value shows the server's option text
        // followed by " 重复".
        if(item.getRepeatoption()==1){
            time_detail_repeat_tv.setVisibility(View.GONE);
        }else{
            time_detail_repeat_tv.setVisibility(View.VISIBLE);
            time_detail_repeat_tv.setText(item.getRepeatoptiontext()+" 重复");
        }




    }
}
