/*
 * Binds schedule members into a compact list with a circular avatar, the nickname and a role
 * badge. Only creators (roletype 3, red background) and admins (roletype 2, blue background) get
 * the badge, which shows the member's roletypetext. Every other member's badge is hidden.
 */
package com.gartavan.app.ui.schedule.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartavan.app.R;
import com.gartavan.app.ui.schedule.bean.ScheduleMemberBean;
import com.pridador.app.base.utils.ImageLoader;

public class ScheduleMenuRightMemberAdapter extends BaseQuickAdapter<ScheduleMemberBean.ScheduleuserlistBean, BaseViewHolder> {

    public ScheduleMenuRightMemberAdapter() {
        super(R.layout.item_calendar_member);
    }

    @Override
    protected void convert(BaseViewHolder helper, ScheduleMemberBean.ScheduleuserlistBean item) {
        ImageView imageView = helper.getView(R.id.user_head_iv);
        ImageLoader.getDefaultInstance().loadCircleUrl(item.getAvatarurl(), imageView);
        ((TextView) helper.getView(R.id.user_name_tv)).setText(item.getNickname());
        TextView user_permisson_type_tv = helper.getView(R.id.user_permisson_type_tv);

        // Each branch sets visibility explicitly because row views are recycled. Without the GONE
        // branch, a badge left over from an earlier creator or admin row could appear on an
        // ordinary member.
        if (item.getRoletype() == 3) {
            user_permisson_type_tv.setVisibility(View.VISIBLE);
            user_permisson_type_tv.setText(item.getRoletypetext());
            user_permisson_type_tv.setBackground(mContext.getResources().getDrawable(R.drawable.bg_red_all_corner_arrow));
        } else if (item.getRoletype() == 2) {
            user_permisson_type_tv.setVisibility(View.VISIBLE);
            user_permisson_type_tv.setText(item.getRoletypetext());
            user_permisson_type_tv.setBackground(mContext.getResources().getDrawable(R.drawable.bg_blue_all_corner_arrow));
        } else {
            user_permisson_type_tv.setVisibility(View.GONE);
        }
    }
}
