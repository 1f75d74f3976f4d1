/*
 * Binds each schedule entry into a card with its start time, title, optional repeat text, location
 * and plan name, plus its pictures. One picture goes into a single ImageView. Two or more fill a
 * nested three-column grid backed by a new ScheduleCirclePhotoAdapter. Tapping either opens the
 * photo preview with no delete button. Tapping the title opens ScheduleDetailActivity, passing the
 * entry's id as the scheduleid extra. Both preview paths cast the adapter's context to Activity,
 * so the adapter must run under an Activity context or the cast throws.
 */
package com.gartavan.app.ui.schedule.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartavan.app.R;
import com.gartavan.app.ui.home.bean.CommentPicListBean;
import com.gartavan.app.ui.schedule.activity.ScheduleDetailActivity;
import com.gartavan.app.ui.schedule.bean.SingleScheduleBean;
import com.pridador.app.base.utils.ImageLoader;
import com.pridador.app.base.widget.RecyclyviewItemDecoration.DividerItemDecoration;

import java.util.ArrayList;

import me.iwf.photopicker.PhotoPreview;

public class SingleScheduleAdapter extends BaseQuickAdapter<SingleScheduleBean.SchedulelistBean, BaseViewHolder> {
    public SingleScheduleAdapter() {
        super(R.layout.item_single_schdule);
    }

    private boolean isinit = false;

    @Override
    protected void convert(BaseViewHolder helper, SingleScheduleBean.SchedulelistBean item) {
        TextView mSingleScheduleTime = helper.getView(R.id.single_schedule_time_tv);
        TextView mSingleScheduleCon = helper.getView(R.id.single_schedule_content_tv);
        ImageView mSingleImgIv = helper.getView(R.id.single_img_iv);
        TextView repeat_schedule_tv = helper.getView(R.id.repeat_schedule_tv);

        RecyclerView single_schedule_photo_rv = helper.getView(R.id.single_schedule_photo_rv);
        TextView single_schedule_position_tv = helper.getView(R.id.single_schedule_position_tv);
        TextView single_planname__tv = helper.getView(R.id.single_planname__tv);
        ImageView single_schedule_img = helper.getView(R.id.single_schedule_img);

        // A new three-span GridLayoutManager is set on every bind and replaces the one the
        // recycled row had.
        single_schedule_photo_rv.setLayoutManager(new GridLayoutManager(single_schedule_photo_rv.getContext(), 3));
        // The 5-by-5 spacing divider is added only when the grid has no decoration yet, so a
        // recycled row does not gain extra spacing with each bind.
        if (single_schedule_photo_rv.getItemDecorationCount() > 0) {
            if (single_schedule_photo_rv.getItemDecorationAt(0) == null) {
                DividerItemDecoration mDivider = new DividerItemDecoration(5, 5);
                single_schedule_photo_rv.addItemDecoration(mDivider);
            }
        } else {
            DividerItemDecoration mDivider = new DividerItemDecoration(5, 5);
            single_schedule_photo_rv.addItemDecoration(mDivider);
        }
        // Each bind creates a new inner adapter, so pictures from a previously bound entry never
        // show on this row. It is filled below only when there are two or more pictures.
        ScheduleCirclePhotoAdapter mAdapter = new ScheduleCirclePhotoAdapter();
        single_schedule_photo_rv.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Using the 3rd party library
                ArrayList<String> list = new ArrayList<>();
                // Gathers every picture URL from the inner adapter so the preview can page through
                // all of them from the tapped position. For example, tapping the third of four
                // thumbnails opens at index 2.
                for (CommentPicListBean bean : mAdapter.getData()
                ) {
                    list.add(bean.getPic());
                }
                PhotoPreview.builder()
                        .setPhotos(list)
                        .setShowDeleteButton(false)
                        .setCurrentItem(position)
                        .start((Activity) mContext);
            }
        });
        // This view is visible only when piclist has exactly one entry, so index 0 is the picture
        // it shows.
        mSingleImgIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> list = new ArrayList<>();
                list.add(item.getPiclist().get(0).getPic());
                PhotoPreview.builder()
                        .setPhotos(list)
                        .setShowDeleteButton(false)
                        .setCurrentItem(0)
                        .start((Activity) mContext);
            }
        });
        String repeatoptiontext = item.getRepeatoptiontext();
        repeat_schedule_tv.setText(repeatoptiontext);
        // TextUtils.isEmpty treats null and empty text alike, so the repeat label is hidden in
        // both cases.
        repeat_schedule_tv.setVisibility(!TextUtils.isEmpty(repeatoptiontext)?View.VISIBLE:View.GONE);
        mSingleScheduleTime.setText(item.getStarttime());
        mSingleScheduleCon.setText(item.getTitle());

        if (!TextUtils.isEmpty(item.getPosition())) {
            single_schedule_position_tv.setVisibility(View.VISIBLE);
            single_schedule_position_tv.setText(item.getPosition());
        } else {
            single_schedule_position_tv.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(item.getPlanname())) {
            single_planname__tv.setVisibility(View.VISIBLE);
            single_planname__tv.setText(item.getPlanname());
        } else {
            single_planname__tv.setVisibility(View.GONE);
        }

        // Both a null and an empty picture list hide the single image.
        if (item.getPiclist() != null && item.getPiclist().size() > 0) {
            if (item.getPiclist().size() == 1) {
                mSingleImgIv.setVisibility(View.VISIBLE);
                single_schedule_photo_rv.setVisibility(View.GONE);
                ImageLoader.getDefaultInstance().loadUrl(item.getPiclist().get(0).getPic(), mSingleImgIv);
            } else {
                mSingleImgIv.setVisibility(View.GONE);
                single_schedule_photo_rv.setVisibility(View.VISIBLE);
                // replaceData swaps in this entry's pictures and refreshes the grid.
                mAdapter.replaceData(item.getPiclist());
            }
        } else {
            mSingleImgIv.setVisibility(View.GONE);
        }
        // Only the title, not the whole card, opens the detail screen.
        helper.getView(R.id.single_schedule_content_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ScheduleDetailActivity.class);
                intent.putExtra("scheduleid", item.getScheduleId());
                mContext.startActivity(intent);

            }
        });
    }

}
