/*
 * Binds the user's comment entries into rows showing a circular avatar, nickname, time, the
 * question text, a title and remarks, each in its own TextView; rows have no click handling here.
 */
package com.gartavan.app.ui.home.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartavan.app.R;
import com.gartavan.app.ui.mine.bean.MyEvaluationBean;
import com.pridador.app.base.utils.ImageLoader;

public class MyEvaluationAdapter extends BaseQuickAdapter<MyEvaluationBean.CommentlistBean, BaseViewHolder> {

    public MyEvaluationAdapter() {
        super(R.layout.item_myevaluation_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyEvaluationBean.CommentlistBean item) {

        ImageView my_head = (ImageView) helper.getView(R.id.my_head);
        TextView reply_user_name = (TextView) helper.getView(R.id.reply_user_name);
        TextView reply_time = (TextView) helper.getView(R.id.reply_time);
        TextView content_tv = (TextView) helper.getView(R.id.content_tv);
        TextView reply_title_tv = (TextView) helper.getView(R.id.reply_title_tv);
        TextView reply_content_tv = (TextView) helper.getView(R.id.reply_content_tv);

        // Every field is set on each bind, so a reused row never shows a previous entry's text or
        // avatar.
        ImageLoader.getDefaultInstance().loadCircleUrl(item.getAvatarurl(),my_head);
        reply_user_name.setText(item.getNickname());
        reply_time.setText(item.getAddtime());
        content_tv.setText(item.getQcontent());
        reply_title_tv.setText(item.getTitle());
        reply_content_tv.setText(item.getRemarks());


    }
}
