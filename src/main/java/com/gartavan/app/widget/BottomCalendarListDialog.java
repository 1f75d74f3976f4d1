/*
 * Shows a centered dialog that lists calendar plans. Tapping a row makes it the only checked plan,
 * and the confirm control passes the checked plan to an onSubmitClickListener before the dialog
 * closes. Builder.create inflates the content view, wires up a CalendarAdapter and the controls,
 * and leaves the view in the static layout field. The dialog's onCreate then takes that view as
 * its content, clears the field and sizes the window. Selection state lives in the plan beans
 * through ischecked: the click handler writes it and convert reads it back on each redraw.
 */
package com.gartavan.app.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solnorix.hyena.currency.DoubleClickListener;
import com.gartavan.app.R;
import com.gartavan.app.ui.schedule.bean.MyCalendarPlanListBean;
import com.pridador.app.base.widget.RecyclyviewItemDecoration.DividerItemDecoration;
import com.pridador.app.base.widget.dialog.SizedDialog;

import java.util.List;

public class BottomCalendarListDialog extends SizedDialog {

    /**
     * Hands the inflated view from Builder.create to onCreate and holds it only until then.
     * Because the field is static, a second create before the first dialog is shown replaces the
     * view, so build and show one dialog at a time.
     */
    private static View layout;

    public BottomCalendarListDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Runs after setContentView in onCreate. For example, on a 1080 px wide screen with a
     * dimension that resolves to 60 px, the window is 1020 px wide and its height follows the
     * content.
     */
    private void setProperty() {
        final Window window = getWindow();
        setCanceledOnTouchOutside(true);
        window.setGravity(Gravity.CENTER);
        final WindowManager.LayoutParams attrs = window.getAttributes();
        // getDimensionPixelSize already returns pixels, so the margin is subtracted as it is.
        attrs.width = ScreenUtils.getScreenWidth() -
                getContext().getResources().getDimensionPixelSize(R.dimen.dp_20);
        attrs.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(attrs);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);
        // Clearing the static slot drops this dialog's view from it, so the next create starts
        // from null.
        layout = null;
        setProperty();
    }


    public static class Builder {
        private Context mContext;
        private String title;
        private List<MyCalendarPlanListBean.PlanlistBean> list;
        private DialogInterface.OnClickListener positivelListener;
        private onSubmitClickListener mSubmitClickListener;

        public Builder setTitle(int titleId) {
            return setTitle((String) mContext.getString(titleId));
        }

        public Builder setTitle(String text) {
            this.title = text;
            return this;
        }

        public Builder setData(List<MyCalendarPlanListBean.PlanlistBean> list) {
            this.list = list;
            return this;
        }

        public Builder setPositive(DialogInterface.OnClickListener list) {
            this.positivelListener = list;
            return this;
        }

        public Builder setSubmitClickListener(onSubmitClickListener mSubmitClickListener) {
            this.mSubmitClickListener = mSubmitClickListener;
            return this;
        }

        public Builder(Context context) {
            this.mContext = context;
        }

        /**
         * Each call builds a fresh dialog, view and adapter from the values set so far. setData
         * must come first because the list reaches the adapter only here. The title text is
         * replaced only when it is non-empty; otherwise the layout's own text stays.
         */
        public BottomCalendarListDialog create() {

            final BottomCalendarListDialog dialog = new BottomCalendarListDialog(mContext, R.style.AppTheme_Dialog);

            layout = LayoutInflater.from(mContext).inflate(R.layout.dialog_bottom_calendar_recycle, null);

            if (!TextUtils.isEmpty(title)) {
                TextView titleTv = layout.findViewById(R.id.tvTitle);
                titleTv.setText(title);
            }
            final CalendarAdapter mAdapter = new CalendarAdapter();
            RecyclerView mRecyclerView = layout.findViewById(R.id.recyclerView);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            mRecyclerView.addItemDecoration(new DividerItemDecoration(5, 5));
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setNewData(list);

            // Single selection: 1 marks the tapped plan as checked, 2 unchecks the others
            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    MyCalendarPlanListBean.PlanlistBean planlistBean = mAdapter.getItem(position);

                    // Beans are matched by planid, not by position, so every bean that shares the
                    // tapped plan's id gets 1. The full refresh that follows lets convert redraw
                    // each row's checkbox from the new values.
                    for (MyCalendarPlanListBean.PlanlistBean planlistBeans : mAdapter.getData()) {
                        if (planlistBeans.getPlanid() == planlistBean.getPlanid()) {
                            planlistBeans.setIschecked(1);
                        } else {
                            planlistBeans.setIschecked(2);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
            });

            layout.findViewById(R.id.tvNegative).setOnClickListener(new DoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {

                    // Each bean with ischecked 1 is delivered, one call per bean, normally a
                    // single plan after a tap. If nothing is checked, the listener is not called
                    // and the dialog still closes; with no listener set, the control only
                    // dismisses.
                    if (mSubmitClickListener != null) {
                        for (MyCalendarPlanListBean.PlanlistBean planlistBean : mAdapter.getData()) {
                            if (planlistBean.getIschecked()==1)
                            mSubmitClickListener.onSubmitClick(planlistBean);

                        }
                    }
                    dialog.dismiss();
                }
            });


            // Closes without reporting a selection, though the checks written into the beans by
            // taps remain.
            layout.findViewById(R.id.dialog_back_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            return dialog;
        }

    }

    /**
     * Renders each plan as its name, one of two divider views chosen by isdefault, and a checkbox
     * that mirrors ischecked.
     */
    static class CalendarAdapter extends BaseQuickAdapter<MyCalendarPlanListBean.PlanlistBean, BaseViewHolder> {

        public CalendarAdapter() {
            super(R.layout.dialog_bottom_calendar_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, MyCalendarPlanListBean.PlanlistBean item) {
            TextView calendar_name = helper.getView(R.id.calendar_name);
            View content_cutline = helper.getView(R.id.content_cutline);
            View content_cutlinesub = helper.getView(R.id.content_cutlinesub);
            CheckBox calendar_select_cb = helper.getView(R.id.my_calendar_cb);
            calendar_name.setText(item.getPlanname());

            // isdefault 1 shows content_cutline and hides content_cutlinesub, and any other value
            // does the reverse. Both branches are needed because rows are reused for other plans.
            if (item.getIsdefault() == 1) {
                content_cutline.setVisibility(View.VISIBLE);
                content_cutlinesub.setVisibility(View.GONE);

            } else {
                content_cutline.setVisibility(View.GONE);
                content_cutlinesub.setVisibility(View.VISIBLE);
            }

            if (item.getIschecked() == 1) {
                calendar_select_cb.setChecked(true);
            } else {
                calendar_select_cb.setChecked(false);
            }
            // Disabled so the box cannot be toggled on its own; its state changes only when the
            // item click rewrites ischecked and the list is redrawn.
            calendar_select_cb.setEnabled(false);

        }
    }


    /**
     * Receives a checked plan when confirm is pressed. It is called more than once if several
     * beans hold ischecked 1.
     */
    public interface onSubmitClickListener {
        void onSubmitClick(MyCalendarPlanListBean.PlanlistBean bean);
    }
}
