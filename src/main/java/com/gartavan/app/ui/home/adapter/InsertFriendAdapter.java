/*
 * Binds friends as selectable rows with a rounded avatar, a nickname and a checkbox that mirrors
 * the bean's isselect flag. A row tap toggles the box and writes the state back to the bean. The
 * isdelete flag chooses the mode: when it is true, every friend can be toggled; when it is false,
 * friends whose isjoin is 1 get a different box drawable and their taps are ignored. The flag is
 * read at bind time, so rows show a change from setIsdelete only after they are bound again.
 */
package com.gartavan.app.ui.home.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartavan.app.R;
import com.gartavan.app.ui.home.bean.FriendBean;
import com.pridador.app.base.utils.ImageLoader;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class InsertFriendAdapter extends BaseQuickAdapter<FriendBean.FriendslistBean, BaseViewHolder> {
    /**
     * Defaults to false, which selects the mode where friends who already joined are locked.
     */
    private boolean isdelete = false;

    public InsertFriendAdapter() {
        super(R.layout.item_insert_friend_member);
    }

    public boolean isIsdelete() {
        return isdelete;
    }

    public void setIsdelete(boolean isdelete) {
        this.isdelete = isdelete;
    }

    @Override
    protected void convert(BaseViewHolder helper, FriendBean.FriendslistBean item) {
        CheckBox memberCb = helper.getView(R.id.cb_friend);
        ImageView avatorIv = helper.getView(R.id.avator_iv);
        TextView nameTv = helper.getView(R.id.friend_name_tv);

        ImageLoader.getDefaultInstance().loadUrlTransformed(item.getAvatarurl(), avatorIv, RoundedCornersTransformation.CornerType.ALL, 10);
        nameTv.setText(item.getNickname());
        memberCb.setChecked(item.isIsselect());

        // Every branch disables the checkbox, so its state changes only through the row listener.
        if (isdelete) {
            memberCb.setEnabled(false);
            memberCb.setButtonDrawable(R.drawable.check_select_friend);
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    memberCb.setChecked(!memberCb.isChecked());
                    item.setIsselect(memberCb.isChecked());
                }
            });
        } else {

            // Friends who already joined cannot be selected
            if (item.getIsjoin() == 1) {
                memberCb.setEnabled(false);
                memberCb.setButtonDrawable(R.mipmap.z_bkx);

            } else {
                memberCb.setEnabled(false);
                memberCb.setButtonDrawable(R.drawable.check_select_friend);

            }
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The check runs at tap time against the bean, so a friend whose isjoin is 1
                    // stays unselectable even though the row listener is attached.
                    if (item.getIsjoin() != 1) {
                        memberCb.setChecked(!memberCb.isChecked());
                        item.setIsselect(memberCb.isChecked());
                    }


                }
            });


        }
    }
}
