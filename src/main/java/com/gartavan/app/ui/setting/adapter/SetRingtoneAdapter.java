/*
 * Renders SetRingtoneBean rows, showing each title and showing a selection marker only for the
 * bean whose isselect flag is set. The activity changes the flags and then asks this adapter to
 * redraw.
 */
package com.gartavan.app.ui.setting.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartavan.app.R;
import com.gartavan.app.ui.setting.bean.SetRingtoneBean;

public class SetRingtoneAdapter extends BaseQuickAdapter<SetRingtoneBean, BaseViewHolder> {

    public SetRingtoneAdapter() {
        super(R.layout.item_set_ringtone);
    }

    @Override
    protected void convert(BaseViewHolder helper, SetRingtoneBean item) {

        TextView ringTitleTv = (TextView) helper.getView(R.id.ring_title_tv);
        TextView ringSelectTv = (TextView) helper.getView(R.id.ring_select_tv);
        ringTitleTv.setText(item.title);
        // Both branches set the visibility because row views are reused, and a marker left visible
        // from an earlier row would otherwise reappear. GONE also frees the marker's space.
        if (item.isselect) {
            ringSelectTv.setVisibility(View.VISIBLE);
        } else {
            ringSelectTv.setVisibility(View.GONE);
        }
    }
}
