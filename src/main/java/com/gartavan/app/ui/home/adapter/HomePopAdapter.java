/*
 * Binds popup menu entries, each made of an icon resource and a label, and hides the bottom
 * divider on the last entry only.
 */
package com.gartavan.app.ui.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartavan.app.R;
import com.gartavan.app.ui.home.bean.HomePopBean;

public class HomePopAdapter extends BaseQuickAdapter<HomePopBean, BaseViewHolder> {

    public HomePopAdapter() {
        super(R.layout.item_home_pop);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomePopBean item) {
        ImageView imgView = helper.getView(R.id.img);
        TextView textView = helper.getView(R.id.text);
        textView.setText(item.name);
        imgView.setImageResource(item.img);

        // The last entry has no bottom divider
        if (mData.indexOf(item) == mData.size() - 1) {
            helper.getView(R.id.bottom_line).setVisibility(View.GONE);

        } else {
            helper.getView(R.id.bottom_line).setVisibility(View.VISIBLE);
        }
    }
}
