/*
 * Binds the same member rows as the joiner dialog adapter, but the avatar is loaded without
 * rounded corners. Taps toggle selection only inside the beans and notify no listener, so callers
 * have to read isselect from the adapter data to find the chosen members. Rows whose isjoin is 1
 * stay locked with a disabled checkbox.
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

public class AddScheduleMemberAdapter extends BaseQuickAdapter<ParterMemberBean, BaseViewHolder> {


    /**
     * The caller's layout must provide the cb_friend, avator_iv and friend_name_tv ids used in
     * convert.
     */
    public AddScheduleMemberAdapter( int layoutResId) {
        super(layoutResId);
    }
    @Override
    protected void convert(BaseViewHolder helper, final ParterMemberBean item) {
        final CheckBox cb=(CheckBox) helper.getView(R.id.cb_friend);
        ImageView logo=(ImageView)helper.getView(R.id.avator_iv);
        TextView name=(TextView)helper.getView(R.id.friend_name_tv);
        ImageLoader.getDefaultInstance().loadUrl(item.getAvatarurl(),
                logo);
        name.setText(item.getNickname());
        // isjoin equal to 1 locks the row: its checkbox is disabled and shows the fixed z_bkx
        // icon.
        if (item.getIsjoin()==1){
            cb.setEnabled(false);
            cb.setButtonDrawable(R.mipmap.z_bkx);
        }else {
            cb.setButtonDrawable(R.drawable.check_select_friend);
            cb.setEnabled(true);
            // Both states are set explicitly so a recycled checkbox does not keep another row's
            // tick.
            if (item.isIsselect()){
                cb.setChecked(true);
            }else {
                cb.setChecked(false);
            }
        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getIsjoin()!=1){
                    // Toggling writes straight into the bean, and this is the only record of the
                    // selection, since no callback is fired.
                    cb.setChecked(!cb.isChecked());
                    item.setIsselect(cb.isChecked());
                }
            }
        });

    }
}
