/*
 * Binds plan members into rows showing a circular avatar, the nickname and a role label whose
 * colour depends on the role type.
 */
package com.gartavan.app.ui.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartavan.app.R;
import com.gartavan.app.ui.home.bean.PlanMemberBean;
import com.pridador.app.base.utils.ImageLoader;

public class MenuRightMemberAdapter extends BaseQuickAdapter<PlanMemberBean.PlanuserlistBean, BaseViewHolder> {

    public MenuRightMemberAdapter() {
        super(R.layout.item_calendar_member);
    }

    @Override
    protected void convert(BaseViewHolder helper, PlanMemberBean.PlanuserlistBean item) {
        ImageView head = (ImageView) helper.getView(R.id.user_head_iv);

        ImageLoader.getDefaultInstance().loadCircleUrl(item.getAvatarurl(),head);

        TextView nameTv = (TextView) helper.getView(R.id.user_name_tv);
        nameTv.setText(item.getNickname());

        TextView permissionTv = (TextView) helper.getView(R.id.user_permisson_type_tv);
        // Role type 3 gets a red label and role type 2 a blue one, both with the server's role
        // text; any other role hides the label. Every branch sets visibility because rows are
        // reused.
        if(item.getRoletype() == 3){
            permissionTv.setVisibility(View.VISIBLE);
            permissionTv.setText(item.getRoletypetext());
            permissionTv.setBackground(mContext.getResources().getDrawable(R.drawable.bg_red_all_corner_arrow));
        }else if(item.getRoletype() == 2){
            permissionTv.setVisibility(View.VISIBLE);
            permissionTv.setText(item.getRoletypetext());
            permissionTv.setBackground(mContext.getResources().getDrawable(R.drawable.bg_blue_all_corner_arrow));
        }else{
            permissionTv.setVisibility(View.GONE);
        }
    }
}
