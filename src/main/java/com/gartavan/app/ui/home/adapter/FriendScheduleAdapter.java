/*
 * Binds one schedule entry of a friend's plan into a row that shows start time, title and plan
 * name. Tapping the content area starts ScheduleDetailActivity through ActivityUtils, with the
 * entry's schedule id under "scheduleid".
 */
package com.gartavan.app.ui.home.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartavan.app.R;
import com.gartavan.app.ui.home.bean.FriendPlanBean;
import com.gartavan.app.ui.schedule.activity.ScheduleDetailActivity;

public class FriendScheduleAdapter extends BaseQuickAdapter<FriendPlanBean.PlanandschedulelistBean.SchedulelistBean, BaseViewHolder> {

    public FriendScheduleAdapter() {
        super(R.layout.item_friend_schedule_list);

    }

    @Override
    protected void convert(BaseViewHolder helper, FriendPlanBean.PlanandschedulelistBean.SchedulelistBean item) {

        TextView dateTv = helper.getView(R.id.tv_date);
        TextView contentTv = helper.getView(R.id.tv_calendar_content);
        TextView planNameTv = helper.getView(R.id.plan_name_tv);
        RelativeLayout contentRl = helper.getView(R.id.content_rl);

        // A new listener replaces the old one on each bind, so a recycled row always opens the
        // entry it currently shows.
        contentRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ScheduleDetailActivity.class);
                intent.putExtra("scheduleid", item.getScheduleId());
                ActivityUtils.startActivity(intent);
            }
        });
        dateTv.setText(item.getStarttime());
        contentTv.setText(item.getTitle());
        planNameTv.setText(item.getPlanname());
    }
}
