/*
 * Displays time packages as read-only rows: logo with all corners rounded at radius 10, name,
 * category, schedule count with a counter suffix, and intro text. It binds the same bean type as
 * TimePackageManageAdapter but adds no click handlers, edit or delete actions, or divider
 * handling.
 */
package com.gartavan.app.ui.home.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartavan.app.R;
import com.gartavan.app.ui.home.bean.TimePackageManageListBean;
import com.pridador.app.base.utils.ImageLoader;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class TimePackagerAdapter extends BaseQuickAdapter<TimePackageManageListBean.TimepackagelistBean, BaseViewHolder> {
    public TimePackagerAdapter() {
        super(R.layout.item_time_packager);
    }
    @Override
    protected void convert(BaseViewHolder helper, TimePackageManageListBean.TimepackagelistBean item) {
        ImageView imageView = helper.getView(R.id.img_head);
        TextView txt_name = helper.getView(R.id.name_tv);
        TextView txt_sort = helper.getView(R.id.sort_tv);
        TextView txt_day = helper.getView(R.id.day_tv);
        TextView txt_content = helper.getView(R.id.content_tv);
        ImageLoader.getDefaultInstance().loadUrlTransformed(item.getLogo(), imageView, RoundedCornersTransformation.CornerType.ALL, 10);
        txt_name.setText(item.getPackagename());
        txt_sort.setText(item.getCatename());
        // Although the view is named for days, it shows the schedule count.
        txt_day.setText(item.getSchedulenum()+"个");
        txt_content.setText(item.getIntro());
    }
}
