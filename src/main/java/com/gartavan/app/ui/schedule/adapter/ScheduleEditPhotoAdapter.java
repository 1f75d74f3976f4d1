/*
 * Shows the pictures being edited for a schedule, plus an add tile. An item whose pic equals the
 * literal "添加" is drawn as the add icon with no close button. Every other item loads its URL with
 * all corners rounded and shows a close button. Tapping the close button passes that item to the
 * OnCloseClickListener, if one is set.
 */
package com.gartavan.app.ui.schedule.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartavan.app.R;
import com.gartavan.app.ui.home.bean.CommentPicListBean;
import com.pridador.app.base.utils.ImageLoader;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ScheduleEditPhotoAdapter extends BaseQuickAdapter<CommentPicListBean, BaseViewHolder> {
    private OnCloseClickListener onCloseClickListener;

    public void setOnCloseClickListener(OnCloseClickListener onCloseClickListener) {
        this.onCloseClickListener = onCloseClickListener;
    }

    public ScheduleEditPhotoAdapter() {
        super(R.layout.schedule_edit_photo);
    }

    @Override
    protected void convert(BaseViewHolder helper, final CommentPicListBean item) {
        ImageView imageView = helper.getView(R.id.schedule_edit_photo);
        ImageView closeIV = helper.getView(R.id.img_close);
        // The close listener is attached on every bind, even for the add tile, whose close button
        // is then hidden below, so it cannot be tapped.
        closeIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onCloseClickListener != null){
                    onCloseClickListener.toClosePhoto(item);
                }
            }
        });
        // The literal is compared as the receiver, so an item with a null pic falls through to the
        // image branch instead of throwing.
        if("添加".equals(item.getPic())){
            closeIV.setVisibility(View.GONE);
            imageView.setImageResource(R.mipmap.m_p_add);
        } else {
            closeIV.setVisibility(View.VISIBLE);
            // The value 6 is the corner radius given to the rounded-corner transformation, applied
            // to all four corners.
            ImageLoader.getDefaultInstance().loadUrlTransformed(item.getPic(),imageView, RoundedCornersTransformation.CornerType.ALL,6);
        }


    }

    /**
     * Receives the picture whose close button was tapped.
     */
    public interface OnCloseClickListener{
        void toClosePhoto(CommentPicListBean bean);
    }
}
