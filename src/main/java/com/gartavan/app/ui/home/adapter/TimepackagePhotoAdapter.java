/*
 * Binds comment pictures to image views, loading each item's pic URL through the shared
 * ImageLoader into the schedule_detail_photo view of its own layout; no click handling is set
 * here.
 */
package com.gartavan.app.ui.home.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartavan.app.R;
import com.gartavan.app.ui.home.bean.CommentPicListBean;
import com.pridador.app.base.utils.ImageLoader;

public class TimepackagePhotoAdapter extends BaseQuickAdapter<CommentPicListBean, BaseViewHolder> {
    public TimepackagePhotoAdapter() {
        super(R.layout.schedule_detail_photo);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentPicListBean item) {
        ImageView iv = helper.getView(R.id.schedule_detail_photo);
        ImageLoader.getDefaultInstance().loadUrl(item.getPic(),iv);
    }
}
