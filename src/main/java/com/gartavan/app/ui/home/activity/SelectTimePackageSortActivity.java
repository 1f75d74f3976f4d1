/*
 * Lets the user pick one time-package category from a list loaded from the server and returns it
 * to the caller as the activity result. The id received in EXTRA_TIMEPACKAGE_SORT_ID is sent with
 * the category request. A tap marks the chosen category, puts it into the result intent and closes
 * the screen.
 */
package com.gartavan.app.ui.home.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.solnorix.hyena.base.activity.HyenaToolbarActivity;
import com.gartavan.app.R;
import com.gartavan.app.comment.AppExtrats;
import com.gartavan.app.ui.home.adapter.SelectTimePackageSortAdapter;
import com.gartavan.app.ui.home.bean.SortTimePackageBean;
import com.gartavan.app.ui.home.data.TimePackageRequest;
import com.pridador.app.base.activity.BaseToolbarActivity;
import com.pridador.app.base.http.HttpCallback;

import java.util.ArrayList;
import java.util.List;
import com.pridador.app.base.widget.ToastUtils2;

public class SelectTimePackageSortActivity extends BaseToolbarActivity {
    private RecyclerView mRecyclerView;
    private List<SortTimePackageBean> sortlist=new ArrayList<>();
    private SelectTimePackageSortAdapter mSortAdapter;
    private int mSelectsortid=0;
    @Override
    protected int getContentLayout() {
        return R.layout.activity_select_sort;
    }

    @Override
    protected void initView() {
        // Defaults to 0 when the caller sends no id.
        mSelectsortid=getIntent().getIntExtra(AppExtrats.EXTRA_TIMEPACKAGE_SORT_ID,0);
        setTitle("分类");
        toolbar.setContentInsetsAbsolute(0, 0);
        setToolbarLeftButton(R.mipmap.m_back, new HyenaToolbarActivity.OnClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        mRecyclerView=(RecyclerView)findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mSortAdapter=new SelectTimePackageSortAdapter();
        mRecyclerView.setAdapter(mSortAdapter);
        mSortAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SortTimePackageBean.TimepackagecatelistBean bean = mSortAdapter.getData().get(position);
                // Every row with the tapped cateid is marked checked (1) and every other row
                // unchecked (2); rows sharing one cateid are all checked.
                for (SortTimePackageBean.TimepackagecatelistBean date : mSortAdapter.getData()) {
                    if (date.getCateid() == bean.getCateid()) {
                        date.setIschecked(1);
                    } else {
                        date.setIschecked(2);
                    }
                }
                mSortAdapter.notifyDataSetChanged();
                // This intent is only result data for setResult; naming
                // CreateTimePackageFirstActivity here does not start that activity.
                Intent intent = new Intent(SelectTimePackageSortActivity.this, CreateTimePackageFirstActivity.class);
                // The whole tapped bean is returned, and the caller reads it under
                // EXTRA_TIMEPACKAGE_SORT.
                intent.putExtra(AppExtrats.EXTRA_TIMEPACKAGE_SORT, bean);
                setResult(RESULT_OK, intent);
                // Finishing right after setResult delivers RESULT_OK and the bean to the activity
                // that started this one for a result.
                finish();
            }
        });
    }
    @Override
    public void getData() {

        new TimePackageRequest().getPackageCate( mSelectsortid, new HttpCallback<String>() {
            @Override
            public void onSuccess(String result) {
                SortTimePackageBean bean=new Gson().fromJson(result,SortTimePackageBean.class);
                // The parsed list replaces any rows already shown, so running the request again
                // does not duplicate categories.
                mSortAdapter.replaceData(bean.getTimepackagecatelist());
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onFailure(int code, String msg) {
                // The server message is shown as a toast, and the list keeps its current rows.
                ToastUtils2.show(SelectTimePackageSortActivity.this, msg);
            }
        });
    }
}
