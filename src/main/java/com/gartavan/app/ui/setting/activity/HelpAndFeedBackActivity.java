/*
 * Lists help entries page by page from MineRequest.getHelp in a pull-to-refresh list and links to
 * the feedback form. mPage is the shared cursor: refresh resets it to 1 and load-more increments
 * it before getData runs. getData's success branch uses that same value to choose between
 * replacing and appending the list. Tapping an entry opens HelpDetailActivity with that entry's
 * helpid.
 */
package com.gartavan.app.ui.setting.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.gartavan.app.R;
import com.gartavan.app.ui.mine.activity.HelpDetailActivity;
import com.gartavan.app.ui.mine.data.MineRequest;
import com.gartavan.app.ui.setting.adapter.HelpAndFeedBackAdapter;
import com.gartavan.app.ui.setting.bean.HelpBean;
import com.pridador.app.base.activity.BaseToolbarActivity;
import com.pridador.app.base.http.HttpCallback;
import com.pridador.app.base.widget.ToastUtils2;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

/**
 * 帮助与反馈
 */

public class HelpAndFeedBackActivity extends BaseToolbarActivity implements View.OnClickListener {


    private TextView mFeedbacktv;
    private PullLoadMoreRecyclerView mRecyclerView;
    private HelpAndFeedBackAdapter mAdapter;
    /**
     * Page number of the most recent request; it starts at 1 for the first load.
     */
    private int mPage = 1;


    @Override
    protected void initView() {

        toolbar.setVisibility(View.GONE);
        ((TextView) findViewById(R.id.title_tv)).setText("帮助与反馈");
        findViewById(R.id.left_iv).setVisibility(View.VISIBLE);
        findViewById(R.id.left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mFeedbacktv = (TextView)findViewById(R.id.feedback_tv);
        mRecyclerView= (PullLoadMoreRecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLinearLayout();
        mAdapter = new HelpAndFeedBackAdapter();
        mRecyclerView.setAdapter(mAdapter);

        mFeedbacktv.setOnClickListener(this);

        mRecyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                mPage =1 ;
                getData();
            }

            @Override
            public void onLoadMore() {
                // Load-more advances the page first, so getData reads the page it should fetch;
                // after pages 1 and 2 it requests 3.
                mPage++;
                getData();
            }
        });

        mRecyclerView.setRefreshing(true);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(HelpAndFeedBackActivity.this,HelpDetailActivity.class);
                // position indexes the adapter's current data, the same list that getData replaces
                // or appends to.
                intent.putExtra("helpid",mAdapter.getData().get(position).getHelpid());
                startActivity(intent);
            }
        });




    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_help_and_feedback;
    }


    @Override
    public void getData() {
        MineRequest request = new MineRequest();
        request.getHelp(mPage, new HttpCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // The refresh and load-more indicators are stopped on every outcome: here before
                // parsing, in onFailure, and again in onCompleted.
                mRecyclerView.setPullLoadMoreCompleted();
                HelpBean bean = new Gson().fromJson(data,HelpBean.class);


                // Page 1 replaces the whole list, so a refresh drops earlier pages; any later page
                // is appended after the existing entries.
                if (mPage == 1){
                    mAdapter.replaceData(bean.getHelplist());
                }else {
                    mAdapter.addData(bean.getHelplist());
                }

            }

            @Override
            public void onFailure(int code, String message) {
                mRecyclerView.setPullLoadMoreCompleted();
                ToastUtils2.show(HelpAndFeedBackActivity.this,message);
            }

            @Override
            public void onCompleted() {
                mRecyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    @Override
    public void onClick(View v) {

        int id  = v.getId();
        // The activity registers itself as click listener only for the feedback link, so this is
        // the only id handled.
        if (id == R.id.feedback_tv){

            startActivity(new Intent(HelpAndFeedBackActivity.this,FeedBackActivity.class));
        }
    }
}
