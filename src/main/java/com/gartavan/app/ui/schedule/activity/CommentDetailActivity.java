/*
 * Shows one comment on a schedule together with a paged list of its replies, and lets the user
 * like it, reply to it, or delete and like individual replies. initView reads the comment and
 * schedule ids from the launching Intent, wires the views and registers all listeners. getData
 * fetches page myPage of the detail as JSON, keeps it in commentDetailBean and passes it to
 * transData, which fills the header and either replaces or appends the reply list. Every
 * successful like, reply or delete resets myPage to 1 and calls getData again, so the screen is
 * rebuilt from the server rather than edited locally. myPage and commentDetailBean are shared by
 * the scroll listener, the click handlers and both data methods.
 */
package com.gartavan.app.ui.schedule.activity;

import android.content.DialogInterface;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.solnorix.hyena.base.activity.HyenaToolbarActivity;
import com.gartavan.app.R;
import com.gartavan.app.ui.schedule.adapter.ReplyDetailAdapter;
import com.gartavan.app.ui.schedule.bean.CommentDetailBean;
import com.gartavan.app.ui.schedule.data.ScheduleDetailData;
import com.gartavan.app.ui.schedule.dialog.ScheduleCommentDialog;
import com.gartavan.app.widget.BottomScheduleDialog;
import com.pridador.app.base.activity.BaseToolbarActivity;
import com.pridador.app.base.http.HttpCallback;
import com.pridador.app.base.utils.ImageLoader;
import com.pridador.app.base.widget.RecyclyviewItemDecoration.DividerItemDecoration;
import com.pridador.app.base.widget.RecyclyviewItemDecoration.FullyLinearLayoutManager;
import com.pridador.app.base.widget.ToastUtils2;

/**
 * Screen state lives in these fields: the views are bound once in initView, and the data fields
 * are rewritten by each getData response.
 */
