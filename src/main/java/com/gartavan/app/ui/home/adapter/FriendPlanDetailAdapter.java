/*
 * Binds one schedule entry of a friend's plan into a timeline row that shows start time, plan name
 * and title. A tap on the content area opens ScheduleDetailActivity with the entry's id under the
 * "scheduleid" extra. After layout, a one-shot pre-draw listener sets the cutlines view to the
 * row's measured height, so the line spans rows of any length.
 */
package com.gartavan.app.ui.home.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartavan.app.R;
import com.gartavan.app.ui.home.bean.FriendPlanBean;
import com.gartavan.app.ui.schedule.activity.ScheduleDetailActivity;

public class FriendPlanDetailAdapter extends BaseQuickAdapter<FriendPlanBean.PlanandschedulelistBean.SchedulelistBean, BaseViewHolder> {

    public FriendPlanDetailAdapter() {
        super(R.layout.item_friend_plan_detail);
    }

    @Override
    protected void convert(BaseViewHolder helper, FriendPlanBean.PlanandschedulelistBean.SchedulelistBean item) {
        TextView timeTv = helper.getView(R.id.plan_detail_time);
        TextView titleTv = helper.getView(R.id.plan_detail_title);
        TextView contentTv = helper.getView(R.id.plan_detail_content);
        timeTv.setText(item.getStarttime());
        // The plan name goes into the title view and the entry's title into the content view.
        titleTv.setText(item.getPlanname());
        contentTv.setText(item.getTitle());

        // Stretch the cut line to the item's measured height
        helper.itemView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener is removed before resizing so it runs once per bind. Returning
                // false skips the current frame so the row is drawn again with the new line
                // height.
                helper.itemView.getViewTreeObserver().removeOnPreDrawListener(this);
                ViewGroup.LayoutParams vl = helper.getView(R.id.cutlines).getLayoutParams();
                vl.height = helper.itemView.getHeight();
                helper.getView(R.id.cutlines).setLayoutParams(vl);
                return false;
            }
        });
        helper.getView(R.id.content_rl)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, ScheduleDetailActivity.class);
                        // This uses the same "scheduleid" key that FriendScheduleAdapter uses to
                        // open this screen.
                        intent.putExtra("scheduleid", item.getScheduleId());
                        mContext.startActivity(intent);
                    }
                });
    }
}
