/*
 * Shows one row per category-and-plan entry of a day, putting the category name and plan name into
 * two text views of group_list_article and giving each row a nested RecyclerView driven by
 * ArticleTodayItemAdapter. Rows come in through setMdatalist, which keeps the list in a field and
 * passes it to BaseQuickAdapter.setNewData, after which the base class calls convert for each row
 * it shows.
 */
package com.gartavan.app.calendarviewproject;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartavan.app.R;
import com.gartavan.app.ui.home.bean.CalendarTodayBean;

import java.util.ArrayList;
import java.util.List;

public class ArticleAdapter extends BaseQuickAdapter<CalendarTodayBean.PlanandcategorylistBean, BaseViewHolder> {
    private Context mContext;
    private OnStartDragListener mOnStartDragListener;
    private List<CalendarTodayBean.PlanandcategorylistBean> mdatalist = new ArrayList<>();
    private OnDialogListener mOnDialogListener;

    public ArticleAdapter() {
        super(R.layout.group_list_article);
    }

    public void setmOnStartDragListener(OnStartDragListener mOnStartDragListener) {
        this.mOnStartDragListener = mOnStartDragListener;
    }

    public void setmOnDialogListener(OnDialogListener mOnDialogListener) {
        this.mOnDialogListener = mOnDialogListener;
    }

    /**
     * Shows the given rows in place of the current ones.
     */
    public void setMdatalist(List<CalendarTodayBean.PlanandcategorylistBean> mdatalist) {
        // The field keeps the reference passed in, and setNewData then makes these rows the ones
        // the base class binds.
        this.mdatalist = mdatalist;
        setNewData(mdatalist);
    }

    @Override
    protected void convert(BaseViewHolder helper, CalendarTodayBean.PlanandcategorylistBean item) {
        TextView textView = helper.getView(R.id.tv_sort);
        TextView tv_title = helper.getView(R.id.tv_title);
        textView.setText(item.getCatename());//分类名字
        tv_title.setText(item.getPlanname());//日程计划名字

        // A new inner adapter and layout manager are created on every bind, so a recycled row does
        // not carry over the nested adapter of the row it showed before.
        RecyclerView rv = helper.getView(R.id.article_content);
        rv.setAdapter(new ArticleTodayItemAdapter());
        rv.setLayoutManager(new LinearLayoutManager(mContext));
    }

    public interface OnDialogListener {
        void onDialog(View view, CalendarTodayBean.PlanandcategorylistBean.SchedulelistBean item);
    }

    public interface OnStartDragListener {
        void onStartDrag(RecyclerView.ViewHolder viewHolder, boolean flag);
    }
}
