/*
 * Shows the user's notices in a paged pull-to-refresh list, with an edit mode for marking or
 * deleting selected notices. getData fetches page mPage, then either replaces or appends the
 * adapter rows and moves mPage forward. A successful agree, mark-read or delete resets mPage to 1
 * and reloads, and so does onResume. Edit state is held in isedit and isCheckAll. Selection is
 * held on the adapter's row beans, and the bottom-bar actions read it back from there.
 */
package com.gartavan.app.ui.home.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gartavan.app.R;
import com.gartavan.app.ui.home.adapter.MessageIndexAdapter;
import com.gartavan.app.ui.home.bean.NoticeListBean;
import com.gartavan.app.ui.home.bean.UpNoticeBean;
import com.gartavan.app.ui.home.data.MessageRequest;
import com.gartavan.app.ui.mine.data.MineRequest;
import com.pridador.app.base.activity.BaseToolbarActivity;
import com.pridador.app.base.http.HttpCallback;
import com.pridador.app.base.widget.ToastUtils2;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is the click listener only for the two bottom-bar actions; every header view gets
 * its own anonymous listener.
 */
public class MessageIndexListActivity extends BaseToolbarActivity implements View.OnClickListener {

    private MessageIndexAdapter mAdapter;
    private PullLoadMoreRecyclerView mRecyclerView;
    /**
     * Last parsed response. onLoadMore compares mPage against its totalpage, and it stays null
     * until the first successful load.
     */
    private NoticeListBean mNoticeListBean;
    /**
     * Next page to request. It starts at 1, is reset to 1 before any full reload, and is advanced
     * only after a successful load while not above the server's total page count.
     */
    private int mPage = 1;
    /**
     * mBottomrl holds the mark-read and delete actions and is visible only while isedit is true.
     */
    private RelativeLayout mEmptyrl, mBottomrl;
    private TextView righttv, lefttv,setreadtv,deletetv;
    private ImageView leftiv;
    /**
     * Edit-mode flag flipped by the right header text and handed to the adapter after every
     * toggle.
     */
    private boolean isedit;
    /**
     * Select-all flag toggled by the left header text in edit mode; the bottom-bar requests send
     * it as ischeckall, 1 when set and 2 otherwise.
     */
    private boolean isCheckAll = false;

