/*
 * Shows the short reply list under a schedule comment. Each row is one text line: the replier's
 * nickname and a colon in a fixed colour, followed by the reply content. setReplyList swaps in a
 * new list through setNewData.
 */
package com.gartavan.app.ui.schedule.adapter;

import android.text.Html;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartavan.app.R;
import com.gartavan.app.ui.schedule.bean.ScheduleBean;

import java.util.ArrayList;
import java.util.List;

public class ReplyToCommentAdapter extends BaseQuickAdapter<ScheduleBean.ScheduleanswerlistBean.ScheduleReplyListBean, BaseViewHolder> { //回复

    private List<ScheduleBean.ScheduleanswerlistBean.ScheduleReplyListBean> replyList = new ArrayList<>();

    public ReplyToCommentAdapter() {
        super(R.layout.schedule_reply_rv);
    }

    public void setReplyList(List<ScheduleBean.ScheduleanswerlistBean.ScheduleReplyListBean> replyList) {
        this.replyList = replyList;
        setNewData(replyList);
    }

    @Override
    protected void convert(BaseViewHolder helper, ScheduleBean.ScheduleanswerlistBean.ScheduleReplyListBean bean) {
        TextView manTV=(TextView)helper.getView(R.id.reply_man_content);
        // The HTML wraps only the nickname and colon in a coloured font tag. The content that
        // follows keeps the view's default colour, so a reply renders as "nickname:" in blue, then
        // its text.
        manTV.setText(Html.fromHtml("<font color='#2bacef'>"+bean.getNickname()+":"+"</font>"+bean.getQcontent()));
    }
}
