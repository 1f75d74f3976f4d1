/*
 * Displays a calendar's schedules in a RecyclerView backed by the list passed to the constructor,
 * which stays shared with the caller (getData returns that same reference). While isshowmore is
 * true and the list is not empty, one footer row follows the last schedule. Each schedule row is a
 * SwipeMenuLayout whose hidden menu offers join or quit and delete, reported by position through
 * onSwipeMenuClick; tapping the row's content opens ScheduleDetailActivity. The menu buttons call
 * the swipe listener directly, so setOnSwipeMenuClick must be called before they can be tapped.
 */
package com.gartavan.app.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.gartavan.app.R;
import com.gartavan.app.ui.home.bean.CalendarAllBean;
import com.gartavan.app.ui.schedule.activity.ScheduleDetailActivity;

import java.util.List;

public class CalendarScheduleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnItemClickListener onItemClickListener;
    private static final int TYPE_ITEM = 0;    //普通Item View
    private static final int TYPE_FOOTER = 1;  //底部FootView
    public interface OnItemClickListener {
        void onItemClick(View view, int position);//单击
        void onItemLongClick(View view, int position);//长按事件
    }
    private Context mContext;
    private List<CalendarAllBean.SchedulelistBean> data;
    /**
     * Starts true, so the footer shows until setIsshowmore(false) is called.
     */
    private boolean isshowmore=true;

    public CalendarScheduleAdapter(Context context, List<CalendarAllBean.SchedulelistBean> datas) {
        mContext = context;
        this.data = datas;
    }
    public interface onSwipeMenuClick{
        void onDeleteClick(int position);
        void onQuitClick(int position);
    }

    private onSwipeMenuClick mOnSwipeMenuClick;

    public void setOnSwipeMenuClick(onSwipeMenuClick onSwipeMenuClick) {
        mOnSwipeMenuClick = onSwipeMenuClick;
    }

    public void setIsshowmore(boolean isshowmore) {
        this.isshowmore = isshowmore;
        // A full refresh is needed because toggling changes both the item count and the view type
        // of the last position.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public List<CalendarAllBean.SchedulelistBean> getData() {
        return data;
    }

    @Override
    public int getItemCount() {
        if(isshowmore){
            // An empty list gives 0 rather than 1, so the footer never appears alone; for example,
            // 3 schedules give 4 rows, with the footer at position 3.
            return data.size() == 0 ? 0 : data.size() + 1;
        }else {
            return data.size();
        }

    }

    @Override
    public int getItemViewType(int position) {
        if(isshowmore) {
            // Position p is the last row when p + 1 equals the count; with 3 schedules the count
            // is 4, so position 3 maps to TYPE_FOOTER and positions 0 to 2 map to items.
            int postion = position + 1;
            if (postion == getItemCount()) {
                return TYPE_FOOTER;
            } else {
                return TYPE_ITEM;
            }
        }else{
            return TYPE_ITEM;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only ever returns TYPE_ITEM or TYPE_FOOTER, so the trailing null is
        // reached by no view type this adapter produces.
        if (viewType == TYPE_ITEM) {
            View mItemView = LayoutInflater.from(mContext).inflate(R.layout.group_article_content, parent, false);
            return new ItemViewHolder(mItemView);
        } else if (viewType == TYPE_FOOTER) {
            View mFootView = LayoutInflater.from(mContext).inflate(R.layout.view_footer, parent, false);
            return new FootViewHolder(mFootView);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // Footer holders get no binding; the footer shows its layout as inflated.
        if (viewHolder instanceof ItemViewHolder) {
            // The adapter position indexes data directly, which holds because the footer, when
            // present, is always after the last schedule.
            final CalendarAllBean.SchedulelistBean item = data.get(position);
            ItemViewHolder holder = (ItemViewHolder) viewHolder;
            // The title view is hidden on every row in this list.
            holder.tvtitletv.setVisibility(View.GONE);
            holder.timetv.setText(item.getStarttime());
            holder.contenttv.setText(item.getTitle());

            // Both branches set the visibility, because a recycled row would otherwise keep the
            // state of the schedule it showed before.
            if(item.getIsjoin()==1){  //1是已经加入
                holder.statustv.setVisibility(View.GONE);
            }else{
                holder.statustv.setVisibility(View.VISIBLE);
            }

            // The remind icon is shown only when isremind is not 1.
            if(item.getIsremind()==1) {
                holder.notifytv.setVisibility(View.GONE);
            }else {
                holder.notifytv.setVisibility(View.VISIBLE);
            }
            //处理侧滑
            ((SwipeMenuLayout) holder.itemView).setIos(true).setLeftSwipe(true);
            // For joined schedules, role types "2" and "3" show both quit and delete, while "1"
            // shows only quit. Role type is compared as a string here.
            if(item.getIsjoin()==1) {
                holder.quittv.setText("退出日程");
                if(item.getRoletype().equals("2")||item.getRoletype().equals("3")){
                    holder.quittv.setVisibility(View.VISIBLE);
                    holder.deletetv.setVisibility(View.VISIBLE);
                }else if(item.getRoletype().equals("1")){
                    holder.quittv.setVisibility(View.VISIBLE);
                    holder.deletetv.setVisibility(View.GONE);
                }
            }else{
                // The same button becomes the join action for schedules not yet joined, and it
                // still reports through onQuitClick, so the listener has to check isjoin to tell
                // join from quit.
                holder.quittv.setText("加入日程");
                holder.quittv.setVisibility(View.VISIBLE);
                holder.deletetv.setVisibility(View.GONE);
            }
            holder.quittv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is the one captured when the row was bound, not re-read at tap
                    // time.
                    mOnSwipeMenuClick.onQuitClick(position);
                }
            });
            holder.deletetv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnSwipeMenuClick.onDeleteClick(position);
                }
            });


            holder.contentrl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail screen receives only the schedule id and is started from the
                    // adapter's Context.
                    Intent intent=new Intent(mContext, ScheduleDetailActivity.class);
                    intent.putExtra("scheduleid", item.getScheduleid());
                    mContext.startActivity(intent);
                }
            });



        }
    }

    /**
     * Looks up each row's child views once when the row is inflated, so binding does not search
     * the view tree again.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        View itemview;
        TextView timetv;
        TextView contenttv;
        TextView statustv;
        ImageView notifytv;
        TextView tvtitletv;
        TextView quittv;
        TextView deletetv;
        RelativeLayout contentrl;

        public ItemViewHolder(View itemview) {
            super(itemview);
            this.itemview = itemview;
            timetv = (TextView) itemview.findViewById(R.id.tv_date);
            contenttv = (TextView) itemview.findViewById(R.id.tv_calendar_content);
            statustv = (TextView) itemview.findViewById(R.id.not_join_tv);
            notifytv = (ImageView) itemview.findViewById(R.id.is_remind_iv);
            tvtitletv = (TextView) itemview.findViewById(R.id.tv_title);
            quittv = (TextView) itemview.findViewById(R.id.exit_schedule_tv);
            deletetv = (TextView) itemview.findViewById(R.id.delete_schedule_tv);
            contentrl = (RelativeLayout) itemview.findViewById(R.id.content_rl);
        }


    }

    static class FootViewHolder extends RecyclerView.ViewHolder {
        public FootViewHolder(View view){
            super(view);
        }
    }
}
