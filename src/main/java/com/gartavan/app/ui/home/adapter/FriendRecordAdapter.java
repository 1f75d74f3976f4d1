/*
 * Binds one friend-invitation record: a rounded avatar, nickname and note, then either an action
 * button or a status text, depending on the record's status. Only records whose status is 3 show
 * the button. All other records hide it and show the record's status text instead. Taps on the
 * button go to the registered onItemAgressLisenter, if one is set, with the record.
 */
package com.gartavan.app.ui.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartavan.app.R;
import com.gartavan.app.ui.home.bean.NewFriendRecordBean;
import com.pridador.app.base.utils.ImageLoader;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class FriendRecordAdapter extends BaseQuickAdapter<NewFriendRecordBean.InviterecordlistBean, BaseViewHolder> {

    /**
     * While this is null, taps on the button are ignored.
     */
    private onItemAgressLisenter mOnItemAgressLisenter;

    public FriendRecordAdapter() {
        super(R.layout.item_friend_record);

    }

    public void setOnItemAgressLisenter(onItemAgressLisenter mOnItemAgressLisenter) {
        this.mOnItemAgressLisenter = mOnItemAgressLisenter;
    }

    @Override
    protected void convert(BaseViewHolder helper, final NewFriendRecordBean.InviterecordlistBean item) {
        ImageView avatorIv = helper.getView(R.id.user_head_iv);
        TextView nameTv = helper.getView(R.id.user_name_tv);
        TextView introTv = helper.getView(R.id.user_intro_tv);
        TextView statusTv = helper.getView(R.id.user_status_tv);
        TextView agreeTv = helper.getView(R.id.agree_tv);
        // The avatar is loaded with a corner radius of 10 on all four corners.
        ImageLoader.getDefaultInstance().loadUrlTransformed(item.getAvatarurl(), avatorIv, RoundedCornersTransformation.CornerType.ALL, 10);
        nameTv.setText(item.getNickname());
        introTv.setText(item.getNote());
        // Both branches set the visibility of both views because rows are recycled; otherwise a
        // row reused from a status-3 record would keep its button.
        if (item.getStatus() == 3) {
            agreeTv.setVisibility(View.VISIBLE);
            agreeTv.setText("同意");
            statusTv.setVisibility(View.GONE);
        } else {
            agreeTv.setVisibility(View.GONE);
            statusTv.setVisibility(View.VISIBLE);
            statusTv.setText(item.getStatustext());


        }

        // The listener is attached even when the button is GONE. A gone view receives no taps, so
        // only status-3 rows can trigger it.
        agreeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemAgressLisenter != null) {
                    mOnItemAgressLisenter.onAgree(item);
                }

            }
        });
    }

    public interface onItemAgressLisenter {
        void onAgree(NewFriendRecordBean.InviterecordlistBean bean);
    }
}
