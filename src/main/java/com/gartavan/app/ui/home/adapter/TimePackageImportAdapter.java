/*
 * Shows categories of plans to import, each row holding a vertical list of that category's plans
 * in its own TimePackageImportSubAdapter. A check event from any nested list is relayed outward
 * through the single CheckboxClickListen set on this adapter, carrying the checked plan.
 */
package com.gartavan.app.ui.home.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartavan.app.R;
import com.gartavan.app.ui.home.bean.CalendarImportBean;

public class TimePackageImportAdapter extends BaseQuickAdapter<CalendarImportBean.CateplanlistBean, BaseViewHolder> {

    /**
     * Refers only to the sub-adapter of the last bound row; every bind creates a new one.
     */
    private TimePackageImportSubAdapter mAdapter;
    private CheckboxClickListen onCheckboxClickListen;

    public void setOnCheckboxClickListen(CheckboxClickListen onCheckboxClickListen) {
        this.onCheckboxClickListen = onCheckboxClickListen;
    }

    public TimePackageImportAdapter() {
        super(R.layout.item_import_calendar_main);
    }

    @Override
    protected void convert(BaseViewHolder helper, CalendarImportBean.CateplanlistBean item) {
        TextView txt_cateName = helper.getView(R.id.catename_tv);
        RecyclerView RV_planlist = helper.getView(R.id.calendar_list_rv);
        txt_cateName.setText(item.getCatename());
        mAdapter = new TimePackageImportSubAdapter();
        RV_planlist.setLayoutManager(new LinearLayoutManager(mContext));
        RV_planlist.setAdapter(mAdapter);
        mAdapter.setOnCheckboxClickListen(new TimePackageImportSubAdapter.OnCheckboxClickListen() {
            @Override
            public void getPlanName(CalendarImportBean.CateplanlistBean.PlanlistBean planlistBean) {
                // The outer listener is read when a box is checked, not when the row is bound, so
                // it can be set after the list is filled; with none set the event is dropped.
                if (onCheckboxClickListen != null)
                    onCheckboxClickListen.getPlanName(planlistBean);
            }
        });
        mAdapter.replaceData(item.getPlanlist());

    }

    public interface CheckboxClickListen{
        void getPlanName(CalendarImportBean.CateplanlistBean.PlanlistBean planlistBean);
    }
}
