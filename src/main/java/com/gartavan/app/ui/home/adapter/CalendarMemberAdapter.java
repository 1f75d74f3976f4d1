/*
 * Shows each calendar member as an avatar with corners rounded by 10 on all sides, next to the
 * member's nickname. Rows have no click handling, and the adapter keeps no state beyond its data
 * list.
 */
package com.gartavan.app.ui.home.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartavan.app.R;
import com.gartavan.app.ui.home.bean.CalendarMemberBean;
import com.pridador.app.base.utils.ImageLoader;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class CalendarMemberAdapter extends BaseQuickAdapter<CalendarMemberBean.PlanuserlistBean, BaseViewHolder> {

    public CalendarMemberAdapter() {
        super(R.layout.item_calendar_all_member);
    }

    @Override
    protected void convert(BaseViewHolder helper, final CalendarMemberBean.PlanuserlistBean item) {
        ImageView pohotIv=helper.getView(R.id.schedule_detail_photo);
        TextView nameTv=helper.getView(R.id.name_tv);

        ImageLoader.getDefaultInstance().loadUrlTransformed(item.getAvatarurl(),pohotIv, RoundedCornersTransformation.CornerType.ALL,10);
        nameTv.setText(item.getNickname());

    }

}
