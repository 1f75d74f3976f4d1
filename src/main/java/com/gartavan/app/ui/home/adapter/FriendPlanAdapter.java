/*
 * Binds one day of a friend's plan: the day label goes into a title view, and that day's schedule
 * list fills a nested vertical list backed by a new FriendScheduleAdapter on each bind.
 */
package com.gartavan.app.ui.home.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartavan.app.R;
import com.gartavan.app.ui.home.bean.FriendPlanBean;
import com.pridador.app.base.widget.RecyclyviewItemDecoration.DividerItemDecoration;

public class FriendPlanAdapter extends BaseQuickAdapter<FriendPlanBean.PlanandschedulelistBean, BaseViewHolder> {
    public FriendPlanAdapter() {
        super(R.layout.item_friend_plan);
    }

    @Override
    protected void convert(BaseViewHolder helper, FriendPlanBean.PlanandschedulelistBean item) {

        TextView titleTv = helper.getView(R.id.time_title_tv);
        RecyclerView recyclerView = helper.getView(R.id.plan_detail_rv);
        titleTv.setText(item.getDay());
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The check keeps a recycled row from gaining another line-coloured divider each time it
        // is rebound.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new DividerItemDecoration(0, 0, mContext.getResources().getColor(R.color.line_color)));
        }

        // A fresh adapter given the whole list through replaceData shows exactly this day's items,
        // with nothing left over from the row's previous binding.
        FriendScheduleAdapter friendPlanDetailAdapter = new FriendScheduleAdapter();
        recyclerView.setAdapter(friendPlanDetailAdapter);
        friendPlanDetailAdapter.replaceData(item.getSchedulelist());
    }
}
