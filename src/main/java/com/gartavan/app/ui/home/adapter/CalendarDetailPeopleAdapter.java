/*
 * Binds plan member entries to avatar cells, turning an entry into an action cell instead of a
 * person when its nickname is "添加" or "移除" and its planmemberId is 0. Taps on the two action cells
 * go to the listener set through setAddClickListener. Ordinary members show their avatar with
 * rounded corners and their nickname, and tapping them does nothing.
 */
package com.gartavan.app.ui.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartavan.app.R;
import com.gartavan.app.ui.home.bean.PlanInfoBean;
import com.pridador.app.base.utils.ImageLoader;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class CalendarDetailPeopleAdapter extends BaseQuickAdapter<PlanInfoBean.PlanmemberBean, BaseViewHolder> {

    private int maxsize=9;

    public CalendarDetailPeopleAdapter() {
        super(R.layout.item_calendar_people);
    }

    /**
     * Callbacks for the two action cells; each method is called from a tap on that cell's avatar
     * image.
     */
    public interface onAddClickListener{

        void onAddClick();

        void onReduceClick();
    }

    /**
     * Stays null until setAddClickListener is called; while it is null, taps on action cells do
     * nothing.
     */
    private onAddClickListener mAddClickListener;

    public void setAddClickListener(onAddClickListener mAddClickListener) {
        this.mAddClickListener = mAddClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final PlanInfoBean.PlanmemberBean item) {
        final ImageView pohotIv=helper.getView(R.id.schedule_detail_photo);
        TextView nameTv=helper.getView(R.id.name_tv);
        ImageView deleteIv=helper.getView(R.id.ivDelete);
        // The delete icon is hidden on every cell, including the action cells.
        deleteIv.setVisibility(View.GONE);


        // Both tests must pass, so a real member whose nickname happens to be "添加" still has a
        // nonzero id and is drawn as a person.
        if(item.getNickname().equals("添加")&&item.getPlanmemberId()==0){
            nameTv.setText("");
            pohotIv.setImageResource(R.mipmap.tianjiachengyuan);
            pohotIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mAddClickListener!=null){
                        mAddClickListener.onAddClick();
                    }
                }
            });
        }else if(item.getNickname().equals("移除")&&item.getPlanmemberId()==0){
            nameTv.setText("");
            pohotIv.setImageResource(R.mipmap.yichuchengyuan);
            pohotIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mAddClickListener!=null){
                        mAddClickListener.onReduceClick();
                    }
                }
            });

        }else{
            // Rows are recycled, so a view that last showed an action cell would keep its tap
            // handler unless it is cleared here.
            pohotIv.setOnClickListener(null);
            // A corner radius of 10 is applied to all four corners of the avatar.
            ImageLoader.getDefaultInstance().loadUrlTransformed(item.getAvatarurl(),pohotIv, RoundedCornersTransformation.CornerType.ALL,10);
            nameTv.setText(item.getNickname());
        }


    }

}
