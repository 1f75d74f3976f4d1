/*
 * Binds importable calendars as selectable rows showing the plan name, a coloured icon and the
 * member count in parentheses, with a checkbox that mirrors the bean's isselect flag. A row tap
 * toggles the checkbox and writes the new state back into the bean, so the selection lives in the
 * data list.
 */
package com.gartavan.app.ui.home.adapter;

import android.content.res.TypedArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartavan.app.R;
import com.gartavan.app.ui.home.bean.ImportCalendarBean;

public class InsertCalendarPeopleAdapter extends BaseQuickAdapter<ImportCalendarBean, BaseViewHolder> {

    public InsertCalendarPeopleAdapter() {
        super(R.layout.item_insert_calendar_member);
    }

    @Override
    protected void convert(BaseViewHolder helper, ImportCalendarBean item) {
        CheckBox memberCb = helper.getView(R.id.cb_calendar);
        TextView calenderTypeTv = helper.getView(R.id.calendar_type);
        ImageView calenderIv = helper.getView(R.id.calendar_icon);
        TextView calenderCountTv = helper.getView(R.id.calendar_member_tv);

        calenderTypeTv.setText(item.getPlanname());

        // The value of geticoncolor indexes the icon array; if that slot holds no resource,
        // R.mipmap.z_01 is used. The array is recycled right after the lookup.
        TypedArray array = mContext.getResources().obtainTypedArray(R.array.array_sort_image);
        calenderIv.setImageResource(array.getResourceId(item.geticoncolor(), R.mipmap.z_01));
        array.recycle();
        calenderCountTv.setText("(" + item.getJoinnum() + ")");

        // The checkbox is disabled so that only the row's click listener changes it, keeping the
        // box and the bean in step.
        memberCb.setEnabled(false);
        memberCb.setChecked(item.isselect);
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                memberCb.setChecked(!memberCb.isChecked());
                item.isselect = memberCb.isChecked();
            }
        });

    }
}