    @Override
    protected void initView() {
        toolbar.setVisibility(View.GONE);
        ((TextView) findViewById(R.id.title_tv)).setText("我的消息");
        leftiv=findViewById(R.id.left_iv);
        findViewById(R.id.left_iv).setVisibility(View.VISIBLE);
        findViewById(R.id.left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //编辑状态下的全选按钮，默认隐藏
        lefttv=findViewById(R.id.left_tv);
        findViewById(R.id.left_tv).setVisibility(View.GONE);
        // Until edit mode is first entered this text view closes the screen; entering edit mode
        // replaces the listener with the select-all toggle.
        findViewById(R.id.left_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mEmptyrl = findViewById(R.id.empty_rl);
        mBottomrl=findViewById(R.id.bottom_rl);
        //默认编辑
        righttv = (TextView) findViewById(R.id.right_tv);
        righttv.setVisibility(View.VISIBLE);
        righttv.setText("编辑");
        righttv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isedit =!isedit;

                if(isedit){
                    righttv.setText("完成");
                    mBottomrl.setVisibility(View.VISIBLE);
                    //编辑状态下，顶部切换为全选字体
                    leftiv.setVisibility(View.GONE);
                    lefttv.setVisibility(View.VISIBLE);
                    lefttv.setText("全选");
                    lefttv.setTextColor(getResources().getColor(R.color.colortitleyellow));
                    lefttv.setBackground(null);
                    // Registered anew each time edit mode is entered. The flag flips once per tap
                    // and every row is set to match, so a second tap clears all selections.
                    lefttv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            isCheckAll=!isCheckAll;
                            // Only rows already loaded into the adapter are marked; pages not yet
                            // fetched are not part of getData().
                            for (NoticeListBean.NoticelistBean bean : mAdapter.getData()) {
                                if(isCheckAll) {
                                    bean.setIsselect(true);
                                }else{
                                    bean.setIsselect(false);
                                }
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    });

                }else{
                    righttv.setText("编辑");
                    mBottomrl.setVisibility(View.GONE);
                   //非编辑状态下，顶部切换为圆返回键
                    leftiv.setVisibility(View.VISIBLE);
                    lefttv.setVisibility(View.GONE);
                    // Leaving edit mode restores the back icon and re-registers finish on it,
                    // since the left text that carried select-all is hidden again.
                    leftiv.setBackgroundResource(R.mipmap.m_back);
                    leftiv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                }
                // The adapter is told the new mode after the header and bottom bar are switched,
                // so row and header state change on the same tap.
                mAdapter.setIsedit(isedit);
            }
        });
        mRecyclerView = findViewById(R.id.message_rv);
        mRecyclerView.setLinearLayout();
        mRecyclerView.setOnPullLoadMoreListener(new
                                                        PullLoadMoreRecyclerView.PullLoadMoreListener() {
                                                            @Override
                                                            public void onRefresh() {
                                                                // A pull-down always restarts at page 1 so that
                                                                // getData replaces the rows instead of appending
                                                                // them.
                                                                mPage = 1;
                                                                getData();
                                                            }

                                                            @Override
                                                            public void onLoadMore() {
                                                                // mPage already points one past the last loaded
                                                                // page, so a value above totalpage only stops the
                                                                // spinner and sends no request. Example: totalpage 0
                                                                // leaves mPage at 1 after the first load, and 1 > 0
                                                                // stops here. Before any success mNoticeListBean is
                                                                // null, so the request is always sent.
                                                                if (mNoticeListBean != null && mPage > mNoticeListBean.getTotalpage()) {
                                                                    mRecyclerView.setPullLoadMoreCompleted();
                                                                    return;
                                                                }
                                                                getData();
                                                            }
                                                        });
        mAdapter = new MessageIndexAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemImpl(new MessageIndexAdapter.OnItemImpl() {
            @Override
            public void onAgreeClick(NoticeListBean.NoticelistBean bean) {
                // On success the whole list is reloaded from page 1 rather than edited in place,
                // so the handled notice shows the server's current state.
                new MessageRequest().agreeOrIgnoreToPlanAdminFromNotice(1, bean.getNoticeid(), new HttpCallback<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onSuccess(String data) {
                        mPage=1;
                        getData();
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        ToastUtils2.show(MessageIndexListActivity.this,msg);
                    }
                });
            }
        });
        setreadtv=findViewById(R.id.set_read_tv);
        deletetv=findViewById(R.id.delete_tv);
        setreadtv.setOnClickListener(this);
        deletetv.setOnClickListener(this);

        // Called once per initView; all of its callbacks are empty, so its outcome never changes
        // this screen.
        setredmsg();

    }
    //清空红点
    private void setredmsg() {
        new MineRequest().clickRedRemind(2, new HttpCallback<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onSuccess(String data) {

            }

            @Override
            public void onFailure(int error, String msg) {

            }
        });
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_message_index;
    }

    @Override
    public void getData() {
        // Requests page mPage. The reply is a JSON string that is parsed with Gson inside
        // onSuccess.
        new MessageRequest().getMyNotice(mPage, new HttpCallback<String>() {
            @Override
            public void onCompleted() {
                // The spinner is stopped here as well as in onSuccess and onFailure.
                mRecyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onSuccess(String data) {
                    mRecyclerView.setPullLoadMoreCompleted();
                    // Kept in the field so that onLoadMore can check totalpage before it asks for
                    // another page.
                    mNoticeListBean = new Gson().fromJson(data, NoticeListBean.class);
                    // A null or empty list on page 1 shows the empty layout. On a later page the
                    // rows already shown are left as they are.
                    if (mNoticeListBean.getNoticelist() != null&&mNoticeListBean.getNoticelist().size()>0) {
                        // Page 1 replaces the rows, so a reload after delete or mark-read drops
                        // stale rows; later pages append.
                        if (mPage == 1) {
                            mAdapter.replaceData(mNoticeListBean.getNoticelist());
                        } else {
                            mAdapter.addData(mNoticeListBean.getNoticelist());
                        }
                        mRecyclerView.setVisibility(View.VISIBLE);
                        mEmptyrl.setVisibility(View.GONE);
                    }else{
                        //没有数据显示空布局
                        if(mPage==1) {
                            mRecyclerView.setVisibility(View.GONE);
                            mEmptyrl.setVisibility(View.VISIBLE);
                        }
                    }
                    // mPage stops one past totalpage. With totalpage 3, successive loads of pages
                    // 1, 2 and 3 leave mPage at 2, 3 and 4.
                    if (mNoticeListBean != null && mPage <= mNoticeListBean.getTotalpage()) {
                        mPage++;
                    }
            }

            @Override
            public void onFailure(int error, String msg) {
                // mPage is not advanced on failure, so the next load-more asks for the same page
                // again.
                mRecyclerView.setPullLoadMoreCompleted();
                ToastUtils2.show(MessageIndexListActivity.this,msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.set_read_tv:
                //设置通知已读
                UpNoticeBean bean1=new UpNoticeBean();
                List<UpNoticeBean.NoticeidlistBean> list1=new ArrayList<>();
               // ischeckall records only the select-all flag. The id list below is filled from the
               // selected rows in both cases.
               if( isCheckAll){
                   bean1.setIscheckall(1);
               }else {
                   bean1.setIscheckall(2);
               }
               //选中的通知
               for (NoticeListBean.NoticelistBean bean:mAdapter.getData()){
                   if(bean.isIsselect()){
                       UpNoticeBean.NoticeidlistBean bean2=new UpNoticeBean.NoticeidlistBean();
                       bean2.setNoticeid(bean.getNoticeid());
                       list1.add(bean2);
                   }
               }
               bean1.setNoticeidlist(list1);
                new MessageRequest().updateNoticeIsRead(bean1, new HttpCallback<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onSuccess(String data) {
                        // Reloading from page 1 replaces all rows, so read states refresh even for
                        // rows that were loaded through load-more.
                        mPage=1;
                        getData();
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        ToastUtils2.show(MessageIndexListActivity.this,msg);
                    }
                });
                break;
            // Built the same way as the mark-read request; only the request method differs.
            case R.id.delete_tv:
                //删除通知
                UpNoticeBean bean2=new UpNoticeBean();
                List<UpNoticeBean.NoticeidlistBean> list2=new ArrayList<>();
                if( isCheckAll){
                    bean2.setIscheckall(1);
                }else {
                    bean2.setIscheckall(2);
                }
                //选中的通知
                for (NoticeListBean.NoticelistBean bean:mAdapter.getData()){
                    if(bean.isIsselect()){
                        UpNoticeBean.NoticeidlistBean bean3=new UpNoticeBean.NoticeidlistBean();
                        bean3.setNoticeid(bean.getNoticeid());
                        list2.add(bean3);
                    }
                }
                bean2.setNoticeidlist(list2);
                new MessageRequest().delNotice(bean2, new HttpCallback<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onSuccess(String data) {
                        // A successful delete reloads from page 1, which drops the deleted rows
                        // from the adapter through replaceData.
                        mPage=1;
                        getData();
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        ToastUtils2.show(MessageIndexListActivity.this,msg);
                    }
                });
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // initView makes no getData call itself. Each return to the foreground reloads page 1,
        // which replaces rows added by earlier load-more calls.
        mPage = 1;
        getData();
    }

}
