/*
 * Binds a list of image URLs where the string "添加" is a placeholder entry that shows an add
 * button. Tapping the placeholder calls the registered onAddClickListener, and every other entry
 * loads its URL through ImageLoader and shows a delete icon. Deleting an entry removes it from the
 * adapter data and appends the placeholder again when it is missing, so the add button comes back
 * after removals.
 */
package com.gartavan.app.ui.schedule.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartavan.app.R;
import com.pridador.app.base.utils.ImageLoader;

public class AddScheduleImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Size limit used by the delete handler: the search for an existing placeholder runs only
     * while the data holds at most 9 entries.
     */
    private  int maxsize=9;
    public interface onAddClickListener{
        void onAddClick();
    }
    private onAddClickListener mAddClickListener;
    public AddScheduleImageAdapter() {
        super(R.layout.item_upload_img);

    }
    public void setAddClickListener(onAddClickListener mAddClickListener) {
        this.mAddClickListener = mAddClickListener;
    }
    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView photo =(ImageView) helper.getView(R.id.schedule_detail_photo);
        ImageView ivDelete =(ImageView) helper.getView(R.id.ivDelete);
        // "添加" marks the placeholder entry that shows the add button
        if (item.equals("添加")){
            ivDelete.setVisibility(View.GONE);
            photo.setImageResource(R.mipmap.m_p_add);
            photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mAddClickListener!=null){
                        mAddClickListener.onAddClick();
                    }
                }
            });
        }else {
            ivDelete.setVisibility(View.VISIBLE);
            // The click listener is cleared because a recycled holder may still carry the
            // placeholder's add listener.
            photo.setOnClickListener(null);
            ImageLoader.getDefaultInstance().loadUrl(item, photo);
        }

        // The delete listener is set on every row, including the placeholder, whose delete icon is
        // hidden.
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // List.remove(Object) drops the first equal string, so with duplicate URLs the
                // first matching entry is removed.
                mData.remove(item);
                boolean hasadd=false;
                if (mData.size()<=maxsize){
                    for (String s:mData){
                        if (s.equals("添加")){
                            hasadd=true;
                        }
                    }
                }
                // The placeholder is appended at the end so the add button follows the images, and
                // then the whole list is redrawn.
                if (!hasadd){
                    addData("添加");
                }
                notifyDataSetChanged();
            }
        });

    }
}
