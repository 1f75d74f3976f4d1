/*
 * Binds the sub-replies under a comment, showing each reply's avatar, nickname, time, content and
 * like count. Like state is drawn from isdigg. Taps on the like icon and on the replier area are
 * passed to an optional OnClickDelReply callback together with the tapped reply. setSubList
 * replaces the whole list the base adapter shows.
 */
package com.gartavan.app.ui.schedule.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartavan.app.R;
import com.gartavan.app.ui.schedule.bean.CommentDetailBean;
import com.pridador.app.base.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ReplyDetailAdapter extends BaseQuickAdapter<CommentDetailBean.ToanswerlistBean, BaseViewHolder> { //子回复
    private OnClickDelReply onClickDelReply;

    public void setOnClickDelReply(OnClickDelReply onClickDelReply) {
        this.onClickDelReply = onClickDelReply;
    }

    /**
     * setSubList keeps a reference to the list here and also hands the same list to the base
     * adapter through setNewData.
     */
    private List<CommentDetailBean.ToanswerlistBean> subList = new ArrayList<>();

    public ReplyDetailAdapter() {
        super(R.layout.reply_detail_rv);
    }

    public void setSubList(List<CommentDetailBean.ToanswerlistBean> subList) {
        this.subList = subList;
        setNewData(subList);
    }

    @Override
    protected void convert(BaseViewHolder helper, final CommentDetailBean.ToanswerlistBean item) {
        ImageView reply_like_img=(ImageView)helper.getView(R.id.item_img_like);
        ImageView item_reply_iv=(ImageView)helper.getView(R.id.item_img_head);
        TextView reply_like_text=(TextView)helper.getView(R.id.item_reply_like_num);
        TextView item_reply_man_tv=(TextView)helper.getView(R.id.item_reply_man_tv);
        TextView item_reply_time_tv=(TextView)helper.getView(R.id.item_reply_time_tv);
        TextView item_reply_content_tv=(TextView)helper.getView(R.id.item_reply_content_tv);
        LinearLayout item_comment_man=(LinearLayout)helper.getView(R.id.item_comment_man);
        //点赞是否亮和数量
        if(item.getIsdigg()==1){
            reply_like_text.setTextColor(mContext.getResources().getColor(R.color.colortitleyellow));
            reply_like_img.setImageResource(R.mipmap.m_dz_y);
        }else{
            reply_like_text.setTextColor(mContext.getResources().getColor(R.color.colorsortname));
            reply_like_img.setImageResource(R.mipmap.m_dz_ccc);

        }
        ImageLoader.getDefaultInstance().loadCircleUrl(item.getAvatarurl(),item_reply_iv);
        item_reply_man_tv.setText(item.getNickname());
        item_reply_time_tv.setText(item.getAddtime());
        // Concatenating with an empty string turns the count into text. If the count is an int,
        // passing it alone would choose the setText overload that takes a resource id.
        reply_like_text.setText(item.getDiggcount()+"");
        item_reply_content_tv.setText(item.getQcontent());

        // Both click handlers check for a registered callback first, so taps do nothing until
        // setOnClickDelReply is called.
        reply_like_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onClickDelReply != null){
                    onClickDelReply.likeClick(view,item);
                }
            }
        });

        item_comment_man.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onClickDelReply != null){
                    onClickDelReply.delReply(view,item);
                }
            }
        });

    }

    /**
     * Callbacks for a reply row: delReply fires when the replier area is tapped, and likeClick
     * fires when the like icon is tapped.
     */
    public interface OnClickDelReply {
        void delReply(View v,CommentDetailBean.ToanswerlistBean cBean);
        void likeClick(View v,CommentDetailBean.ToanswerlistBean cBean);
    }
}
