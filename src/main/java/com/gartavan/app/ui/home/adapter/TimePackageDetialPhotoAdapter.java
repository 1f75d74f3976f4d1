/*
 * Binds each photo entry of a schedule day to an image view by loading its pic URL through the
 * shared ImageLoader; it is the grid adapter used inside the schedule rows and has no click
 * handling of its own.
 */
package com.gartavan.app.ui.home.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartavan.app.R;
import com.gartavan.app.ui.home.bean.TimePackageDetailBean;
import com.pridador.app.base.utils.ImageLoader;

public class TimePackageDetialPhotoAdapter extends BaseQuickAdapter<TimePackageDetailBean.TimepackageschedulelistBean.TimepackagedayBean.PiclistBean, BaseViewHolder> {

    public TimePackageDetialPhotoAdapter() {
        super(R.layout.timepackage_detail_photo);
    }

    @Override
    protected void convert(BaseViewHolder helper, TimePackageDetailBean.TimepackageschedulelistBean.TimepackagedayBean.PiclistBean item) {
        ImageView iv = helper.getView(R.id.schedule_detail_photo);
        ImageLoader.getDefaultInstance().loadUrl(item.getPic(),iv);
    }
}
