/*
 * Binds search-result schedules into rows with start time and title, plus a status label and a
 * reminder icon shown or hidden from two flags.
 */
package com.gartavan.app.ui.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartavan.app.R;
import com.gartavan.app.ui.home.bean.SearchAllBean;

public class SearchAllScheduleAdapter extends BaseQuickAdapter<SearchAllBean.SchedulelistBean, BaseViewHolder> {

    public SearchAllScheduleAdapter() {
        super(R.layout.item_search_all_schedule);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchAllBean.SchedulelistBean item) {

        TextView time_tv = (TextView) helper.getView(R.id.time_tv);
        TextView content_tv = (TextView) helper.getView(R.id.content_tv);
        TextView status_tv = (TextView) helper.getView(R.id.status_tv);
        ImageView notify_iv = (ImageView) helper.getView(R.id.notify_iv);

        time_tv.setText(item.getStarttime());
        content_tv.setText(item.getTitle());

        // isjoin 1 hides the status label and any other value shows it; both branches run because
        // rows are reused.
        if(item.getIsjoin() == 1){//参加
            status_tv.setVisibility(View.GONE);
        }else{
            status_tv.setVisibility(View.VISIBLE);
        }

        // isremind 1 hides the reminder icon and any other value shows it.
        if(item.getIsremind() == 1){
            notify_iv.setVisibility(View.GONE);
        }else{
            notify_iv.setVisibility(View.VISIBLE);
        }


    }
}
