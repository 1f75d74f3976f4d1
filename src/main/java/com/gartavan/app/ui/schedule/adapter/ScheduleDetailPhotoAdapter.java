/*
 * Shows a schedule's pictures on its detail screen, loading each picture's URL into one image view
 * per item.
 */
package com.gartavan.app.ui.schedule.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartavan.app.R;
import com.gartavan.app.ui.home.bean.CommentPicListBean;
import com.pridador.app.base.utils.ImageLoader;

public class ScheduleDetailPhotoAdapter extends BaseQuickAdapter<CommentPicListBean, BaseViewHolder> {

    public ScheduleDetailPhotoAdapter() {
        super(R.layout.schedule_detail_photo);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentPicListBean item) {
        ImageView imageView = helper.getView(R.id.schedule_detail_photo);
        ImageLoader.getDefaultInstance().loadUrl(item.getPic(),imageView);
    }
}
