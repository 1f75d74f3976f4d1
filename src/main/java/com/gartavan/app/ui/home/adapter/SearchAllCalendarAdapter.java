/*
 * Binds search-result calendars into the friend search row layout, using the plan logo as a
 * circular image and the plan name as the label.
 */
package com.gartavan.app.ui.home.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartavan.app.R;
import com.gartavan.app.ui.home.bean.SearchAllBean;
import com.pridador.app.base.utils.ImageLoader;

public class SearchAllCalendarAdapter extends BaseQuickAdapter<SearchAllBean.PlanlistBean, BaseViewHolder> {

    public SearchAllCalendarAdapter() {
        // Shares the friend row layout, so the view ids below are those of a friend entry.
        super(R.layout.item_search_all_friend);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchAllBean.PlanlistBean item) {

        ImageView friend_head_iv = (ImageView) helper.getView(R.id.friend_head_iv);
        TextView friend_name_tv = (TextView) helper.getView(R.id.friend_name_tv);


        ImageLoader.getDefaultInstance().loadCircleUrl(item.getPlanlogo(),friend_head_iv);

        friend_name_tv.setText(item.getPlanname());


    }
}
