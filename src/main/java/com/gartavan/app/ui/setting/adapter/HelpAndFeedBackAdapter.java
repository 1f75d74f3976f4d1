/*
 * Binds the title of each help-list entry into the help_title_tv view of an item_help_list row.
 * BaseQuickAdapter inflates that layout for each row and calls convert with the entry for that
 * position.
 */
package com.gartavan.app.ui.setting.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartavan.app.R;
import com.gartavan.app.ui.setting.bean.HelpBean;

public class HelpAndFeedBackAdapter extends BaseQuickAdapter<HelpBean.HelplistBean,BaseViewHolder>{

    public HelpAndFeedBackAdapter() {
        super(R.layout.item_help_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, HelpBean.HelplistBean item) {
        TextView helpTitleTv = (TextView) helper.getView(R.id.help_title_tv);
        helpTitleTv.setText(item.getTitle());
    }
}
