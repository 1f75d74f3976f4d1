/*
 * Shows a time package's details: a header with its logo, name, public flag, category, schedule
 * count and intro, above a RecyclerView of its schedules. getData requests
 * getTimePackageDaySchedule for the tpid and parses the response into a TimePackageDetailBean. It
 * then fills the header and the title and replaces the adapter's rows. The toolbar share button
 * shares a mini-program page carrying the tpid. When fromtype is 0, an import button opens
 * TimePackageDateActivity with the tpid and schedule count. The screen stays registered on
 * EventBus from onStart to onDestroy and finishes when a RequestResult with status -1 arrives from
 * TimePackageImportSucActivity.
 */
package com.gartavan.app.ui.home.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.solnorix.hyena.base.activity.HyenaToolbarActivity;
import com.gartavan.app.R;
import com.gartavan.app.comment.AppExtrats;
import com.gartavan.app.ui.home.adapter.TimePackageDetailAdapter;
import com.gartavan.app.ui.home.bean.TimePackageDetailBean;
import com.gartavan.app.ui.home.data.TimePackageRequest;
import com.gartavan.app.utils.ShareUtils;
import com.pridador.app.base.activity.BaseToolbarActivity;
import com.pridador.app.base.bean.RequestResult;
import com.pridador.app.base.http.HttpCallback;
import com.pridador.app.base.utils.ImageLoader;
import com.pridador.app.base.widget.RecyclyviewItemDecoration.DividerItemDecoration;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class TimePackageDetailActivity extends BaseToolbarActivity {
    private RecyclerView timeDetailrv;
    private TimePackageDetailAdapter mAdapter;
    /**
     * Null until the first successful response; the share and import handlers return early while
     * it is null.
     */
    private TimePackageDetailBean mTimePackageDetailBean;
    private int tpid;
    private ImageView headiv;
    private TextView nametv;
    private TextView isopentv;
    private TextView sorttv;
    private TextView schedulenumtv;
    private TextView remarktv;
    private TextView importtv;
    private View headview;
    /**
     * A fromtype of 0, which is also the default, shows the import button; any other value hides
     * it.
     */
    private int fromtype = 0;
    private TextView title;

    @Override
    protected void initView() {
        fromtype = getIntent().getIntExtra("fromtype", 0);
        tpid = getIntent().getIntExtra(AppExtrats.EXTRA_TIME_TPID, 0);
        // The header is built first because it is handed to the adapter later in initView.
        initheadview();
        // The toolbar stays shown: it holds the share button set below.
        ((TextView) findViewById(R.id.title_tv)).setText("详情");
        findViewById(R.id.left_iv).setVisibility(View.VISIBLE);
        findViewById(R.id.left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The share path carries the tpid plus fixed settingId and detailId values, and it uses
        // the package name and the app logo bitmap.
        setToolbarRightButton(R.mipmap.t_share, new HyenaToolbarActivity.OnClickListener() {
            @Override
            public void onClick() {
                if (mTimePackageDetailBean == null) {
                    return;
                }
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
                ShareUtils.ShareToMiniProgram(TimePackageDetailActivity.this, "/pages/writestrategy/writestrategy?tpid=" + tpid + "&settingId=1&detailId=2", "分享时间包", mTimePackageDetailBean.getPackagename(), null, bitmap);
            }
        });
        // Treats the toolbar's last child as the share button just added and gives it an
        // accessibility description.
        toolbar.getChildAt(toolbar.getChildCount() - 1).setContentDescription(getString(R.string.tp_share));
        title = findViewById(R.id.tvTitle);
        importtv = (TextView) findViewById(R.id.import_my_calendar);
        // The import entry is shown only for fromtype 0.
        if (fromtype == 0) {
            importtv.setVisibility(View.VISIBLE);
        } else {
            importtv.setVisibility(View.GONE);
        }

        importtv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mTimePackageDetailBean == null) {
                    return;
                }
                // Hands the tpid and schedule count to the date picker, which forwards them to the
                // import screen.
                Intent intent = new Intent(TimePackageDetailActivity.this, TimePackageDateActivity.class);
                intent.putExtra(AppExtrats.EXTRA_TIME_TPID, tpid);
                intent.putExtra("schedulenum", mTimePackageDetailBean.getSchedulenum());
                startActivity(intent);
            }
        });
        if (fromtype == 0) {
            importtv.setVisibility(View.VISIBLE);
        } else {
            importtv.setVisibility(View.GONE);
        }
        timeDetailrv= (RecyclerView) findViewById(R.id.time_detail_day_rv);
        timeDetailrv.setLayoutManager(new LinearLayoutManager(this));
        timeDetailrv.addItemDecoration(new DividerItemDecoration(0, 10));
        mAdapter = new TimePackageDetailAdapter();
        // The header view becomes part of the adapter's list, above the schedule rows.
        mAdapter.addHeaderView(headview);
        timeDetailrv.setAdapter(mAdapter);
        timeDetailrv.clearAnimation();
    }

    private void initheadview() {
        // Inflated without a parent so it can be given to the adapter as a header.
        headview=View.inflate(this,R.layout.timepackage_head_view,null);
        headiv = (ImageView) headview.findViewById(R.id.img_head_tv);
        nametv = (TextView) headview.findViewById(R.id.name_tv);
        isopentv = (TextView) headview.findViewById(R.id.isopen_tv);
        sorttv = (TextView) headview.findViewById(R.id.sort_tv);
        schedulenumtv = (TextView) headview.findViewById(R.id.schedule_num_tv);
        remarktv = (TextView) headview.findViewById(R.id.time_remark);
    }
    @Override
    public void getData() {
        showLoading();
        new TimePackageRequest().getTimePackageDaySchedule(tpid, new HttpCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The loading view is hidden again in onFailure and onCompleted, so each path
                // through the request ends with it hidden.
                cancelLoading();
                mTimePackageDetailBean=new Gson().fromJson(result, TimePackageDetailBean.class);


                ImageLoader.getDefaultInstance()
                        .loadUrlTransformed(mTimePackageDetailBean.getLogo(),headiv,
                                RoundedCornersTransformation.CornerType.ALL, 10);
                nametv.setText(mTimePackageDetailBean.getPackagename());
                // An ispublic of 1 shows 公开, and any other value, 0 included, shows 不公开.
                if(mTimePackageDetailBean.getIspublic()==1){
                    isopentv.setText("公开");
                }else{
                    isopentv.setText("不公开");
                }
                isopentv.setVisibility(View.VISIBLE);
                sorttv.setText("分类："+mTimePackageDetailBean.getCatename());
                schedulenumtv.setText("日程 "+mTimePackageDetailBean.getSchedulenum());
                remarktv.setText(mTimePackageDetailBean.getIntro());
                title.setText(mTimePackageDetailBean.getPackagename());
                // replaceData swaps in the fetched schedules instead of appending them, so a
                // repeated getData does not duplicate rows.
                mAdapter.replaceData(mTimePackageDetailBean.getTimepackageschedulelist());
            }

            @Override
            public void onFailure(int code, String message) {
                // On failure only the loading view closes, and the header keeps its layout
                // defaults.
                cancelLoading();
            }

            @Override
            public void onCompleted() {
                cancelLoading();
            }
        });

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RequestResult result) {
        LogUtils.e("@@@@ eventbus " + result);
        // Only a status -1 result from TimePackageImportSucActivity closes this screen, the same
        // rule the date picker uses.
        if (result.getContext() instanceof TimePackageImportSucActivity) {

            if (result.getRequeststatus() == -1) {
                finish();
            }
        }

    }
    @Override
    protected void onStart() {
        super.onStart();
        // The guard prevents a second registration each time onStart runs again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Override
    protected int getContentLayout() {
        return R.layout.activity_time_package_detail;
    }
}
