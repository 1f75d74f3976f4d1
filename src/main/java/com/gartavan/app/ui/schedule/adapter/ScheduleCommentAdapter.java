/*
 * Binds the comment list of a schedule. Each row shows the commenter's avatar, name, time,
 * content, like count and like state. Replies are shown in a nested ReplyToCommentAdapter list,
 * and a "see all" link appears for larger threads. Taps on the commenter area, like icon and
 * content go to OnClickThingsDeal. The "see all" link goes to toCommentDetail. Both callbacks are
 * invoked without null checks, so callers must set both before rows can be tapped.
 */
package com.gartavan.app.ui.schedule.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartavan.app.R;
import com.gartavan.app.ui.schedule.bean.ScheduleBean;
import com.gartavan.app.widget.BottomScheduleDialog;
import com.pridador.app.base.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ScheduleCommentAdapter extends BaseQuickAdapter<ScheduleBean.ScheduleanswerlistBean, BaseViewHolder> { //日程评论的适配器
    private OnClickThingsDeal onClickThingsDeal;

    public void setToCommentDetail(ScheduleCommentAdapter.toCommentDetail toCommentDetail) {
        this.toCommentDetail = toCommentDetail;
    }

    private toCommentDetail toCommentDetail;

    public void setOnClickThingsDeal(OnClickThingsDeal onClickThingsDeal) {
        this.onClickThingsDeal = onClickThingsDeal;

    }

    /**
     * setCommentList keeps this reference and passes the same list to setNewData, which the base
     * adapter then displays.
     */
    private List<ScheduleBean.ScheduleanswerlistBean> commentList = new ArrayList<>();

    public ScheduleCommentAdapter() {
        super(R.layout.schedule_comment_rv);
    }

    public void setCommentList(List<ScheduleBean.ScheduleanswerlistBean> list) {
        this.commentList = list;
        setNewData(list);
    }

    /**
     * These views are looked up again on every convert call, so they always refer to the row most
     * recently bound.
     */
    private RelativeLayout relativeLayout;
    private LinearLayout commentll;
    private RecyclerView recyclerView;
    private BottomScheduleDialog bottomScheduleDialog;

    @Override
    protected void convert(BaseViewHolder helper, final ScheduleBean.ScheduleanswerlistBean item) {
        relativeLayout = (RelativeLayout) helper.getView(R.id.comment_top_rl);
        commentll = (LinearLayout) helper.getView(R.id.comment_man);
        recyclerView = (RecyclerView) helper.getView(R.id.reply_simple_rv);
        TextView manTV = (TextView) helper.getView(R.id.comment_username);  //评论人姓名
        TextView timeTV = (TextView) helper.getView(R.id.comment_time);  //评论时间
        TextView contentTV = (TextView) helper.getView(R.id.comment_content); //评论内容
        TextView likeTV = (TextView) helper.getView(R.id.comment_like_num); //点赞数量
        ImageView likeIV = (ImageView) helper.getView(R.id.comment_img_like); //点赞图标
        ImageView headIV = (ImageView) helper.getView(R.id.img_head); //头像
        TextView seeMoreTV = (TextView) helper.getView(R.id.see_more_comment); //查看全部几条回复
         /*评论详情*/
        seeMoreTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toCommentDetail.toComments(item);
            }
        });
        /*当前评论下有回复且回复大于2条*/
        if (item.getChildcount()>2 ) {
            seeMoreTV.setVisibility(View.VISIBLE);
            seeMoreTV.setText("查看全部 " + item.getChildcount() + " 条评论");
        } else {
            seeMoreTV.setVisibility(View.GONE);
        }
     /*点赞数量和是否去赞*/
        if (item.getIsdigg() == 1) {
            likeTV.setTextColor(mContext.getResources().getColor(R.color.colortitleyellow));
            likeIV.setImageResource(R.mipmap.m_dz_y);
        } else {
            likeTV.setTextColor(mContext.getResources().getColor(R.color.colorsortname));
            likeIV.setImageResource(R.mipmap.m_dz_ccc);
        }
        /*评论对应的个人信息和评论内容*/
        manTV.setText(item.getNickname());
        timeTV.setText(item.getAddTime());
        contentTV.setText(item.getQcontent());
        // Appending an empty string makes the count text, so setText is not given a bare number
        // that it could take as a resource id.
        likeTV.setText(item.getDiggcount() + "");
        ImageLoader.getDefaultInstance().loadCircleUrl(item.getAvatarurl(), headIV);
  /*评论回调*/
        commentll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickThingsDeal.toReplyClick(v, item);
            }
        });
     /*点赞*/
        likeIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickThingsDeal.likeClick(v, item);
            }
        });
     /*评论详情*/
        contentTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickThingsDeal.toCommentDetailClick(v,item);
            }
        });
     /*评论下的回复列表*/
        if (item.getSublist() != null && item.getSublist().size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            ReplyToCommentAdapter adapter = new ReplyToCommentAdapter();
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            adapter.replaceData(item.getSublist());
        } else {
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Row callbacks: tapping the commenter area calls toReplyClick, tapping the like icon calls
     * likeClick, and tapping the content calls toCommentDetailClick.
     */
    public interface OnClickThingsDeal {
        void toReplyClick(View v, ScheduleBean.ScheduleanswerlistBean bean);  //直接评论的点击事件
        void likeClick(View v, ScheduleBean.ScheduleanswerlistBean bean);  //点赞
        void toCommentDetailClick(View v, ScheduleBean.ScheduleanswerlistBean bean);  //本条评论的详情
    }

    /**
     * Fired by the "see all" link with the comment whose full thread should be opened.
     */
    public interface toCommentDetail {  //到评论详情
        void toComments(ScheduleBean.ScheduleanswerlistBean scheduleanswerlistBean);
    }

}
