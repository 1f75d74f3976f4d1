/*
 * Binds each plan to a row with a colour icon, its name and a checkbox whose state is read from
 * and written back into the plan's ischecked value. Checking a box marks the plan as 1, locks the
 * box and reports the plan to the registered listener; the divider under the last row is hidden.
 */
package com.gartavan.app.ui.home.adapter;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartavan.app.R;
import com.gartavan.app.ui.home.bean.CalendarImportBean;

public class TimePackageImportSubAdapter extends BaseQuickAdapter<CalendarImportBean.CateplanlistBean.PlanlistBean, BaseViewHolder> {

    private OnCheckboxClickListen onCheckboxClickListen;

    public void setOnCheckboxClickListen(OnCheckboxClickListen onCheckboxClickListen) {
        this.onCheckboxClickListen = onCheckboxClickListen;
    }

    public TimePackageImportSubAdapter() {
        super(R.layout.item_import_calendar_sub);
    }

    @Override
    protected void convert(BaseViewHolder helper, CalendarImportBean.CateplanlistBean.PlanlistBean item) {
        // iconcolor is one-based: a value of 3 picks index 2, the third drawable in the array. The
        // TypedArray is recycled right after that one lookup.
        TypedArray imgs = mContext.getResources().obtainTypedArray(R.array.array_menu_left_sort_select_image);
        Drawable drawable = imgs.getDrawable(item.getIconcolor() - 1);
        imgs.recycle();
        ((ImageView) helper.getView(R.id.img_calendars)).setImageDrawable(drawable);
        ((TextView) helper.getView(R.id.calendar_name)).setText(item.getPlanname());
        CheckBox viewById = helper.getView(R.id.my_calendar_cb);
        // The old listener is removed first because the view may be recycled from another plan,
        // and the setChecked calls below would otherwise fire it and change that plan's state.
        viewById.setOnCheckedChangeListener(null);
        // A plan stored with ischecked 1 is shown checked and disabled, so it cannot be unchecked
        // here. Any other value shows an empty box that can be checked.
        if (item.getIschecked() == 1) {
            viewById.setChecked(true);
            viewById.setEnabled(false);
        } else {
            viewById.setChecked(false);
            viewById.setEnabled(true);
        }
        // The divider is hidden only for the last plan: with four plans, index 3 equals size minus
        // one.
        if (getItemPosition(item) == mData.size() - 1) {
            helper.getView(R.id.calendar_line).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.calendar_line).setVisibility(View.VISIBLE);
        }
        viewById.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    item.setIschecked(1);
                    viewById.setEnabled(false);
                    if (onCheckboxClickListen != null) {
                        onCheckboxClickListen.getPlanName(item);
                    }
                } else {
                    // Unchecking stores 2 rather than 0, and no listener call is made.
                    item.setIschecked(2);
                }
            }
        });
    }

    private int getItemPosition(CalendarImportBean.CateplanlistBean.PlanlistBean item) {
        // Returns -1 for a null item or empty data, otherwise indexOf, which matches by equals and
        // gives the first match.
        return mData != null && !mData.isEmpty() && item != null ? mData.indexOf(item) : -1;
    }

    public interface OnCheckboxClickListen {
        void getPlanName(CalendarImportBean.CateplanlistBean.PlanlistBean planlistBean);
    }
}
