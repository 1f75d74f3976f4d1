/*
 * Lets the user pick a place for a schedule entry from a dialog-sized window of map search
 * results. On start it asks for one location fix, and a successful fix runs a POI search within
 * 1000 metres of it. Typing a keyword and pressing Enter or the search key runs a keyword search
 * without that bound. Every search answer arrives in onPoiSearched, which fills the adapter with
 * unselected rows. Tapping a row selects it, and submitting copies the selected place into the
 * schedule bean from the intent, posts it on EventBus and returns its position as the result.
 */
package com.gartavan.app.ui.location;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solnorix.hyena.view.edittext.ClearEditText;
import com.gartavan.app.R;
import com.gartavan.app.comment.AppExtrats;
import com.gartavan.app.ui.schedule.bean.CreateOrEditScheduleBean;
import com.gartavan.app.ui.schedule.bean.OnCreateScheduleMessageBean;
import com.gartavan.app.utils.LocationUtils;
import com.pridador.app.base.widget.RecyclyviewItemDecoration.DividerItemDecoration;
import com.pridador.app.base.widget.ToastUtils2;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class LocationSearchAddressActivity extends Activity implements View.OnClickListener,
        View.OnLayoutChangeListener,
        AMapLocationListener,
        GeocodeSearch.OnGeocodeSearchListener,
        PoiSearch.OnPoiSearchListener {

    /**
     * Holds the last location delivered to onLocationChanged, even a failed one. The text watcher
     * reuses its coordinates to rerun the nearby search when the field is cleared.
     */
    AMapLocation currentLocation;


    private GeocodeSearch geocodeSearch;
    /**
     * Replaced on every search. Because the listener is always this activity, the answer to any
     * search, including an earlier one still running, lands in onPoiSearched.
     */
    private PoiSearch.Query query;
    private PoiSearch poiSearch;

    private LocationSearchAddressAdapter mAdapter;

    private RecyclerView searLv;
    private ClearEditText addressEdit;
    /**
     * Only ever holds 0 here. onPoiSearched accepts results only while it is 0.
     */
    private int currentPage = 0;// 当前页面，从0开始计数
    private TextView mLastAddresstv, mSubmittv;

    private View activityRoot;
    private int screenHeight = 0;// 屏幕高度
    /**
     * Set in initView to a third of the screen height. A change in the root's height larger than
     * this is read as the soft keyboard opening or closing.
     */
    private int keyHeight = 0;// 软件盘弹起后所占高度阀值

    /**
     * Keeps the last keyword passed to doSearchQuery.
     */
    private String addressStr = "";

    /**
     * The schedule being created or edited, read from the launching intent. It may be null; submit
     * then posts no event and returns a null position.
     */
    private CreateOrEditScheduleBean mCreateOrEditScheduleBean;

    /**
     * Receives the message sent when the keyboard closes; handleMessage only passes it on to the
     * base Handler.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };


    /**
     * onCreate
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_address);
        /**
         * 初始化定位
         **/
        LocationUtils.getInstance(this).activate(this, this);

        // Reverse-geocode requests from getAddressByLatlng are answered through
        // onRegeocodeSearched on this activity.
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);

        initView();

        setProperty();
    }

    /**
     * Sizes the window as a centred dialog. For example, a 1080 px screen and a dp_20 of 40 px
     * give a window 1040 px wide, with its height wrapping the content.
     */
    private void setProperty() {
        Window mWindow = getWindow();
        mWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams attributes = mWindow.getAttributes();
        attributes.width = ScreenUtils.getScreenWidth() - getResources().getDimensionPixelSize(R.dimen.dp_20);
        attributes.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        mWindow.setAttributes(attributes);
    }


    /**
     * 初始化视图
     */
    private void initView() {
        // On submit, the picked place is written back into this same object.
        mCreateOrEditScheduleBean = (CreateOrEditScheduleBean) getIntent().getSerializableExtra(AppExtrats.EXTRA_SCHEDULE_CREATE_OR_EDIT_INFO);
        mLastAddresstv = (TextView) findViewById(R.id.last_site_tv);
        searLv = (RecyclerView) findViewById(R.id.sear_lv);
        searLv.setLayoutManager(new LinearLayoutManager(this));
        searLv.addItemDecoration(new DividerItemDecoration(0, 5));
        mAdapter = new LocationSearchAddressAdapter();

        searLv.setAdapter(mAdapter);


        addressEdit = (ClearEditText) findViewById(R.id.etSearch);
        addressEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Send, Go and Search all start the keyword search, and with an empty field they
                // only hide the keyboard. Returning true stops the editor from handling the action
                // further.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_GO
                        || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏软键盘
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    if (!TextUtils.isEmpty(addressEdit.getText().toString())) {
                        doSearchQuery(addressEdit.getText().toString());
                    }
                    return true;
                }
                return false;
            }
        });

        addressEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the field reruns the 1000 m nearby search, which then uses the empty
                // text as its keyword. It is skipped until a fix with a non-empty address has
                // arrived.
                if (TextUtils.isEmpty(editable.toString())) {
                    if (currentLocation != null && !TextUtils.isEmpty(currentLocation.getAddress())) {
                        doSearchBoundQuery(currentLocation.getLatitude(), currentLocation.getLongitude());
                    }
                }
            }
        });
        addressEdit.setSingleLine(true);
        addressEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int event, KeyEvent keyEvent) {
                // Enter is handled on key release only, so one press starts one search rather than
                // two.
                if (event == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    //处理事件

                    KeyboardUtils.hideSoftInput(LocationSearchAddressActivity.this);
                    if (!TextUtils.isEmpty(addressEdit.getText().toString())) {
                        doSearchQuery(addressEdit.getText().toString());
                    }
                    return true;
                }
                return false;
            }
        });
        activityRoot = findViewById(R.id.activityRoot);
        activityRoot.addOnLayoutChangeListener(this);

        // For example, a display 1920 px tall gives keyHeight 640, so only a jump of more than 640
        // px in the root's bottom edge counts.
        screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
        keyHeight = screenHeight / 3;


        // Shows the schedule's existing position as a prefixed label, or hides the label when
        // there is none.
        if (mCreateOrEditScheduleBean != null && !TextUtils.isEmpty(mCreateOrEditScheduleBean.getPosition())) {
            mLastAddresstv.setText("位置：" + mCreateOrEditScheduleBean.getPosition());
        } else {
            mLastAddresstv.setVisibility(View.GONE);
        }
        mSubmittv = findViewById(R.id.tvNegative);

        findViewById(R.id.dialog_back_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mSubmittv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies title and coordinates from the selected row; the coordinates are stored
                // as strings through concatenation, so 39.9 becomes "39.9". With nothing selected,
                // the bean keeps its earlier values and is still posted and returned.
                if (mCreateOrEditScheduleBean != null && mAdapter.getData() != null && mAdapter.getData().size() > 0) {
                    for (MyPoiItem myPoiItem : mAdapter.getData()) {
                        if (myPoiItem.isselect) {
                            mCreateOrEditScheduleBean.setPosition(myPoiItem.mPoiItem.getTitle());
                            mCreateOrEditScheduleBean.setLatitude(myPoiItem.mPoiItem.getLatLonPoint().getLatitude() + "");
                            mCreateOrEditScheduleBean.setLongitude(myPoiItem.mPoiItem.getLatLonPoint().getLongitude() + "");

                        }
                    }
                }

                if (mCreateOrEditScheduleBean != null) {
                    EventBus.getDefault().post(new OnCreateScheduleMessageBean(mCreateOrEditScheduleBean, LocationSearchAddressActivity.this, -1));
                }
                Intent intent = getIntent();
                // The "position" extra holds the newly chosen title, or the unchanged earlier one.
                intent.putExtra("position", mCreateOrEditScheduleBean != null ? mCreateOrEditScheduleBean.getPosition() : null);
                LocationSearchAddressActivity.this.setResult(Activity.RESULT_OK, intent);
                LocationSearchAddressActivity.this.finish();
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Selection is matched by POI id rather than by row index. The whole list is
                // redrawn so the previously selected row loses its marker.
                MyPoiItem mPoiItem = mAdapter.getItem(position);

                for (MyPoiItem myPoiItem : mAdapter.getData()) {
                    if (myPoiItem.mPoiItem.getPoiId().equals(mPoiItem.mPoiItem.getPoiId())) {
                        myPoiItem.isselect = true;
                    } else {
                        myPoiItem.isselect = false;
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onClick(View v) {
        // No cases are handled, so clicks routed to the activity itself do nothing. The buttons
        // use their own listeners set in initView.
        switch (v.getId()) {

        }
    }


    /**
     * 定位结果回调
     *
     * @param aMapLocation 位置信息类
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

        // Location is stopped on the first callback and activated only in onCreate, so only one
        // fix is used per activity start.
        LocationUtils.getInstance(this).stopLocation();
        if (aMapLocation != null) {
            this.currentLocation = aMapLocation;
            // Error code 0 means success. Otherwise the SDK's error text is shown and no search
            // runs, though currentLocation still keeps the failed result.
            if (aMapLocation.getErrorCode() == 0) {
                Double geoLat = aMapLocation.getLatitude();
                doSearchBoundQuery(geoLat, aMapLocation.getLongitude());
            } else {
                ToastUtils2.show(LocationSearchAddressActivity.this, "定位失败: " + aMapLocation.getErrorInfo());
            }

        }

    }


    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {

        LogUtils.e("onPoiItemSearched  " + poiItem.getTitle());

    }


    /**
     * Resets to the first page and builds a new query and search object on each call. It searches
     * for the current field text inside a 1000 m circle around the given point.
     */
    protected void doSearchBoundQuery(double lat, double lang) {

        currentPage = 0;                // 当前页面，从0开始计数
        query = new PoiSearch.Query(addressEdit.getText().toString(), "", "");                // 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        query.setPageSize(20);                // 设置每页最多返回多少条poiItem
        query.setPageNum(currentPage);                // 设置查第一页
        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        // 设置搜索区域为以该点为圆心，其周围1000米范围
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(lat, lang), 1000, true));
        poiSearch.searchPOIAsyn();
    }

    /**
     * 响应地理编码
     */
    private void getAddressByLatlng(LatLng latLng) {
        //地址查询
        LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude,
                latLng.longitude);
        // Asks for the address within 500 m of the point in AMap coordinates. The asynchronous
        // answer reaches onRegeocodeSearched, which passes the formatted address to doSearchQuery
        // as a keyword search.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 500, GeocodeSearch.AMAP);
        //异步查询
        geocodeSearch.getFromLocationAsyn(query);
    }


    /**
     * 开始进行poi搜索
     */

    private void doSearchQuery(String addressStr) {
        Log.e("---doSearchQuery", addressStr);
        this.addressStr = addressStr;

        // Unlike doSearchBoundQuery, no bound is set here, and currentPage is left as it is rather
        // than reset.
        query = new PoiSearch.Query(addressStr, "", "");                // 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        query.setPageSize(20);                // 设置每页最多返回多少条poiItem
        query.setPageNum(currentPage);                // 设置查第一页
        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();

    }


    /**
     * 位置搜索回调
     */
    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        // rCode is not checked. A null result, a non-zero page or an empty list leaves the
        // adapter's current rows as they are, so the previous results stay on screen.
        ArrayList<PoiItem> data = new ArrayList<PoiItem>();
        List<MyPoiItem> myPoiItemList = new ArrayList<MyPoiItem>();
        if (currentPage == 0 && poiResult != null) {
            data = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
        }
        if (data != null && data.size() > 0) {
            for (PoiItem item : data
                    ) {
                MyPoiItem myPoiItem = new MyPoiItem();
                myPoiItem.mPoiItem = item;
                myPoiItem.isselect = false;
                myPoiItemList.add(myPoiItem);
            }
            // replaceData swaps in the whole new list, so any earlier selection is dropped; focus
            // then returns to the search field.
            mAdapter.replaceData(myPoiItemList);

            addressEdit.setFocusable(true);
            addressEdit.setFocusableInTouchMode(true);
            addressEdit.requestFocus();
        }

    }


    /***
     * 逆地理编码搜索结果回调
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {


        doSearchQuery(regeocodeResult.getRegeocodeAddress().getFormatAddress());
    }

    /***
     * 正地理编码搜索结果回调
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }


    /**
     * 监听虚拟软件盘的弹出 隐藏.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right,
                               int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Compares the root's old and new bottom edge, ignoring zeros, which occur before the
        // first layout. With keyHeight 640, a bottom going from 1800 to 1000 is the keyboard
        // opening. Going from 1000 to 1800 is the keyboard closing, which sends an empty message
        // to mHandler.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {
            // 软键盘弹起
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {
            // 软键盘收起
            Message msg = new Message();
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Hides the soft keyboard using the decor view's window token.
     */
    private void setSoftInputWindow() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    public void onBackPressed() {
        // A softInputMode of 0 has no state or adjust flags set. In that case back only hides the
        // keyboard and the activity stays open; any other mode goes to the default back handling,
        // which finishes it.
        int softInputMode = getWindow().getAttributes().softInputMode;
        if (softInputMode == 0) {
            setSoftInputWindow();
        } else {
            super.onBackPressed();
        }
    }


}
