/*
 * Binds each search result row: the POI title and snippet go into two text views, and the
 * select_tips image is shown for items whose isselect flag is set. The activity sets those flags
 * and calls notifyDataSetChanged, so selection is read from the items themselves.
 */
package com.gartavan.app.ui.location;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartavan.app.R;

public class LocationSearchAddressAdapter extends BaseQuickAdapter<MyPoiItem, BaseViewHolder> {

    public int getSelectPs() {
        return selectPs;
    }

    public void setSelectPs(int selectPs) {
        this.selectPs = selectPs;
    }

    private int selectPs = -1;

    public LocationSearchAddressAdapter(){
        super(R.layout.item_location_search);

    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MyPoiItem mPoiItem) {
        ((TextView)baseViewHolder.getView(R.id.nametv)).setText(mPoiItem.mPoiItem.getTitle());
        ((TextView)baseViewHolder.getView(R.id.contenttv)).setText(mPoiItem.mPoiItem.getSnippet());
        // Visibility is set both ways because recycled holders keep the previous row's state.
        if(mPoiItem.isselect){
            ((ImageView)baseViewHolder.getView(R.id.select_tips)).setVisibility(View.VISIBLE);
        }else{
            ((ImageView)baseViewHolder.getView(R.id.select_tips)).setVisibility(View.GONE);
        }

    }






}
