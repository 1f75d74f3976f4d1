/*
 * Binds ParterMemberBean rows (a rounded avatar, a nickname and a checkbox) for picking members.
 * Rows whose isjoin equals 1 get a disabled checkbox with a fixed icon and ignore taps. All other
 * rows show a checkbox that mirrors the bean's isselect. Tapping a row flips the box, writes the
 * new state back into the bean and reports the bean to onItemCheckListener. The beans, not the
 * views, hold the selection when rows are recycled.
 */
package com.gartavan.app.ui.schedule.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartavan.app.R;
import com.gartavan.app.ui.schedule.bean.ParterMemberBean;
import com.pridador.app.base.utils.ImageLoader;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class AddScheduleJoinerDialogAdapter extends BaseQuickAdapter<ParterMemberBean, BaseViewHolder> {
    public interface onItemCheckListener{
        void onItemCheck(ParterMemberBean item);
    }
    private onItemCheckListener mOnItemCheckListener;
    /**
     * The caller's layout must contain cb_friend, avator_iv and friend_name_tv, since convert
     * looks up these ids.
     */
    public AddScheduleJoinerDialogAdapter( int layoutResId) {
        super(layoutResId);

    }

    public onItemCheckListener getOnItemCheckListener() {
        return mOnItemCheckListener;
    }

    public void setOnItemCheckListener(onItemCheckListener mOnItemCheckListener) {
        this.mOnItemCheckListener = mOnItemCheckListener;
    }
    @Override
    protected void convert(BaseViewHolder helper, final ParterMemberBean item) {
        final CheckBox cb=(CheckBox) helper.getView(R.id.cb_friend);
        ImageView logo=(ImageView)helper.getView(R.id.avator_iv);
        TextView name=(TextView)helper.getView(R.id.friend_name_tv);
        // The avatar is drawn with all four corners rounded by a radius of 10.
        ImageLoader.getDefaultInstance().loadUrlTransformed(item.getAvatarurl(),
                logo, RoundedCornersTransformation.CornerType.ALL,10);
        name.setText(item.getNickname());
        // A row whose isjoin is 1 is locked: its checkbox is disabled and drawn with the fixed
        // z_bkx icon.
        if (item.getIsjoin()==1){
            cb.setEnabled(false);
            cb.setButtonDrawable(R.mipmap.z_bkx);
        }else {
            cb.setButtonDrawable(R.drawable.check_select_friend);
            cb.setEnabled(true);
            // The checked state is set in both cases because a recycled checkbox keeps the state
            // of the row it showed before.
            if (item.isIsselect()){
                cb.setChecked(true);
            }else {
                cb.setChecked(false);
            }
        }
        // The whole row is the tap target, and the checkbox itself only displays the state.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getIsjoin()!=1){
                    cb.setChecked(!cb.isChecked());
                    // The bean is updated before the listener runs, so the listener reads the new
                    // isselect value.
                    item.setIsselect(cb.isChecked());
                    if (mOnItemCheckListener!=null){
                        mOnItemCheckListener.onItemCheck(item);
                    }
                }
            }
        });

    }
}
