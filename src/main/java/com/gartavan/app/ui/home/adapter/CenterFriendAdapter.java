/*
 * Lists friends with avatar and nickname in swipeable rows and implements a two-tap delete. The
 * first tap on a row's delete button arms that friend and shows a confirm label. A second tap on
 * the same friend's button disarms it and reports the row's current adapter position to
 * onSwipeListener.onDel. The armed state is held adapter-wide in ischeck and checkedItem, so
 * arming another row moves the arm to that friend. Tapping the row content reports its position
 * and item through onclick.
 */
package com.gartavan.app.ui.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.gartavan.app.R;
import com.gartavan.app.ui.home.bean.FriendBean;
import com.pridador.app.base.utils.ImageLoader;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class CenterFriendAdapter extends BaseQuickAdapter<FriendBean.FriendslistBean, BaseViewHolder> {


    public CenterFriendAdapter() {
        super(R.layout.item_friend_list);
    }


    @Override
    protected void convert(final BaseViewHolder helper, final FriendBean.FriendslistBean item) {
        RelativeLayout contentRl=helper.getView(R.id.content_rl);
        ImageView imgIv=helper.getView(R.id.avator_iv);
        TextView nameTv=helper.getView(R.id.friend_name_tv);
        final TextView deletetv=helper.getView(R.id.delete_member_tv);

        // The avatar is drawn with a corner radius of 10 on all four corners.
        ImageLoader.getDefaultInstance().loadUrlTransformed(item.getAvatarurl(),imgIv, RoundedCornersTransformation.CornerType.ALL,10);
        nameTv.setText(item.getNickname());
        //处理侧滑
        ((SwipeMenuLayout) helper.itemView).setIos(true).setLeftSwipe(true);
        // ischeck together with checkedItem marks the one row whose delete is armed, so only
        // that row is bound with the confirm label.
        if(ischeck && checkedItem==item){
            deletetv.setText("确认删除");
        }else{
            deletetv.setText("删除");
        }
        // The friend is matched by reference (==), so only the same bean instance that was armed
        // counts as a confirmation.
        deletetv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ischeck && checkedItem==item){
                    deletetv.setText("删除");
                    ischeck=false;
                    checkedItem=null;
                    if(mOnSwipeListener!=null){
                        // getAdapterPosition is read at tap time, so it reflects any inserts or
                        // removals since binding; RecyclerView returns -1 (NO_POSITION) when the
                        // row no longer has a position.
                        mOnSwipeListener.onDel(helper.getAdapterPosition());
                    }
                }else{
                    // Arming updates only this view's label and does not notify the adapter.
                    ischeck=true;
                    checkedItem=item;
                    deletetv.setText("确认删除");
                }
            }
        });

        contentRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnSwipeListener!=null){
                    // The item passed here is the bean captured at bind time, alongside the
                    // position read at tap time.
                    mOnSwipeListener.onclick(helper.getAdapterPosition(),item);
                }
            }
        });

    }

    public interface onSwipeListener{
        void onDel(int pos);
        void onclick(int pos,FriendBean.FriendslistBean item);
    }
    /**
     * ischeck and checkedItem are set and cleared together in the delete handler; ischeck is true
     * exactly when checkedItem holds the armed friend.
     */
    private boolean ischeck;
    private FriendBean.FriendslistBean checkedItem;

    /**
     * Stays null until setOnDelListener is called; both delete confirmation and content taps are
     * dropped while it is null.
     */
    private onSwipeListener mOnSwipeListener;

    public onSwipeListener getOnDelListener() {
        return mOnSwipeListener;
    }

    public void setOnDelListener(onSwipeListener mOnSwipeListener) {
        this.mOnSwipeListener = mOnSwipeListener;
    }

    private float touchX1 = 0;
    private float touchY1 = 0;

    private float touchX2 = 0;
    private float touchY2 = 0;
}
