/*
 * Binds left-menu entries with an icon and a name, and gives the entry whose isselect flag is set
 * a gray rounded background.
 */
package com.gartavan.app.ui.home.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartavan.app.R;
import com.gartavan.app.ui.home.bean.MenuLeftTopBean;

public class MenuLeftTopAdapter extends BaseQuickAdapter<MenuLeftTopBean, BaseViewHolder> {
    public MenuLeftTopAdapter() {
        super(R.layout.item_menu_left_top);

    }

    @Override
    protected void convert(BaseViewHolder helper, MenuLeftTopBean item) {
        ImageView imageView = helper.getView(R.id.left_icon);
        TextView nameTv = helper.getView(R.id.left_name);
        imageView.setImageResource(item.icon);
        nameTv.setText(item.name);
        // Passing 0 in the else branch clears the background, so a recycled row that was selected
        // before does not keep the highlight.
        if (item.isselect) {
            helper.setBackgroundRes(R.id.menu_left_top_item_ll, R.drawable.bg_gray_all_corner);
        } else {
            helper.setBackgroundRes(R.id.menu_left_top_item_ll, 0);
        }

    }
}
