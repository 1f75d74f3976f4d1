package com.gartavan.app.ui.schedule.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartavan.app.R;
import com.gartavan.app.ui.home.bean.CommentPicListBean;
import com.pridador.app.base.utils.ImageLoader;

/**
 * Fills the three-column picture grid of a schedule row, loading each picture's URL into one image
 * view.
 */
public class ScheduleCirclePhotoAdapter extends BaseQuickAdapter<CommentPicListBean, BaseViewHolder> {

    public ScheduleCirclePhotoAdapter() {
        super(R.layout.schedule_circle_photo);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentPicListBean item) {
        ImageView imageView = helper.getView(R.id.schedule_circle_photo);
        ImageLoader.getDefaultInstance().loadUrl(item.getPic(),imageView);
    }
}
