/*
 * Shows a list of schedule entries, each with its time, title, repeat text, position, plan name
 * and pictures, and can add one footer row after the last entry. The footer is controlled by
 * isshowmore: getItemCount adds the extra row and getItemViewType marks the last position as the
 * footer. onBindViewHolder fills only entry rows. It picks a single image or a three-column nested
 * grid from the picture count. It wires taps to a full-screen photo preview or to the schedule
 * detail screen. The list passed to the constructor is the one the adapter reads, so callers
 * change it and then notify.
 */
package com.gartavan.app.ui.schedule.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gartavan.app.R;
import com.gartavan.app.ui.home.bean.CommentPicListBean;
import com.gartavan.app.ui.schedule.activity.ScheduleDetailActivity;
import com.gartavan.app.ui.schedule.bean.SingleScheduleBean;
import com.pridador.app.base.utils.ImageLoader;
import com.pridador.app.base.widget.RecyclyviewItemDecoration.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPreview;

public class RefreshRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    private Context mContext;
    /**
     * The constructor stores the caller's list itself, not a copy, so entries the caller adds or
     * removes show up after a notify call.
     */
    private List<SingleScheduleBean.SchedulelistBean> data;

    /**
     * When true, a footer row follows the entries. The setter rebinds everything because the row
     * count and the last row's type both change.
     */
    private boolean isshowmore=true;
    public void setIsshowmore(boolean isshowmore){
        this.isshowmore=isshowmore;
        notifyDataSetChanged();
    }
    public RefreshRecycleAdapter(Context context, List<SingleScheduleBean.SchedulelistBean> list) {
        this.mContext = context;
        this.data = list;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int postion);

        void onItemLongClick(View view, int postion);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        // With the footer on, 5 entries give 6 rows, but an empty list gives 0 rows, so no footer
        // shows on its own. With the footer off, 5 entries give 5 rows.
        return isshowmore==true ? (data.size() == 0 ? 0 : data.size() + 1) : data.size()+0;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is the footer, and only while isshowmore is true. For example,
        // with 5 entries and the footer on, position 5 is TYPE_FOOTER and positions 0 to 4 are
        // TYPE_ITEM.
        return isshowmore==true ? (position + 1 == getItemCount() ? TYPE_FOOTER : TYPE_ITEM) : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type picks the layout: an entry row or the footer view.
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_single_schdule, parent, false);
            RecyclerView.ViewHolder viewHolder = new ItemViewHolder(view);
            return viewHolder;
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.view_footer, parent, false);
            RecyclerView.ViewHolder viewHolder = new FootViewHolder(view);
            return viewHolder;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            // Indexing data here is in range because the footer position gets a FootViewHolder and
            // skips this branch.
            final SingleScheduleBean.SchedulelistBean item=data.get(position);
            ItemViewHolder vh = (ItemViewHolder) holder;

            // The nested picture grid always uses three columns and gets a new layout manager on
            // every bind.
            vh.photorv.setLayoutManager(new GridLayoutManager(vh.photorv.getContext(), 3));
            // A divider is added only when the grid holds no decoration at index 0. This keeps a
            // recycled holder from gathering one more divider on each rebind.
            if (vh.photorv.getItemDecorationCount() > 0) {
                if (vh.photorv.getItemDecorationAt(0) == null) {
                    vh.photorv.addItemDecoration(new DividerItemDecoration(5, 5));
                }
            } else {
                vh.photorv.addItemDecoration(new DividerItemDecoration(5, 5));
            }
            // A new photo adapter is made on every bind, and the click handler below captures it
            // so it previews that adapter's current pictures.
            final ScheduleCirclePhotoAdapter mAdapter = new ScheduleCirclePhotoAdapter();
            vh.photorv.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Collects every picture URL in the grid so the preview can swipe through all
                    // of them, opening at the tapped index. The preview starts from mContext cast
                    // to Activity, so the adapter must be built with an Activity.
                    ArrayList<String> arrayList = new ArrayList<>();
                    for (CommentPicListBean bean : mAdapter.getData()) {
                        arrayList.add(bean.getPic());
                    }
                    PhotoPreview.builder()
                            .setPhotos(arrayList)
                            .setShowDeleteButton(false)
                            .setCurrentItem(position)
                            .start((Activity) mContext);
                }
            });
            // Previews only the first picture, which matches the case where this view is shown:
            // exactly one picture.
            vh.singleimeiv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> arrayList = new ArrayList<>();
                    arrayList.add(item.getPiclist().get(0).getPic());
                    PhotoPreview.builder()
                            .setPhotos(arrayList)
                            .setShowDeleteButton(false)
                            .setCurrentItem(0)
                            .start((Activity) mContext);
                }
            });

            // The repeat label is hidden when its text is null or empty.
            String repeatoption = item.getRepeatoptiontext();
            vh.repeatcontenttv.setText(item.getRepeatoptiontext());
            vh.repeatcontenttv.setVisibility(TextUtils.isEmpty(repeatoption) ? View.GONE : View.VISIBLE);
            vh.scheduletimetv.setText(item.getStarttime());
            vh.schedulecontenttv.setText(item.getTitle());
            // Visibility is set in both branches because holders are recycled, and a row could
            // otherwise keep the state of an earlier entry.
            if(!TextUtils.isEmpty(item.getPosition())){
                vh.schedulepositiontv.setVisibility(View.VISIBLE);
                vh.schedulepositiontv.setText(item.getPosition());
            }
            else{
                vh.schedulepositiontv.setVisibility(View.GONE);
            }
            // Same show-or-hide rule as the position label, applied to the plan name.
            if(!TextUtils.isEmpty(item.getPlanname())){
                vh.plannametv.setVisibility(View.VISIBLE);
                vh.plannametv.setText(item.getPlanname());
            }
            else{
                vh.plannametv.setVisibility(View.GONE);
            }
            // One picture loads into the single image view and hides the grid. Two or more fill
            // the grid and hide the single image. No pictures hides only the single image.
            if (item.getPiclist() != null && item.getPiclist().size() > 0) {
                if (item.getPiclist().size() == 1) {
                    vh.singleimeiv.setVisibility(View.VISIBLE);
                    vh.photorv.setVisibility(View.GONE);
                    ImageLoader.getDefaultInstance().loadUrl(item.getPiclist().get(0).getPic(), vh.singleimeiv);
                } else {
                    vh.singleimeiv.setVisibility(View.GONE);
                    vh.photorv.setVisibility(View.VISIBLE);
                    mAdapter.replaceData(item.getPiclist());
                }
            } else {
                vh.singleimeiv.setVisibility(View.GONE);
            }
            // Tapping the row opens the detail screen, passing the schedule id under the
            // "scheduleid" extra.
            vh.itemview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //跳转到详情
                    Intent intent = new Intent(mContext,ScheduleDetailActivity.class);
                    intent.putExtra("scheduleid",item.getScheduleId());
                    mContext.startActivity(intent);

                }
            });

        }



    }

    /**
     * Holds the footer view. Nothing is bound to it in onBindViewHolder.
     */
    static class FootViewHolder extends RecyclerView.ViewHolder{
        public FootViewHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * Looks up each child view once when the holder is created, so binding does not repeat
     * findViewById.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        View itemview;
        ImageView typeiv;
        TextView scheduletimetv;
        TextView schedulecontenttv;
        TextView repeatcontenttv;
        ImageView singleimeiv;
        RecyclerView photorv;
        TextView schedulepositiontv,plannametv;
        public ItemViewHolder(View itemView) {
            super(itemView);
            itemview = itemView;
            //类型
            typeiv = (ImageView) itemview.findViewById(R.id.single_schedule_img);
            //日期
            scheduletimetv = (TextView) itemView.findViewById(R.id.single_schedule_time_tv);
            //内容
            schedulecontenttv = (TextView) itemView.findViewById(R.id.single_schedule_content_tv);
            singleimeiv = (ImageView) itemView.findViewById(R.id.single_img_iv);
            repeatcontenttv = (TextView) itemView.findViewById(R.id.repeat_schedule_tv);
            photorv = (RecyclerView) itemView.findViewById(R.id.single_schedule_photo_rv);
            schedulepositiontv = (TextView) itemView.findViewById(R.id.single_schedule_position_tv);
            plannametv = (TextView) itemView.findViewById(R.id.single_planname__tv);
        }
    }
}