public class CommentDetailActivity extends BaseToolbarActivity {
    private BottomScheduleDialog scheduleDialog;
    private ScheduleCommentDialog commentDialog;
    private ImageView headImgiv,likeImgiv;
    private TextView commentMantv,commentTimetv,commentLikeNumtv,commentContenttv,replyNumtv,replytv;
    private LinearLayout allReplyll;
    private int scheduleanswerId; // 评论id
    private int scheduleId; // 日程id
    /**
     * Holds the most recently received page, or null until the first successful response. The like
     * button checks for null, but the scroll listener reads it directly.
     */
    private CommentDetailBean commentDetailBean;
    /**
     * One-based page index for the reply list. A reload sets it back to 1, and the scroll listener
     * advances it one page at a time.
     */
    private int myPage=1;
    private RecyclerView replyDetailRV;
    private ReplyDetailAdapter mReplyDetailAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_comment_detail;
    }

    @Override
    protected void initView() {
        // Both ids fall back to 0 when the extra is missing. scheduleanswerId drives every fetch,
        // and scheduleId is used only when posting a reply.
        scheduleanswerId = getIntent().getIntExtra("scheduleanswerId",0);  // 评论id
        scheduleId = getIntent().getIntExtra("scheduleid",0); // 日程id
        setTitle("");
        toolbar.setContentInsetsAbsolute(0, 0);
        setToolbarLeftButton(R.mipmap.m_back, new HyenaToolbarActivity.OnClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText("评论详情");
        tvTitle.setTextSize(18);
        headImgiv = findViewById(R.id.img_head);
        likeImgiv = findViewById(R.id.img_like);
        commentMantv = findViewById(R.id.comment_man_tv);
        commentTimetv = findViewById(R.id.comment_time_tv);
        commentLikeNumtv = findViewById(R.id.comment_like_num);
        commentContenttv = findViewById(R.id.comment_content_tv);
        allReplyll = findViewById(R.id.all_reply_ll);
        replyNumtv = findViewById(R.id.reply_num_tv);
        replytv = findViewById(R.id.replytocomment_tv);
        swipeRefreshLayout = findViewById(R.id.comment_detail_swipe);
        replyDetailRV = findViewById(R.id.reply_detail_rv);
        replyDetailRV.setLayoutManager(new FullyLinearLayoutManager(CommentDetailActivity.this));
        replyDetailRV.addItemDecoration(new DividerItemDecoration(0,1,getResources().getColor(R.color.line_colors)));
        mReplyDetailAdapter = new ReplyDetailAdapter();
        replyDetailRV.setAdapter(mReplyDetailAdapter);

        // The spinner is shown before any data arrives and is cleared by each of getData's
        // callbacks.
        swipeRefreshLayout.setRefreshing(true);
        // The adapter's own load-more stays off here. Page advancement is driven by the scroll
        // listener below, and getData toggles the adapter state per response.
        mReplyDetailAdapter.setEnableLoadMore(false);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                LogUtils.e("评论详情页--onRefresh");
                mReplyDetailAdapter.setEnableLoadMore(false);
                // Pull-to-refresh always restarts from the first page, so transData replaces the
                // list instead of appending to it.
                myPage=1;
                getData();
            }
        });

        replyDetailRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LogUtils.e(TAG, "onScrollStateChanged: newState :"+newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LogUtils.e(TAG, "onScrolled: dx"+dx+"---dy"+dy);

                // The cast holds because a FullyLinearLayoutManager is installed above, and the
                // code treats it as a LinearLayoutManager.
                int lastVisiblePosition = ((LinearLayoutManager)replyDetailRV.getLayoutManager()).findLastVisibleItemPosition();
                replyDetailRV.getLayoutManager().getItemCount();

                int totalpage=commentDetailBean.getTotalpage();
                int pagesize = commentDetailBean.getPagesize();
                // Only downward scrolls (dy > 0) can request the next page.
                if (dy>0){
                    // This fires when the last visible position is one short of the rows loaded so
                    // far. Example: pagesize 10, myPage 1, last visible position 9 gives 10*1 - 9
                    // = 1, so myPage becomes 2.
                    if ((pagesize*myPage - lastVisiblePosition) == 1) {
                        myPage ++;
                        // Continuing the example: with totalpage 3, 3 - 2 >= 0, so page 2 is
                        // fetched. With totalpage 1, the result is -1, so only the "no more data"
                        // toast appears.
                        if (totalpage-myPage>=0){
                            getData();

                        }else {
                            ToastUtils.showShort("没有更多数据了！");
                        }
                    }else if ((totalpage - myPage)==0){
                        ToastUtils.showShort("没有更多数据了！");

                    }
                }
            }

        });

        likeImgiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps until a page has loaded, because the like state comes from the
                // loaded comment.
                if (commentDetailBean == null){
                    return;
                }
                int type;
                // An isdigg value of 1 marks the comment as already liked (transData shows the
                // yellow icon), so type 2 is sent. Any other value sends type 1.
                if (commentDetailBean.getAnswerlist().getIsdigg()==1){
                    type=2;
                }else {
                    type=1;
                }
                // The toasts in these callbacks read isdigg from the bean as it was before the
                // reload, because getData is only called after the toast.
                new ScheduleDetailData().giveLikeDeal(commentDetailBean.getAnswerlist().getScheduleanswerid(), type, new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        if (commentDetailBean.getAnswerlist().getIsdigg()==2){
                            ToastUtils2.showToast(CommentDetailActivity.this,"点赞成功！");
                        }else {
                            ToastUtils2.showToast(CommentDetailActivity.this,"取消点赞成功！");
                        }
                        // The header like count and icon come only from the server, so the whole
                        // detail is reloaded from page 1.
                        myPage=1;
                        getData();
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        if (commentDetailBean.getAnswerlist().getIsdigg()==2){
                            ToastUtils2.showToast(CommentDetailActivity.this,"点赞失败！");
                        }else {
                            ToastUtils2.showToast(CommentDetailActivity.this,"取消点赞失败！");
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
            }
        });
        // 回复评论
        replytv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentDialog = new ScheduleCommentDialog.Builder(CommentDetailActivity.this)
                        .setCurIndex(0)
                        .setPositive(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only the dialog's button code 2 submits the reply. Other codes
                                // close the dialog without a request.
                                if (which == 2) {
                                    // The text is read straight from the dialog's EditText at
                                    // click time, so commentDialog must be the dialog that is
                                    // currently showing.
                                    String content = ((EditText) commentDialog.findViewById(R.id.qcontent_et)).getText().toString();
                                    // The reply targets the schedule and this comment's id, not an
                                    // individual reply.
                                    new ScheduleDetailData().releaseComment(scheduleId, scheduleanswerId, content, new HttpCallback() {
                                        @Override
                                        public void onSuccess(Object data) {
                                            ToastUtils2.showToast(CommentDetailActivity.this,"回复成功！");
                                            myPage=1;
                                            getData();
                                        }

                                        @Override
                                        public void onFailure(int code, String message) {
                                            ToastUtils2.showToast(CommentDetailActivity.this,"回复失败！");

                                        }

                                        @Override
                                        public void onCompleted() {

                                        }
                                    });
                                }
                            }
                        })
                        .create();
                commentDialog.show();
            }
        });

        mReplyDetailAdapter.setOnClickDelReply(new ReplyDetailAdapter.OnClickDelReply() {
            @Override
            public void delReply(View view,CommentDetailBean.ToanswerlistBean bean) {
                // A new bottom sheet is built for each delete tap. Its listener captures the
                // tapped reply bean, so the correct id is deleted.
                scheduleDialog = new BottomScheduleDialog.Builder(CommentDetailActivity.this)
                        .setCurIndex(0)
                        .setType(4)
                        .setPositive(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Button code 3 confirms the delete. Any other code does nothing.
                                if (which == 3) {
                                    new ScheduleDetailData().deleteCommentOrReply(bean.getScheduleanswerid(), new HttpCallback<String>() {
                                        @Override
                                        public void onSuccess(String data) {
                                            ToastUtils2.showToast(CommentDetailActivity.this,"删除成功！");
                                            myPage=1;
                                            getData();
                                        }

                                        @Override
                                        public void onFailure(int code, String message) {
                                            ToastUtils2.showToast(CommentDetailActivity.this,"删除失败！");
                                        }

                                        @Override
                                        public void onCompleted() {

                                        }
                                    });
                                }
                            }
                        })
                        .create();
                scheduleDialog.show();

            }

            @Override
            public void likeClick(View view, CommentDetailBean.ToanswerlistBean bean) {
                int type;
                // This follows the same toggle rule as the header like, but uses the tapped
                // reply's own isdigg and id.
                if (bean.getIsdigg()==1){
                    type=2;
                }else {
                    type=1;
                }
                new ScheduleDetailData().giveLikeDeal(bean.getScheduleanswerid(), type, new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        if (bean.getIsdigg()==2){
                            ToastUtils2.showToast(CommentDetailActivity.this,"点赞成功！");
                        }else {
                            ToastUtils2.showToast(CommentDetailActivity.this,"取消点赞成功！");
                        }
                        // Resetting to page 1 replaces the list, so any replies that were appended
                        // from later pages are dropped until the user scrolls again.
                        myPage=1;
                        getData();
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        if (bean.getIsdigg()==2){
                            ToastUtils2.showToast(CommentDetailActivity.this,"点赞失败！");
                        }else {
                            ToastUtils2.showToast(CommentDetailActivity.this,"取消点赞失败！");
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });

            }
        });

    }

    @Override
    public void getData() {
        // Load-more is switched off while the request is in flight, and re-enabled or ended only
        // in onSuccess.
        mReplyDetailAdapter.setEnableLoadMore(false);
        new ScheduleDetailData().seeCommentDetail(scheduleanswerId, myPage, new HttpCallback<String>() {
            @Override
            public void onSuccess(String json) {
               // A response that cannot be parsed as CommentDetailBean throws here, before the
               // bean is used.
               commentDetailBean = new Gson().fromJson(json,CommentDetailBean.class);
                transData(commentDetailBean);
                // Load-more stays enabled while the current page is within totalpage. Once myPage
                // exceeds it, the adapter is marked as ended.
                if (myPage<=commentDetailBean.getTotalpage()){
                    mReplyDetailAdapter.setEnableLoadMore(true);
                }else {
                    mReplyDetailAdapter.loadMoreEnd();
                }

                replyDetailRV.stopScroll();
                swipeRefreshLayout.setRefreshing(false);
                // loadMoreComplete runs after the enable or end call, and onCompleted repeats the
                // same three cleanup steps.
                mReplyDetailAdapter.loadMoreComplete();

            }

            @Override
            public void onFailure(int code, String message) {
                // Undoes the increment made by the scroll listener, so the next trigger requests
                // the failed page again. Page 1 is never decremented below 1.
                if (myPage>1){
                    myPage--;
                }
                replyDetailRV.stopScroll();
                swipeRefreshLayout.setRefreshing(false);
                mReplyDetailAdapter.loadMoreFail();

            }

            @Override
            public void onCompleted() {
                // This cleanup repeats the work of the success and failure branches so that the
                // spinner stops whichever branch ran.
                replyDetailRV.stopScroll();
                swipeRefreshLayout.setRefreshing(false);
                mReplyDetailAdapter.loadMoreComplete();

            }
        });
    }

    private void transData(CommentDetailBean detailBean) {
        // The like color and icon follow the same isdigg == 1 rule as the click handlers.
        if (detailBean.getAnswerlist().getIsdigg()==1){
            commentLikeNumtv.setTextColor(mContext.getResources().getColor(R.color.colortitleyellow));
            likeImgiv.setImageResource(R.mipmap.m_dz_y);
        }else {
            commentLikeNumtv.setTextColor(mContext.getResources().getColor(R.color.colorsortname));
            likeImgiv.setImageResource(R.mipmap.m_dz_ccc);
        }

        ImageLoader.getDefaultInstance().loadCircleUrl(detailBean.getAnswerlist().getAvatarurl(),headImgiv);
        commentMantv.setText(detailBean.getAnswerlist().getNickname());
        commentTimetv.setText(detailBean.getAnswerlist().getAddtime());
        // Concatenating with an empty string makes setText take a string. Passing a bare int would
        // be read as a string resource id.
        commentLikeNumtv.setText(""+detailBean.getAnswerlist().getDiggcount());
        commentContenttv.setText(detailBean.getAnswerlist().getQcontent());
        // replyNumtv shows the server's total reply count, not the number of rows loaded so far.
        if (detailBean.getToanswerlist()!= null && detailBean.getToanswerlist().size()>0){
            allReplyll.setVisibility(View.VISIBLE);
            replyDetailRV.setVisibility(View.VISIBLE);
            replyNumtv.setText("("+detailBean.getTotal()+"条)");
            // Page 1 replaces the adapter contents and later pages append, so pages must arrive in
            // order for the list to stay consistent.
            if (myPage==1){
                mReplyDetailAdapter.replaceData(detailBean.getToanswerlist());

            }else {
                mReplyDetailAdapter.addData(detailBean.getToanswerlist());
            }
        }else {
            allReplyll.setVisibility(View.GONE);
            replyDetailRV.setVisibility(View.GONE);
        }

    }
}
