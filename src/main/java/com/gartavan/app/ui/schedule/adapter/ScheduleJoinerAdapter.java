/*
 * Binds each schedule member into a swipeable row showing a rounded avatar, the nickname, a role
 * label and a delete button in the swipe menu. The caller sets its own role with setMyroletype,
 * and convert reads that value for every row to decide whether delete shows. A later change
 * reaches only rows bound afterwards, so the adapter has to be notified. A delete tap is passed to
 * the onSwipeMenuClick listener with the row's adapter position, and that listener must be set
 * before any tap.
 */
package com.gartavan.app.ui.schedule.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.gartavan.app.R;
import com.gartavan.app.ui.schedule.bean.ScheduleMemberBean;
import com.pridador.app.base.utils.ImageLoader;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ScheduleJoinerAdapter extends BaseQuickAdapter<ScheduleMemberBean.ScheduleuserlistBean, BaseViewHolder> {

    private onSwipeMenuClick mOnSwipeMenuClick;
    /**
     * The current user's role, using the same codes as a member's roletype. It defaults to 0,
     * which takes the last branch in convert and hides delete on every row until it is set.
     */
    private int myroletype;

    public void setMyroletype(int myroletype) {
        this.myroletype = myroletype;
    }

    public void setOnSwipeMenuClick(onSwipeMenuClick onSwipeMenuClick) {
        mOnSwipeMenuClick = onSwipeMenuClick;
    }

    public ScheduleJoinerAdapter() {
        super(R.layout.item_schedule_joiner);
    }

    @Override
    protected void convert(final BaseViewHolder helper, ScheduleMemberBean.ScheduleuserlistBean bean) {
        RelativeLayout content_rl = helper.getView(R.id.content_rl);
        ImageView avator_iv = helper.getView(R.id.avator_iv);
        TextView friend_name_tv = helper.getView(R.id.friend_name_tv);
        TextView delete_member_tv = helper.getView(R.id.delete_member_tv);
        TextView user_role_type_tv = helper.getView(R.id.user_role_type_tv);

        // The radius 10 is passed to the loader together with CornerType.ALL, so all four corners
        // of the avatar are rounded.
        ImageLoader.getDefaultInstance().loadUrlTransformed(bean.getAvatarurl(), avator_iv, RoundedCornersTransformation.CornerType.ALL, 10);
        friend_name_tv.setText(bean.getNickname());

        SwipeMenuLayout itemView = (SwipeMenuLayout) helper.itemView;
        // Configured on every bind because the row view is recycled and may come from another
        // position.
        itemView.setIos(true).setLeftSwipe(true);

        //roletype：2管理员，3创建人
        if (myroletype == 3) {
            // A creator viewer sees delete on admin and ordinary rows but not on creator rows.
            if (bean.getRoletype() == 3) {
                delete_member_tv.setVisibility(View.GONE);
            } else if (bean.getRoletype() == 2) {
                delete_member_tv.setVisibility(View.VISIBLE);
            } else {
                delete_member_tv.setVisibility(View.VISIBLE);
            }
        } else if (myroletype == 2) {
            // An admin viewer can delete only ordinary members; admin and creator rows hide the
            // button.
            if (bean.getRoletype() == 3 || bean.getRoletype() == 2) {
                delete_member_tv.setVisibility(View.GONE);
            } else {
                delete_member_tv.setVisibility(View.VISIBLE);
            }
        } else {
            // Any other viewer role, including the unset 0, hides delete.
            delete_member_tv.setVisibility(View.GONE);
        }


        // Visibility is set in every branch so a recycled row never keeps the label of a member
        // bound earlier.
        if (bean.getRoletype() == 3) {
            user_role_type_tv.setText("创建者");
            user_role_type_tv.setTextColor(mContext.getResources().getColor(R.color.colorRead));
            user_role_type_tv.setVisibility(View.VISIBLE);
        } else if (bean.getRoletype() == 2) {
            user_role_type_tv.setText("管理员");
            user_role_type_tv.setTextColor(mContext.getResources().getColor(R.color.colorsortname));
            user_role_type_tv.setVisibility(View.VISIBLE);
        } else {
            user_role_type_tv.setVisibility(View.GONE);
        }

        // The position is read with getAdapterPosition when the click happens, not when the row is
        // bound, so it stays correct after rows above are added or removed.
        delete_member_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnSwipeMenuClick.onDeleteClick(helper.getAdapterPosition());
            }
        });
    }

    /**
     * Callbacks for the swipe-menu actions; the delete button in convert calls onDeleteClick.
     */
    public interface onSwipeMenuClick {
        void onDeleteClick(int position);

        void onMangerClick(int position);
    }
}
