/*
 * Binds one day's schedule entries into list rows: each row shows start time, title, and the
 * optional remarks, links and position, hiding any that are empty. Each row also hosts a
 * three-column photo grid backed by a fresh TimePackageDetialPhotoAdapter, and tapping a photo
 * opens a full-screen preview of that row's photos starting at the tapped one. After layout, a
 * vertical line in the row is resized to the row's full height.
 */
package com.gartavan.app.ui.home.adapter;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartavan.app.R;
import com.gartavan.app.ui.home.bean.TimePackageDetailBean;
import com.pridador.app.base.widget.RecyclyviewItemDecoration.DividerItemDecoration;

import java.util.ArrayList;

import me.iwf.photopicker.PhotoPreview;

public class TimePackageDetailScheduleAdapter extends BaseQuickAdapter<TimePackageDetailBean.TimepackageschedulelistBean.TimepackagedayBean, BaseViewHolder> {
    /**
     * Holds the photo adapter of the most recently bound row; each bind replaces it, so it does
     * not belong to any particular row.
     */
    private TimePackageDetialPhotoAdapter mAdapter;
    public TimePackageDetailScheduleAdapter() {
        super(R.layout.item_time_detail_sub);
    }

    @Override
    protected void convert(BaseViewHolder helper, TimePackageDetailBean.TimepackageschedulelistBean.TimepackagedayBean item) {
        TextView timeTv = helper.getView(R.id.day_schedule_time_tv);
        TextView titleTv = helper.getView(R.id.day_schedule_title_tv);
        TextView contentTv = helper.getView(R.id.day_schedule_content_tv);
        TextView linksTv = helper.getView(R.id.day_schedule_links_tv);
        TextView positionTv = helper.getView( R.id.day_schedule_position_tv);
        RecyclerView recyclerView = helper.getView( R.id.day_schedule_photo_rv);
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 3));
        recyclerView.getLayoutManager().setMeasuredDimension(120,120);
        recyclerView.getLayoutManager().setAutoMeasureEnabled(false);
        // Row views are recycled, so the tag marks a grid that already has its 20-by-20 spacing
        // decoration; without the check every rebind would add another decoration and the gaps
        // would keep growing.
        if (recyclerView.getTag(R.id.day_schedule_photo_rv) == null) {
            recyclerView.addItemDecoration(new DividerItemDecoration(20,20));
            recyclerView.setTag(R.id.day_schedule_photo_rv, Boolean.TRUE);
        }
        mAdapter = new TimePackageDetialPhotoAdapter();
        recyclerView.setAdapter(mAdapter);
        recyclerView.clearAnimation();
        mAdapter.replaceData(item.getPiclist());
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ArrayList<String> list = new ArrayList<>();
                // Photo URLs are gathered from the clicked adapter in its own order, so the tapped
                // position points at the same photo in the preview list.
                for (TimePackageDetailBean.TimepackageschedulelistBean.TimepackagedayBean.PiclistBean piclistBean : ((TimePackageDetialPhotoAdapter) adapter).getData()) {
                    list.add(piclistBean.getPic());
                }
                // The preview is started from mContext cast to Activity, so this adapter must be
                // given an Activity as its context.
                PhotoPreview.builder()
                        .setPhotos(list)
                        .setShowDeleteButton(false)
                        .setCurrentItem(position)
                        .start((Activity) mContext);
            }
        });

        timeTv.setText(item.getStarttime());
        titleTv.setText(item.getTitle());
        if (!TextUtils.isEmpty(item.getRemarks())) {
            contentTv.setVisibility(View.VISIBLE);
            contentTv.setText(item.getRemarks());
        } else {
            contentTv.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.getLinks())) {
            linksTv.setVisibility(View.VISIBLE);
            linksTv.setText(item.getLinks());
        } else {
            linksTv.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.getPosition())) {
            positionTv.setVisibility(View.VISIBLE);
            positionTv.setText(item.getPosition());
        } else {
            positionTv.setVisibility(View.GONE);
        }
        // Stretch the vertical line to the item's height once it has been laid out
        helper.itemView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            private boolean isinit = false;
            @Override
            public boolean onPreDraw() {
                if (!isinit){
                    // The flag and the listener removal together limit the resize to the first
                    // pre-draw after binding, when the row's height is known; later passes fall
                    // through and return true so drawing is never cancelled.
                    isinit = true;
                    ViewGroup.LayoutParams layoutParams = helper.getView(R.id.vertical_cutline).getLayoutParams();
                    int height = helper.itemView.getHeight();
                    layoutParams.height = height;
                    helper.getView(R.id.vertical_cutline).setLayoutParams(layoutParams);
                    helper.itemView.getViewTreeObserver().removeOnPreDrawListener(this);
                }
                return true;
            }
        });
    }
}
