/*
 * Binds time-package categories into rows with the category name and a check mark shown only when
 * the category is checked.
 */
package com.gartavan.app.ui.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartavan.app.R;
import com.gartavan.app.ui.home.bean.SortTimePackageBean;

public class SelectTimePackageSortAdapter extends BaseQuickAdapter<SortTimePackageBean.TimepackagecatelistBean, BaseViewHolder> {

    public SelectTimePackageSortAdapter() {
        super(R.layout.item_sort_timepackage);
    }

    @Override
    protected void convert(BaseViewHolder helper, SortTimePackageBean.TimepackagecatelistBean item) {

        TextView name_tv = (TextView) helper.getView(R.id.sort_name_tv);
        ImageView select_tips = (ImageView) helper.getView(R.id.select_tips_iv);
        // Only ischecked 1 shows the mark; every other value hides it, which also clears the mark
        // left on a reused row.
        if(item.getIschecked()==1){
            select_tips.setVisibility(View.VISIBLE);
        }else{
            select_tips.setVisibility(View.GONE);
        }
        name_tv.setText(item.getCatename());

    }
}
