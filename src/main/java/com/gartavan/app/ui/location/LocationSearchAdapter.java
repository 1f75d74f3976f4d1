/*
 * Binds PoiItem search results to list rows showing title and snippet, with a checkbox marking the
 * row at index selectPs.
 */
package com.gartavan.app.ui.location;

import android.widget.CheckBox;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartavan.app.R;

/**
 * 地址搜索适配器
 */
public class LocationSearchAdapter extends BaseQuickAdapter<PoiItem,BaseViewHolder> {

    /**
     * Index into the data, not counting headers; -1 leaves every checkbox unchecked.
     */
    private int selectPs = -1;

    public LocationSearchAdapter() {
        super(R.layout.item_location_search);
    }

    public int getSelectPs() {
        return selectPs;
    }

    public void setSelectPs(int selectPs) {
        this.selectPs = selectPs;
    }

    /**
     * Each row shows the POI title and its snippet; the checkbox is checked only for the selected row.
     */
    @Override
    protected void convert(BaseViewHolder helper, PoiItem item) {
        ((TextView)helper.getView(R.id.nametv)).setText(item.getTitle());
        ((TextView)helper.getView(R.id.contenttv)).setText(item.getSnippet());
        CheckBox cb_search = (CheckBox) helper.getView(R.id.cb_search);
        // Layout position includes header rows, so the header count is subtracted before comparing
        // with selectPs.
        cb_search.setChecked(helper.getLayoutPosition() - getHeaderLayoutCount() == selectPs);
    }
}
