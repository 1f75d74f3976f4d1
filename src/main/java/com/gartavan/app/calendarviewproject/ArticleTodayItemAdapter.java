/*
 * Binds each schedule entry of the day view into a row with a left-swipe menu, filling its time,
 * plan name and title and switching icons, labels and button visibility from the entry's plan id,
 * isjoin, isremind and roletype values. A tap on the content or on the delete or join/exit button
 * is reported to the onLeftSwipeListener set through setmOnLeftSwipeListener, with the row's
 * current adapter position, and a null listener makes these taps do nothing. After the row is laid
 * out, a one-shot pre-draw listener stretches the bottom_cutline view to the row's height.
 */
package com.gartavan.app.calendarviewproject;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.gartavan.app.R;
import com.gartavan.app.cache.AppCache;
import com.gartavan.app.ui.home.bean.CalendarBean;

import java.util.ArrayList;
import java.util.List;

public class ArticleTodayItemAdapter extends BaseQuickAdapter<CalendarBean.SchedulelistBean, BaseViewHolder> {
    private OnStartDragListener mOnStartDragListener;
    private List<CalendarBean.SchedulelistBean> mdatalist = new ArrayList<>();
    private OnStartDialogListener mOnStartDialogListener;
    private onLeftSwipeListener mOnLeftSwipeListener;

    public ArticleTodayItemAdapter() {
        super(R.layout.group_article_content);
    }

    public void setmOnStartDragListener(OnStartDragListener mOnStartDragListener) {
        this.mOnStartDragListener = mOnStartDragListener;
    }

    public void setmOnStartDialogListener(OnStartDialogListener mOnStartDialogListener) {
        this.mOnStartDialogListener = mOnStartDialogListener;
    }

    public void setMdatalist(List<CalendarBean.SchedulelistBean> mdatalist) {
        this.mdatalist = mdatalist;
        setNewData(mdatalist);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final CalendarBean.SchedulelistBean item) {
        RelativeLayout rel = helper.getView(R.id.content_rl);
        ImageView tipsiv = helper.getView(R.id.tagImageView);
        ImageView is_remind_iv = helper.getView(R.id.is_remind_iv);
        TextView tv_date = helper.getView(R.id.tv_date);
        TextView tv_title = helper.getView(R.id.tv_title);
        TextView tv_content = helper.getView(R.id.tv_calendar_content);

        TextView deleteText = helper.getView(R.id.delete_schedule_tv);
        TextView exitText = helper.getView(R.id.exit_schedule_tv);
        TextView not_join_tv = helper.getView(R.id.not_join_tv);

        tv_date.setText(item.getStarttime());
        tv_title.setText(item.getPlanname());
        tv_content.setText(item.getTitle());


        ImageView viewsByid = helper.getView(R.id.type_iv);
        // Entries on AppCache's default plan get the personal icon and a bold title, and all
        // others get the shared icon and normal weight; both branches set both, so a recycled row
        // does not keep the previous entry's look.
        if (item.getPlanid() == AppCache.Companion.getDefaultPlanID()) {
            viewsByid.setImageResource(R.mipmap.gerenrc);
            tv_content.getPaint().setFakeBoldText(true);
        } else {
            viewsByid.setImageResource(R.mipmap.gongxiangrl);
            tv_content.getPaint().setFakeBoldText(false);
        }

        // An isjoin of 1 hides the not-joined tag and labels the button for leaving, and any other
        // value shows the tag and labels it for joining, matching the onExit/onAdd choice made on
        // click.
        if (item.getIsjoin() ==1){
            not_join_tv.setVisibility(View.GONE);
            exitText.setText("退出日程");
        }else {
            not_join_tv.setVisibility(View.VISIBLE);
            exitText.setText("加入日程");
        }

        // isremind 为 1 时隐藏提醒图标
        if (item.getIsremind() == 1){
            is_remind_iv.setVisibility(View.GONE);
        }else{
            is_remind_iv.setVisibility(View.VISIBLE);
        }

        // roletype 为 1 时隐藏删除按钮
        if (Integer.parseInt(item.getRoletype()) == 1){
            deleteText.setVisibility(View.GONE);
        }else {
            deleteText.setVisibility(View.VISIBLE);
        }

        // The row's height is only known once it has been laid out, so the cutline is sized just
        // before the first draw; the sized flag and the removal keep it to one pass per bind.
        helper.itemView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            private boolean sized = false;

            @Override
            public boolean onPreDraw() {
                if (!sized){
                    sized = true;
                    ViewGroup.LayoutParams layoutParams = helper.getView(R.id.bottom_cutline).getLayoutParams();
                    layoutParams.height = helper.itemView.getHeight();
                    helper.getView(R.id.bottom_cutline).setLayoutParams(layoutParams);
                    helper.itemView.getViewTreeObserver().removeOnPreDrawListener(this);
                }
                return true;
            }
        });

        ((SwipeMenuLayout) helper.itemView).setIos(true).setLeftSwipe(true);


        deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnLeftSwipeListener != null) {
                    // The position is read at click time rather than captured at bind, so it
                    // follows inserts and removals made since, and it can be
                    // RecyclerView.NO_POSITION if the row is being removed.
                    mOnLeftSwipeListener.onDel(helper.getAdapterPosition());
                }

            }
        });

        exitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnLeftSwipeListener != null) {
                    // The choice uses the isjoin value of the entry bound to this row, the same
                    // value that set the button label.
                    if (item.getIsjoin() ==1){//退出日程
                        mOnLeftSwipeListener.onExit(helper.getAdapterPosition());
                    }else {//加入日程
                        mOnLeftSwipeListener.onAdd(helper.getAdapterPosition());
                    }
                }
            }
        });

        rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnLeftSwipeListener != null) {
                    mOnLeftSwipeListener.onclick(helper.getAdapterPosition(),item);
                }

            }
        });
    }



    public interface OnStartDialogListener {
        void onStartDialog(View view, CalendarBean.SchedulelistBean item);
    }

    public interface OnStartDragListener {
        void onStartDrag(RecyclerView.ViewHolder viewHolder, boolean flag);
    }

    /**
     * Each callback receives the row's adapter position, and onclick also gets the bound entry so
     * the receiver need not look it up.
     */
    public  interface onLeftSwipeListener{
        void onDel(int poision);
        void onExit(int poision);
        void onAdd(int poision);
        void onclick(int poision,CalendarBean.SchedulelistBean item);

    }

    public onLeftSwipeListener getmOnLeftSwipeListener() {
        return mOnLeftSwipeListener;
    }

    public void setmOnLeftSwipeListener(onLeftSwipeListener mOnLeftSwipeListener) {
        this.mOnLeftSwipeListener = mOnLeftSwipeListener;
    }

    private float x1 = 0;
    private float x2 = 0;
    private float y1 = 0;
    private float y2 = 0;
}
