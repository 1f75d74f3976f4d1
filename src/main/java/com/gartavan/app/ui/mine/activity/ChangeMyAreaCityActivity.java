/*
 * Lists the child regions of one region bean passed in by intent as a single-choice list, with the
 * current city pre-marked. The right toolbar button sends the chosen region code through
 * MineRequest.setUpdateRegion. On success it posts a RequestResult with status -1 and this
 * activity as context on EventBus, then closes; ChangeMyAreadActivity listens for that event and
 * closes too. The selection is held only in each bean's isselect flag, which the click handler,
 * the submit handler and the adapter all read.
 */
package com.gartavan.app.ui.mine.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gartavan.app.R;
import com.gartavan.app.ui.mine.bean.MyAreaBean;
import com.gartavan.app.ui.mine.data.MineRequest;
import com.pridador.app.base.activity.BaseToolbarActivity;
import com.pridador.app.base.bean.RequestResult;
import com.pridador.app.base.http.HttpCallback;
import com.pridador.app.base.widget.RecyclyviewItemDecoration.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChangeMyAreaCityActivity extends BaseToolbarActivity {

    /**
     * Bean received under "citybean". When it is null the list is never filled and stays empty.
     */
    private MyAreaBean mAreaBean;
    private RecyclerView mRecyclerView;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_change_mycity;
    }

    private int mSelectprovinceid;

    /**
     * City id from the intent. It defaults to 0 when absent, which marks nothing unless some
     * entry's code parses to 0.
     */
    private int mSelectcityid;

    @Override
    protected void initView() {
        // These extra keys must match the ones ChangeMyAreadActivity puts when it starts this
        // screen.
        mSelectprovinceid = getIntent().getIntExtra("provinceid", 0);
        mSelectcityid = getIntent().getIntExtra("cityid", 0);
        mAreaBean = (MyAreaBean) getIntent().getSerializableExtra("citybean");
        setTitle("");
        toolbar.setNavigationIcon(null);
        ((TextView) findViewById(R.id.back_tv)).setText("");
        ((TextView) findViewById(R.id.back_tv)).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.back_tv)).setTextColor(getResources().getColor(R.color.white));
        ((TextView) findViewById(R.id.back_tv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tvRight)).setText("");
        ((TextView) findViewById(R.id.tvRight)).setTextColor(getResources().getColor(R.color.colortitleyellow));
        findViewById(R.id.tvRight).setVisibility(View.VISIBLE);
        findViewById(R.id.tvRight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With nothing selected, "0" is sent. If several beans are flagged, the last one
                // in list order wins.
                String mRegionCode = "0";
                List<MyAreaBean.RegionEntitysBeanX> mDataList = mMyCityAdapter.getData();
                for (MyAreaBean.RegionEntitysBeanX bean : mDataList) {
                    if (bean.isselect) {
                        mRegionCode = bean.getCode();
                    }
                }
                new MineRequest().setUpdateRegion(mRegionCode, new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        // ChangeMyAreadActivity.onMessageEvent closes itself only for status -1
                        // with a ChangeMyAreaCityActivity as context, so both values matter.
                        EventBus.getDefault().post(new RequestResult("", ChangeMyAreaCityActivity.this, -1));
                        finish();
                    }

                    // A failed update leaves the screen open with its selection unchanged.
                    @Override
                    public void onFailure(int statusCode, String error) {

                    }

                    @Override
                    public void onCompleted() {

                    }
                });
            }
        });
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(0, 1, getResources().getColor(R.color.line_color)));
        mMyCityAdapter = new MyCityAdapter();
        mRecyclerView.setAdapter(mMyCityAdapter);

        mMyCityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Works as a toggle with single choice. The tapped entry flips its flag and every
                // other entry is cleared. With codes 1 and 2 where 1 is selected, tapping 2 clears
                // 1 and selects 2; tapping 2 again leaves nothing selected. Codes are compared
                // after Integer.valueOf, so a non-numeric code throws NumberFormatException.
                List<MyAreaBean.RegionEntitysBeanX> mDataList = mMyCityAdapter.getData();
                for (MyAreaBean.RegionEntitysBeanX bean : mDataList) {
                    int mClickProvinceid = Integer.valueOf(mMyCityAdapter.getData().get(position).getCode());
                    int mBeanCityid = Integer.valueOf(bean.getCode());
                    if (mBeanCityid == mClickProvinceid) {
                        if (bean.isselect) {
                            bean.isselect = false;
                        } else {
                            bean.isselect = true;
                        }
                    } else {
                        bean.isselect = false;
                    }
                }
                // Rebinding is needed because convert reads isselect only when a row is drawn.
                mMyCityAdapter.notifyDataSetChanged();
            }
        });
        if (mAreaBean != null) {
            List<MyAreaBean.RegionEntitysBeanX> mDataList = new ArrayList<>();
            // Flattens the nested data. An entry that matches the region test is replaced by
            // copies of its nested children, holding only code and region. Other entries are kept
            // as they are. For example, [A, B with children c1 and c2], where B matches, becomes
            // [A, c1, c2].
            for (MyAreaBean.RegionEntitysBeanX alldate : mAreaBean.getRegionEntitys()) {
                if (alldate.getRegion().equals(""))
                    for (MyAreaBean.RegionEntitysBeanX.RegionEntitysBean bean : alldate.getRegionEntitys()) {
                        MyAreaBean.RegionEntitysBeanX mBean = new MyAreaBean.RegionEntitysBeanX();
                        mBean.setCode(bean.getCode());
                        mBean.setRegion(bean.getRegion());
                        mDataList.add(mBean);
                    }
                else
                    mDataList.add(alldate);
            }

            // Pre-marks every entry whose parsed code equals the city id from the intent.
            for (MyAreaBean.RegionEntitysBeanX bean : mDataList) {
                if (Integer.valueOf(bean.getCode()) == mSelectcityid) {
                    bean.isselect = true;
                }
            }
            mMyCityAdapter.replaceData(mDataList);
        }

    }

    private MyCityAdapter mMyCityAdapter;

    /**
     * Binds one row: the region name, select_tv always hidden, and select_iv shown only while the
     * bean's isselect flag is true.
     */
    class MyCityAdapter extends BaseQuickAdapter<MyAreaBean.RegionEntitysBeanX, BaseViewHolder> {


        public MyCityAdapter() {
            super(R.layout.item_myarea);
        }

        @Override
        protected void convert(BaseViewHolder helper, MyAreaBean.RegionEntitysBeanX item) {
            TextView mNameTV = helper.getView(R.id.name_tv);
            TextView mSelectTV = helper.getView(R.id.select_tv);
            ImageView mSelectIV = helper.getView(R.id.select_iv);
            mNameTV.setText(item.getRegion());
            mSelectTV.setVisibility(View.GONE);
            if (item.isselect) {
                mSelectIV.setVisibility(View.VISIBLE);
            } else {
                mSelectIV.setVisibility(View.GONE);
            }
        }
    }

}
