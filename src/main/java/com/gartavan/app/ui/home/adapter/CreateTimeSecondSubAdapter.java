/*
 * Binds one timed entry of a day's schedule to a row. Start time, title, remarks, links and
 * position go into text views, and the entry's picture list fills a nested three-column grid
 * backed by a fresh TimepackagePhotoAdapter. Taps on the delete icon and on the whole row go to
 * the registered OnTimeSubAdapterListener, if one is set, along with the row's entry. After
 * layout, a one-shot pre-draw pass sizes the vertical timeline view to the row's measured height.
 */
package com.gartavan.app.ui.home.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartavan.app.R;
import com.gartavan.app.ui.home.bean.TimepacageDayScheduleBean;
import com.pridador.app.base.widget.RecyclyviewItemDecoration.DividerItemDecoration;

public class CreateTimeSecondSubAdapter extends BaseQuickAdapter<TimepacageDayScheduleBean.TimepackageschedulelistBean.TimepackagedayBean, BaseViewHolder> {
    /**
     * Receives the delete and row-tap callbacks; while it is null, both taps do nothing.
     */
    private OnTimeSubAdapterListener mOnTimeSubAdapterListener;

    public CreateTimeSecondSubAdapter() {
        super(R.layout.item_create_timepackage_sub);


    }

    public void setmOnTimeSubAdapterListener(OnTimeSubAdapterListener mOnTimeSubAdapterListener) {
        this.mOnTimeSubAdapterListener = mOnTimeSubAdapterListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, TimepacageDayScheduleBean.TimepackageschedulelistBean.TimepackagedayBean item) {
        TextView timeTv = helper.getView(R.id.time_tv);
        TextView titleTv = helper.getView(R.id.title_tv);
        TextView contentTv = helper.getView(R.id.content_tv);
        TextView linkTv = helper.getView(R.id.link_tv);
        TextView addressTv = helper.getView(R.id.address_tv);
        RecyclerView recyclerView = helper.getView(R.id.timepackage_photo_rv);
        // A new three-column layout manager is set on every bind, replacing whatever the recycled
        // row held before.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        // Rows are recycled, so the decoration is added only on the first bind; adding it on every
        // bind would stack one more decoration per reuse.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new DividerItemDecoration(8, 8));
        }
        // A new photo adapter starts empty, so an entry with a null or empty picture list shows no
        // photos instead of the previous row's.
        TimepackagePhotoAdapter timepackagePhotoAdapter = new TimepackagePhotoAdapter();
        recyclerView.setAdapter(timepackagePhotoAdapter);

        timeTv.setText(item.getStarttime());
        titleTv.setText(item.getTitle());
        contentTv.setText(item.getRemarks());
        linkTv.setText(item.getLinks());
        addressTv.setText(item.getPosition());
        if (item.getPiclist() != null && item.getPiclist().size() > 0)
        timepackagePhotoAdapter.replaceData(item.getPiclist());

        // The listener is replaced on each bind, so a recycled row always reports the entry it
        // currently shows.
        helper.getView(R.id.delete_iv)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnTimeSubAdapterListener != null) {
                            mOnTimeSubAdapterListener.onDelete(item);
                        }

                    }
                });
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnTimeSubAdapterListener != null) {
                    mOnTimeSubAdapterListener.onitemclick(item);
                }

            }
        });

        // Stretch the vertical timeline to the item's measured height
        helper.itemView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removing itself first makes this run once per bind instead of on every frame.
                // Returning false cancels the current draw, so the next pass uses the new line
                // height.
                helper.itemView.getViewTreeObserver().removeOnPreDrawListener(this);
                ViewGroup.LayoutParams vl = helper.getView(R.id.vertical_cutline).getLayoutParams();
                vl.height = helper.itemView.getHeight();
                helper.getView(R.id.vertical_cutline).setLayoutParams(vl);
                return false;
            }
        });

    }

    /**
     * Each callback receives the entry bound to the row that was tapped.
     */
    public interface OnTimeSubAdapterListener {

        void onDelete(TimepacageDayScheduleBean.TimepackageschedulelistBean.TimepackagedayBean bean);

        void onitemclick(TimepacageDayScheduleBean.TimepackageschedulelistBean.TimepackagedayBean bean);


    }
}
