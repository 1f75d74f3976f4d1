/*
 * Lists the user's own comments in a paged pull-to-refresh list and lets a row be deleted through
 * a bottom dialog. getData fetches page mPage, replaces the rows on page 1 and appends them on
 * later pages, then moves mPage forward. A successful delete resets mPage to 1 and reloads, which
 * replaces the whole list. A failed delete or load shows a fixed toast and leaves the rows and
 * mPage unchanged.
 */
package com.gartavan.app.ui.home.activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.gartavan.app.R;
import com.gartavan.app.ui.home.adapter.MyEvaluationAdapter;
import com.gartavan.app.ui.mine.bean.MyEvaluationBean;
import com.gartavan.app.ui.mine.data.MineRequest;
import com.gartavan.app.ui.schedule.data.ScheduleDetailData;
import com.gartavan.app.widget.BottomScheduleDialog;
import com.pridador.app.base.activity.BaseToolbarActivity;
import com.pridador.app.base.http.HttpCallback;
import com.pridador.app.base.widget.ToastUtils2;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

public class MyEvaluationListActivity extends BaseToolbarActivity {

    private PullLoadMoreRecyclerView mRecyclerView;
    private MyEvaluationAdapter mAdapter;
    private RelativeLayout emptyrl;
    /**
     * Next page to request. It is reset to 1 on refresh and after a delete, and advanced while
     * not past totalpage.
     */
    private int mPage = 1;
    /**
     * Last parsed response, overwritten on every successful load.
     */
    private MyEvaluationBean databean ;

    @Override
    protected void initView() {
        toolbar.setVisibility(View.GONE);
        ((TextView)findViewById(R.id.title_tv)).setText("我的评论");
        findViewById(R.id.left_iv).setVisibility(View.VISIBLE);
        findViewById(R.id.left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        emptyrl=findViewById(R.id.empty_rl);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLinearLayout();

        mAdapter = new MyEvaluationAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setRefreshing(true);
        mRecyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                mPage=1;
                getData();
            }
            @Override
            public void onLoadMore() {
                // Load-more has no totalpage check. The guard in getData keeps mPage one past the
                // last page, so each further pull re-requests that page and appends what it
                // returns.
                getData();
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                BottomScheduleDialog dialog = new BottomScheduleDialog.Builder(MyEvaluationListActivity.this).setCurIndex(0).setType(4).setPositive(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Only button index 3 starts a delete; any other index returned by the
                        // dialog does nothing.
                        if(i==3){
                            // The row is looked up in the adapter's current data by position at
                            // the moment the button is pressed, not when the dialog was opened.
                            new ScheduleDetailData().deleteCommentOrReply(mAdapter.getData().get(position).getScheduleanswerid(),new HttpCallback<String>() {
                                @Override
                                public void onSuccess(String data) {
                                    // After a delete the list restarts at page 1, so the removed
                                    // comment disappears through replaceData.
                                    mPage=1;
                                    getData();
                                }

                                @Override
                                public void onFailure(int error, String msg) {
                                    ToastUtils2.show(MyEvaluationListActivity.this,"删除失败！");
                                }

                                @Override
                                public void onCompleted() {

                                }
                            });
                        }
                    }
                }).create();
                dialog.show();
            }
        });
    }
    @Override
    protected int getContentLayout() {
        return R.layout.activity_myevaluation_list;
    }
    @Override
    public void getData() {
        new MineRequest().getMyComment(mPage, new HttpCallback<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onSuccess(String data) {
                databean=new Gson().fromJson(data,MyEvaluationBean.class);
                // The spinner is stopped here and in onFailure only, because onCompleted is empty.
                mRecyclerView.setPullLoadMoreCompleted();
                if (mPage == 1) {
                    mAdapter.replaceData(databean.getCommentlist());

                    // Only page 1 decides between the empty layout and the list; later pages never
                    // switch visibility.
                    if(databean.getCommentlist().size()==0){
                        emptyrl.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                    }else{
                        emptyrl.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                    }
                } else {
                    mAdapter.addData(databean.getCommentlist());
                }
                // With totalpage 2, mPage goes from 1 to 2 to 3 and then stays at 3 (an empty
                // page); stopping at 2 appended the last page again on every further load.
                if (mPage <=  databean.getTotalpage()) {
                    mPage++;
                }
            }

            @Override
            public void onFailure(int error, String msg) {
                // mPage stays as it was, so a retry asks for the same page.
                mRecyclerView.setPullLoadMoreCompleted();
                ToastUtils2.show(MyEvaluationListActivity.this,"加载失败！");
            }
        });
    }
}
