/*
 * Binds each schedule entry of a calendar list to the group_article_content layout with its start
 * time and title, and attaches three handlers per row. Tapping the tag image switches its icon by
 * the entry's isfinish value and reports the view and entry to the optional OnStartDialogListener,
 * while tapping the row opens ScheduleDetailActivity with the entry's scheduleid. A touch handler
 * records the down and up points in four adapter-wide fields and sorts the gesture on release.
 * Horizontal swipes open the left or right drawer of HomeIndexActivity, which the adapter's
 * context must be.
 */
package com.gartavan.app.calendarviewproject;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartavan.app.R;
import com.gartavan.app.ui.home.activity.HomeIndexActivity;
import com.gartavan.app.ui.home.bean.CalendarAllBean;
import com.gartavan.app.ui.schedule.activity.ScheduleDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class ArticleAllAdapter extends BaseQuickAdapter<CalendarAllBean.SchedulelistBean, BaseViewHolder> {
    private OnStartDragListener mOnStartDragListener;
    private List<CalendarAllBean.SchedulelistBean> mdatalist = new ArrayList<>();
    private OnStartDialogListener mOnStartDialogListener;

    public ArticleAllAdapter() {
        super(R.layout.group_article_content);
    }


    public void setmOnStartDragListener(OnStartDragListener mOnStartDragListener) {
        this.mOnStartDragListener = mOnStartDragListener;
    }

    public void setmOnStartDialogListener(OnStartDialogListener mOnStartDialogListener) {
        this.mOnStartDialogListener = mOnStartDialogListener;
    }

    public void setMdatalist(List<CalendarAllBean.SchedulelistBean> mdatalist) {
        this.mdatalist = mdatalist;
        setNewData(mdatalist);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final CalendarAllBean.SchedulelistBean item) {
        final ImageView tipsiv = helper.getView(R.id.tagImageView);
        TextView tv_date = helper.getView(R.id.tv_date);
        TextView tv_content = helper.getView(R.id.tv_calendar_content);
        tv_date.setText(item.getStarttime());
        tv_content.setText(item.getTitle());


        tipsiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An isfinish of 1 picks the accomplished icon and any other value the edit icon;
                // the icon is only set here on tap, not when the row is bound.
                if (item.getIsfinish() ==1){
                    tipsiv.setImageResource(R.mipmap.m_accomplish);
                }else {
                    tipsiv.setImageResource(R.mipmap.m_compile);
                }
                if (mOnStartDialogListener != null){
                    mOnStartDialogListener.onStartDialog(v,item);
                }
            }
        });

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mContext is not declared in this class, so this is the context field inherited
                // from BaseQuickAdapter.
                Intent intent = new Intent(mContext, ScheduleDetailActivity.class);
                intent.putExtra("scheduleid", item.getScheduleid());
                ActivityUtils.startActivity(intent);

            }
        });

        helper.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The down point is kept in adapter fields, not per row, so each release is
                // measured against the last down seen by any row.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    x1 = motionEvent.getX();
                    y1 = motionEvent.getY();
                    Log.v("OnTouchListener","Down" + x1 + " " + y1);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    x2 = motionEvent.getX();
                    y2 = motionEvent.getY();
                    Log.v("OnTouchListener","UP" + x2 + " " + y2);
                    // 判断滑动方向
                    boolean do_l_r = false;
                    boolean do_r_l = false;
                    boolean do_t_b = false;
                    boolean do_b_t = false;

                    // Vertical is tested first and wins whenever vertical travel passes 100,
                    // whatever the horizontal travel: down (50,200) and up (300,80) give dy 120
                    // and dx 250 and still count as vertical. Down (300,100) and up (100,130) give
                    // x1-x2 = 200 > 30, a right-to-left swipe. An unmoved tap fails every test and
                    // falls to do_b_t.
                    if (Math.abs(y1 - y2) > Math.abs(x1 - x2) || Math.abs(y1 - y2) > 100) {
                        do_t_b = true;
                    } else if (x1 - x2 > Math.abs(y2 - y1)) {
                        do_r_l = true;
                    } else if (x2 - x1 > Math.abs(y2 - y1)) {
                        // 右滑
                        do_l_r = true;
                    } else {
                        do_b_t = true;
                    }


                    // Returning false leaves the event unconsumed, so the view's own touch
                    // handling still runs and a tap still reaches the row click listener.
                    if (do_b_t){
                        return false;
                    }else if (do_t_b){
                        return false;

                    }else if (do_l_r){
                        // The cast needs mContext to be a HomeIndexActivity, and any other context
                        // throws ClassCastException here.
                        HomeIndexActivity homeIndexActivity = (HomeIndexActivity) mContext;
                        // The guard is false only when both drawers are already open, so in every
                        // other state the left drawer is opened.
                        if (!homeIndexActivity.dl.isDrawerOpen(Gravity.LEFT) || !homeIndexActivity.dl.isDrawerOpen(Gravity.RIGHT)) {
                            homeIndexActivity.getDL().openDrawer(Gravity.LEFT);

                        }
                        // Returning true consumes the release, so a swipe does not also fire the
                        // row click that opens the detail screen.
                        return true;
                    }else if (do_r_l){
                        HomeIndexActivity homeIndexActivity = (HomeIndexActivity) mContext;
                        if (!homeIndexActivity.dl.isDrawerOpen(Gravity.LEFT) || !homeIndexActivity.dl.isDrawerOpen(Gravity.RIGHT)) {
                            homeIndexActivity.getDL().openDrawer(Gravity.RIGHT);

                        }
                        return true;
                    }
                }
                return false;
            }
        });
    }

    public  interface OnStartDialogListener {
        void onStartDialog(View view, CalendarAllBean.SchedulelistBean item);
    }

    public interface OnStartDragListener {
        void onStartDrag(RecyclerView.ViewHolder viewHolder, boolean flag);
    }

    private float x1 = 0;
    private float x2 = 0;
    private float y1 = 0;
    private float y2 = 0;
}
