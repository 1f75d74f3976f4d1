/*
 * Shows a region list read from the asset province_code.json, plus a location row filled from an
 * AMap location fix. Tapping a region opens ChangeMyAreaCityActivity with that bean and the ids.
 * When that screen posts a RequestResult with status -1 after a successful update, this activity
 * receives it on EventBus and closes as well. The right toolbar button instead sends the located
 * area code, but only once a fix has arrived and the location row's check mark is visible. getData
 * fills mMyAreaAdapter, so initView must have created the adapter before getData runs.
 */
package com.gartavan.app.ui.mine.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.gartavan.app.R;
import com.gartavan.app.ui.mine.bean.MyAreaBean;
import com.gartavan.app.ui.mine.data.MineRequest;
import com.gartavan.app.utils.LocationUtils;
import com.pridador.app.base.activity.BaseToolbarActivity;
import com.pridador.app.base.bean.RequestResult;
import com.pridador.app.base.http.HttpCallback;
import com.pridador.app.base.utils.AssetTextReader;
import com.pridador.app.base.widget.RecyclyviewItemDecoration.DividerItemDecoration;
import com.pridador.app.base.widget.ToastUtils2;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

public class ChangeMyAreadActivity extends BaseToolbarActivity {

    /**
     * Regions parsed from the asset in file order; initJsonData replaces this list.
     */
    private ArrayList<MyAreaBean> mMyAreaBeanArrayList = new ArrayList<>();
    private RecyclerView mRecyclerView;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_change_myarea;
    }

    /**
     * Starts as the intent's province id and is used to move the matching region to the top. It is
     * then overwritten by each tapped region, and convert reads it on every bind.
     */
    private int mSelectprovinceid;
    private int mSelectcityid;

    @Override
    protected void initView() {
        mSelectprovinceid = getIntent().getIntExtra("provinceid", 0);
        mSelectcityid = getIntent().getIntExtra("cityid", 0);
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
                // Both checks are needed: without a fix there is no code to send, and a hidden
                // check mark means the location row is not chosen. currentLocation is stored for
                // any non-null fix, including one that carries an error code.
                if (currentLocation != null && mLocationiv.getVisibility() == View.VISIBLE) {
                    String mCurrentLocationCode = currentLocation.getAdCode();
                    new MineRequest().setUpdateRegion(mCurrentLocationCode, new HttpCallback<String>() {
                        @Override
                        public void onSuccess(String s) {
                            // This path only closes the screen; unlike the city screen, it posts
                            // no event.
                            finish();
                        }

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onFailure(int statusCode, String error) {

                        }
                    });
                }

            }
        });
        mLocatontv = (TextView) findViewById(R.id.location_tv);
        mLocationiv = (ImageView) findViewById(R.id.select_iv);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(0, 1, getResources().getColor(R.color.line_color)));
        mMyAreaAdapter = new MyAreaAdapter();
        mRecyclerView.setAdapter(mMyAreaAdapter);
        mLocatontv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap flips the check mark, which is the only thing that enables submitting
                // the located code.
                if (mLocationiv.getVisibility() == View.VISIBLE) {
                    mLocationiv.setVisibility(View.GONE);
                } else {
                    mLocationiv.setVisibility(View.VISIBLE);
                }
            }
        });

        mMyAreaAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                mSelectprovinceid = Integer.valueOf(mMyAreaAdapter.getData().get(position).getCode());
                Intent intent = new Intent(ChangeMyAreadActivity.this, ChangeMyAreaCityActivity.class);
                // The bean goes as a Serializable extra, which is how ChangeMyAreaCityActivity
                // reads it back.
                intent.putExtra("citybean", mMyAreaAdapter.getData().get(position));
                intent.putExtra("provinceid", mSelectprovinceid);
                // The city id is passed on unchanged from this screen's own intent.
                intent.putExtra("cityid", mSelectcityid);
                startActivity(intent);
            }
        });


    }

    @Override
    public void getData() {

        // The list loads synchronously before the permission request, so it appears even when
        // location is denied.
        initJsonData();

        AndPermission
                .with(this).permission(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE)
                .onGranted(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // Location starts only after every listed permission is granted.
                        LocationUtils.getInstance(ChangeMyAreadActivity.this).activate(ChangeMyAreadActivity.this, new AMapLocationListener() {
                            @Override
                            public void onLocationChanged(AMapLocation amapLocation) {
                                // Location is stopped on the first callback, so only one fix is
                                // ever used.
                                LocationUtils.getInstance(ChangeMyAreadActivity.this).stopLocation();
                                if (null != amapLocation) {
                                    ChangeMyAreadActivity.this.currentLocation = amapLocation;
                                    // AMap reports success as error code 0. In that case province
                                    // and city are shown; otherwise the error info is shown as a
                                    // toast.
                                    if (amapLocation.getErrorCode() == 0) {
                                        mLocatontv.setText(amapLocation.getProvince() + amapLocation.getCity());
                                    } else {
                                        String location = "" + amapLocation.getErrorInfo();
                                        ToastUtils2.show(ChangeMyAreadActivity.this, location);
                                    }
                                }

                            }
                        });
                    }
                }).onDenied(new Action() {
            @Override
            public void onAction(List<String> permissions) {
                // On denial, this app's system settings page opens. NEW_TASK is added to the
                // intent before it starts.
                Uri packageURI = Uri.parse("package:" + getPackageName());
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                Toast.makeText(ChangeMyAreadActivity.this, "没有权限无法定位呦", Toast.LENGTH_LONG).show();
            }
        })
                .start();

    }

    /**
     * Parses the asset and moves the matching region to the front, keeping the others in file
     * order. For example, codes [1, 2, 3] with a selected id of 3 become [3, 1, 2]. Each match is
     * inserted at index 0, so several matches would appear in reverse order. If the asset fails to
     * parse, the adapter gets an empty list.
     */
    private void initJsonData() {//解析数据

        String JsonData = new AssetTextReader().readAssetText(ChangeMyAreadActivity.this, "province_code.json");//获取assets目录下的json文件数据

        mMyAreaBeanArrayList = parseData(JsonData);//用Gson 转成实体
        //把数据放到第一个
        List<MyAreaBean> mList = new ArrayList<>();
        for (MyAreaBean bean : mMyAreaBeanArrayList) {
            int mBeanCityid = Integer.valueOf(bean.getCode());
            if (mBeanCityid == mSelectprovinceid) {
                mList.add(0, bean);
            } else {
                mList.add(bean);
            }

        }
        mMyAreaAdapter.replaceData(mList);

    }

    private MyAreaAdapter mMyAreaAdapter;

    /**
     * Binds one region row with its name. The code is parsed on every bind and compared with
     * mSelectprovinceid.
     */
    class MyAreaAdapter extends BaseQuickAdapter<MyAreaBean, BaseViewHolder> {

        public MyAreaAdapter() {
            super(R.layout.item_myarea);
        }

        @Override
        protected void convert(BaseViewHolder helper, MyAreaBean item) {
            TextView mNameTV = helper.getView(R.id.name_tv);
            TextView mSelectTV = helper.getView(R.id.select_tv);
            mNameTV.setText(item.getRegion());
            int mBeanProvinceid = Integer.valueOf(item.getCode());
            if (mBeanProvinceid == mSelectprovinceid) {
                mSelectTV.setText("");
            } else {
                mSelectTV.setText("");
            }


        }
    }

    /**
     * Reads the text as a JSON array and maps each element through its string form into a
     * MyAreaBean with Gson. Any exception stops the loop and is only printed, so the caller gets
     * the entries parsed so far. Malformed text gives an empty list, and a non-object element at
     * index 2 gives the first two entries.
     */
    public ArrayList<MyAreaBean> parseData(String result) {//Gson 解析
        ArrayList<MyAreaBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                MyAreaBean entity = gson.fromJson(data.optJSONObject(i).toString(), MyAreaBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }

    @Override
    protected void onStart() {
        //向事件总线注册自己
        super.onStart();
        // onStart runs again after every onStop, while unregistering happens only in onDestroy.
        // The guard keeps EventBus from being asked to register the same subscriber twice, which
        // it rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread. Only status -1 from a ChangeMyAreaCityActivity closes this
     * screen. Because registration lasts from onStart to onDestroy, the event still arrives while
     * this activity sits under the city screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RequestResult event) {
        LogUtils.e("@@@@ eventbus " + event);
        if (event.getRequeststatus() == -1) {
            if (event.getContext() instanceof ChangeMyAreaCityActivity) {
                finish();
            }
        }
    }

    /**
     * Last fix received from AMap, read by the submit button for its area code.
     */
    private AMapLocation currentLocation;
    private ImageView mLocationiv;
    private TextView mLocatontv;
}
