/*
 * Shows a centered dialog that lists repeat options. Tapping an entry makes it the only one with
 * ischeck set, and the confirm control passes each checked entry to an onSubmitClickListener
 * before the dialog closes. Builder.create inflates the view into the static layout field, sets up
 * a RepeatAdapter over the list from setData and wires the controls. onCreate then takes the view,
 * clears the field and sizes the window. Selection is stored in each RepeatListBean's ischeck
 * flag, which the item click writes and convert reads on every redraw.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solnorix.hyena.currency.DoubleClickListener;
import com.gartavan.app.R;
import com.gartavan.app.ui.schedule.bean.RepeatListBean;
import com.pridador.app.base.widget.dialog.SizedDialog;

import java.util.List;

public class BottomRepeatListDialog extends SizedDialog {

    /**
     * Valid only between create and that same dialog's onCreate, which sets it back to null, so
     * create and show one dialog at a time.
     */
    private static View layout;

    public BottomRepeatListDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    private void setProperty() {
        final Window window = getWindow();
        // Outside taps close the dialog as the back control does, reporting nothing.
        setCanceledOnTouchOutside(true);
        window.setGravity(Gravity.CENTER);
        final WindowManager.LayoutParams attrs = window.getAttributes();
        // The dimension is already in pixels, so it is taken off the screen width as is.
        attrs.width = ScreenUtils.getScreenWidth() -
                getContext().getResources().getDimensionPixelSize(R.dimen.dp_20);
        attrs.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(attrs);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);
        layout = null;

        setProperty();
    }


    public static class Builder {
        private Context mContext;
        private String title;
        private List<RepeatListBean> list;
        private DialogInterface.OnClickListener positivelListener;
        private onSubmitClickListener mSubmitClickListener;

        public Builder setTitle(int titleId) {
            return setTitle((String) mContext.getString(titleId));
        }

        public Builder setTitle(String text) {
            this.title = text;
            return this;
        }

        public Builder setData(List<RepeatListBean> list) {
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
         * Every call inflates a fresh view and adapter. The list must be set with setData
         * beforehand, since it is handed to the adapter only here, and an empty title leaves the
         * layout's text unchanged.
         */
        public BottomRepeatListDialog create() {

            final BottomRepeatListDialog dialog = new BottomRepeatListDialog(mContext, R.style.AppTheme_Dialog);

            layout = LayoutInflater.from(mContext).inflate(R.layout.dialog_bottom_repeat, null);

            if (!TextUtils.isEmpty(title)) {
                TextView titleTv = layout.findViewById(R.id.tvTitle);
                titleTv.setText(title);
            }
            final RepeatAdapter mAdapter = new RepeatAdapter();
            RecyclerView mRecyclerView = layout.findViewById(R.id.recyclerView);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setNewData(list);

            // Single selection: only the tapped entry stays checked
            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    RepeatListBean repeatListBean = mAdapter.getItem(position);
                    for (RepeatListBean planlistBeans : mAdapter.getData()) {
                        // Entries are matched by id, not by position. For ids 3 and 5 with 5
                        // tapped, entry 5 becomes true and entry 3 false, and any other entry with
                        // id 5 would also be checked. The full refresh afterwards lets convert
                        // redraw every row's check mark.
                        if (planlistBeans.id == repeatListBean.id) {
                            planlistBeans.ischeck =true;
                        } else {
                            planlistBeans.ischeck =false;
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
            });

            layout.findViewById(R.id.tvNegative).setOnClickListener(new DoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {

                    // Calls the listener once per checked entry. With no entry checked there is no
                    // call, and with no listener the control only closes the dialog.
                    if (mSubmitClickListener != null) {
                        for (RepeatListBean planlistBean : mAdapter.getData()) {
                            if (planlistBean.ischeck){
                                mSubmitClickListener.onSubmitClick(planlistBean);
                            }

                        }
                    }
                    dialog.dismiss();
                }
            });


            // Back closes without delivering a selection, though the ischeck values set by taps
            // remain in the beans.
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
     * Renders each entry's name, a divider, and a selection image that is visible only while
     * ischeck is true.
     */
    static class RepeatAdapter extends BaseQuickAdapter<RepeatListBean, BaseViewHolder> {

        public RepeatAdapter() {
            super(R.layout.dialog_bottom_repear_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, RepeatListBean item) {
            TextView calendar_name = helper.getView(R.id.calendar_name);
            View content_cutline = helper.getView(R.id.content_cutline);
            ImageView select_iv = helper.getView(R.id.select_iv);
            calendar_name.setText(item.name);

            // The last entry has no divider line below it
            if ("农历每年".equals(item.name)){
                // Only an entry whose name equals that literal exactly loses its divider. The else
                // branch restores the divider for every other row, which matters because rows are
                // reused.
                content_cutline.setVisibility(View.GONE);
            }else {
                content_cutline.setVisibility(View.VISIBLE);
            }

            if (item.ischeck ) {
                select_iv.setVisibility(View.VISIBLE);
            } else {
                select_iv.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Receives each checked entry when confirm is pressed, one call per entry.
     */
    public interface onSubmitClickListener {
        void onSubmitClick(RepeatListBean bean);
    }
}
