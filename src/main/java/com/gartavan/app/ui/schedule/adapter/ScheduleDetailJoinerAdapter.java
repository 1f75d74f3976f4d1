/*
 * Shows the avatars of a schedule's top users, loading each avatar URL as a circular image into
 * one cell.
 */
package com.gartavan.app.ui.schedule.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartavan.app.R;
import com.gartavan.app.ui.schedule.bean.ScheduleBean;
import com.pridador.app.base.utils.ImageLoader;

public class ScheduleDetailJoinerAdapter extends BaseQuickAdapter<ScheduleBean.TopusersBean, BaseViewHolder> {

    public ScheduleDetailJoinerAdapter() {
        super(R.layout.item_schedule_detail_joiner);
    }

    @Override
    protected void convert(BaseViewHolder helper, ScheduleBean.TopusersBean item) {
        ImageView imageView = helper.getView(R.id.schedule_detail_photo);
        ImageLoader.getDefaultInstance().loadCircleUrl(item.getAvatarurl(),imageView);
    }
}
