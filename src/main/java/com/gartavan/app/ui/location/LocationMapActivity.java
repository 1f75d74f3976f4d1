/*
 * Lets the user pick a place on an AMap map, starting from a one-shot location fix and refined by
 * typed searches or by dragging the map. Each address, whether typed, from the fix, or from
 * reverse-geocoding the map centre after a drag, goes through doSearchQuery into a POI search.
 * onPoiSearched fills the list and moves the camera to the first hit. Dragging the map starts a
 * reverse geocode, and isCameraChange stops the resulting search from moving the camera again.
 * "完成" either returns the first row as a result or stores it in LocationUtils, depending on
 * isEditRule.
 */
package com.gartavan.app.ui.location;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.gartavan.app.R;
import com.gartavan.app.utils.LocationUtils;
import com.pridador.app.base.activity.BaseToolbarActivity;
import com.pridador.app.base.widget.RecyclyviewItemDecoration.DividerItemDecoration;
import com.pridador.app.base.widget.ToastUtils2;

import java.util.ArrayList;

/**
 * All map, location, geocode and POI callbacks come back to this activity, which shares its flags
 * and addressStr across them.
 */
public class LocationMapActivity extends BaseToolbarActivity implements View.OnClickListener, View.OnLayoutChangeListener, AMapLocationListener, AMap.OnCameraChangeListener, GeocodeSearch.OnGeocodeSearchListener,PoiSearch.OnPoiSearchListener {
    private TextView mTvCancel;
    private TextView mTvSure;
    private TextView mTvAddress;
    private MapView mMapView;
    private RecyclerView searLv;
    private LocationSearchAdapter mAdapter;
    private AMap mAMap;
    private TextView cancel;
    private ImageView locationBtn;
    private EditText addressEdit;
    private PoiSearch.Query query;
    private PoiSearch poiSearch;
    /**
     * Page sent with every POI query; onPoiSearched only shows results while it is 0.
     */
    private int currentPage = 0;
    private int screenHeight = 0;
    /**
     * A change in the root view's bottom edge larger than this is treated as the soft keyboard
     * opening or closing.
     */
    private int keyHeight = 0;
    private View activityRoot;
    private GeocodeSearch geocodeSearch;
    /**
     * Latest fix from the location callback, even a failed one; null until the first callback
     * arrives.
     */
    AMapLocation currentLocation;
    /**
     * Last search text, later stored as the chosen address when the result goes to LocationUtils.
     */
    private String addressStr="";
    /**
     * True means the chosen PoiItem is returned to the caller; false means it is written into
     * LocationUtils instead.
     */
    private boolean isEditRule=false;
    /**
     * Guards the one-time camera listener registration in onPoiSearched, so moves made before the
     * first result do not trigger reverse geocoding.
     */
    private boolean isFirstCameraChangeListener=true;
    /**
     * Set just before a search started by a map drag, so onPoiSearched leaves the camera where the
     * user put it.
     */
    private boolean isCameraChange=false;


    @Override
    protected int getContentLayout() {
        return R.layout.activity_location_map;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMapView = (MapView) findViewById(R.id.map);
        // The MapView needs its lifecycle forwarded; onResume, onPause, onSaveInstanceState and
        // onDestroy below do the same.
        mMapView.onCreate(savedInstanceState);
        if (mAMap == null) {
            mAMap = mMapView.getMap();
            // Starts locating with this activity as the listener, so the fix arrives in
            // onLocationChanged.
            LocationUtils.getInstance(this).activate(this, this);
        }
        geocodeSearch = new GeocodeSearch(this);
        // Reverse-geocode results come back through onRegeocodeSearched.
        geocodeSearch.setOnGeocodeSearchListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void initView() {
        setTitle("所在位置");
        TextView tvRight = (TextView) findViewById(R.id.tvRight);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("完成");
        tvRight.setBackground(null);
        tvRight.setTextColor(getResources().getColor(R.color.colortitleyellow));
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "完成" takes the first row: the place the map is centred on (nearest to where it
                // was dragged, or the search hit the camera moved to).
                if (mAdapter.getData().size() > 0) {
                    setIntent(mAdapter.getItem(0));
                }
            }
        });
        toolbar.setNavigationIcon(null);
        TextView backTV = (TextView) findViewById(R.id.back_tv);
        backTV.setVisibility(View.VISIBLE);
        backTV.setText("取消");
        backTV.setBackground(null);
        backTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        isEditRule=getIntent().getBooleanExtra("isEditRule",false);

        searLv = (RecyclerView) findViewById(R.id.sear_lv);
        searLv.setLayoutManager(new LinearLayoutManager(this));
        searLv.addItemDecoration(new DividerItemDecoration(0, 5));
        mAdapter = new LocationSearchAdapter();
        searLv.setAdapter(mAdapter);


        addressEdit = (EditText) findViewById(R.id.addressEdit);
        addressEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // getCurrentFocus() is the edit box here, because the IME action came from it.
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    if(!TextUtils.isEmpty(addressEdit.getText().toString())){
                        doSearchQuery(addressEdit.getText().toString());
                    }
                    // Returning true consumes the search action even when the text is empty and no
                    // search runs.
                    return true;
                }
                return false;
            }
        });

        cancel = (TextView) findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
        activityRoot = findViewById(R.id.activityRoot);
        activityRoot.addOnLayoutChangeListener(this);
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        // For example, a 1920-pixel screen gives a threshold of 640 pixels.
        keyHeight = screenHeight / 3;
        locationBtn = (ImageView) findViewById(R.id.locationBtn);
        locationBtn.setOnClickListener(this);
    }

    /**
     * This takes a PoiItem, so it is a separate method beside Activity.setIntent(Intent), and it
     * always finishes the activity.
     */
    public void setIntent(PoiItem item){
        if(isEditRule){
            Intent intent=new Intent();
            intent.putExtra("poiItem",item);
            setResult(RESULT_OK,intent);
        }else{
            LocationUtils.getInstance(this).setCity(item.getCityName());
            LocationUtils.getInstance(this).setLatitude(item.getLatLonPoint().getLatitude());
            LocationUtils.getInstance(this).setLongitude(item.getLatLonPoint().getLongitude());
            Log.e("---addressStr",addressStr);
            // If no search text was set, the address of the last fix is stored instead.
            if(TextUtils.isEmpty(addressStr)){
                addressStr=currentLocation.getAddress();
            }
            LocationUtils.getInstance(this).setAddress(addressStr);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // left_iv is never given this listener in this class, so only cancel and locationBtn
            // reach this switch.
            case R.id.left_iv:
                finish();
                break;
            case R.id.cancel:
                // Hides the cancel button straight away, then closes the keyboard.
                cancel.setVisibility(View.GONE);
                setSoftInputWindow();
                break;
            case R.id.locationBtn:
                if(currentLocation!=null){
                    if(!TextUtils.isEmpty(currentLocation.getAddress())){
                        addressStr=currentLocation.getAddress();
                        Log.e("---addressStr",addressStr);
                        // isCameraChange is false here, so the map jumps to the first search hit
                        // for the current address.
                        doSearchQuery(currentLocation.getAddress());
                    }
                }else{
                   ToastUtils2.showToast(this,"正在定位中...");
                }
                break;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Stops after the first callback, so only one fix is used, whether it succeeded or not.
        LocationUtils.getInstance(this).stopLocation();
        if (aMapLocation != null) {
            currentLocation=aMapLocation;
            if (aMapLocation.getErrorCode() == 0) {
                if(isEditRule){
                    Double d = aMapLocation.getLatitude();
                    Double d2 = aMapLocation.getLongitude();
                    LatLng latLng = new LatLng(d, d2);
                    LocationUtils.getInstance(this).resetMapLocation(mAMap, latLng);
                    if (!TextUtils.isEmpty(aMapLocation.getAddress())) {
                        doSearchQuery(aMapLocation.getAddress());
                    }
                }else{
                    // A nonzero stored latitude means a place was saved earlier, so the map opens
                    // there instead of at the device position.
                    if(LocationUtils.getInstance(this).getLatitude()!=0){
                        LatLng latLng = new LatLng(LocationUtils.getInstance(this).getLatitude(), LocationUtils.getInstance(this).getLongitude());
                        LocationUtils.getInstance(this).resetMapLocation(mAMap, latLng);
                        if (!TextUtils.isEmpty(LocationUtils.getInstance(this).getAddress())) {
                            doSearchQuery(LocationUtils.getInstance(this).getAddress());
                        }
                    }else{
                        Double d = aMapLocation.getLatitude();
                        Double d2 = aMapLocation.getLongitude();
                        LatLng latLng = new LatLng(d, d2);
                        LocationUtils.getInstance(this).resetMapLocation(mAMap, latLng);
                        if (!TextUtils.isEmpty(aMapLocation.getAddress())) {
                            doSearchQuery(aMapLocation.getAddress());
                        }
                    }
                }
            } else {
                ToastUtils2.showToast(this, "定位失败: " + aMapLocation.getErrorInfo());
            }
        }
    }

    private void getAddressByLatlng(LatLng latlng) {
        LatLonPoint latLonPoint = new LatLonPoint(latlng.latitude, latlng.longitude);
        // Looks up the address within a 500-metre radius, with the point treated as AMap
        // coordinates.
        RegeocodeQuery regeocodeQuery = new RegeocodeQuery(latLonPoint, 500f,
                GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(regeocodeQuery);
    }


    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    /**
     * 搜索
     */
    private void doSearchQuery(String searchKey) {
        Log.e("---doSearchQuery",searchKey);
        // Each search overwrites addressStr, including searches started by the location button or
        // a map drag.
        addressStr=searchKey;
        query = new PoiSearch.Query(searchKey, "", "");
        // Up to 50 POIs per page; the list always shows just one page.
        query.setPageSize(50);
        query.setPageNum(currentPage);
        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        ArrayList<PoiItem> list = new ArrayList<>();
        // A null result or a nonzero page leaves an empty list, so the previous rows and camera
        // stay as they were.
        if (currentPage == 0 && poiResult != null) {
            list = poiResult.getPois();
        }
        if (list != null && list.size() > 0) {
            mAdapter.replaceData(list);
            LatLng latLng = new LatLng(list.get(0).getLatLonPoint().getLatitude(), list.get(0).getLatLonPoint().getLongitude());
            // After a drag the camera already sits where the user wants, so moving it to the first
            // hit would override the drag.
            if(isCameraChange){
                isCameraChange=false;
            }else{
                LocationUtils.getInstance(this).resetMapLocation(mAMap, latLng);
            }
        }
        // Cleared again on every result, including empty ones, so a drag never leaves the flag set
        // for a later typed search.
        isCameraChange=false;
        if(isFirstCameraChangeListener){
            isFirstCameraChangeListener=false;
            // Registered only after the first result, so the camera moves made during start-up do
            // not set off reverse geocoding.
            mAMap.setOnCameraChangeListener(this);
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        Log.e("---","onCameraChange");
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        Log.e("---","onCameraChangeFinish");
        // Each finished pan or zoom reverse-geocodes the new centre, which leads to a POI search
        // on the returned address.
        getAddressByLatlng(cameraPosition.target);
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        if (regeocodeResult == null || regeocodeResult.getRegeocodeAddress() == null) {
            return;
        }
        RegeocodeAddress regeocodeAddress=regeocodeResult.getRegeocodeAddress();
        // Marks the next POI result as coming from a drag, so that the camera stays put.
        isCameraChange=true;
        doSearchQuery(regeocodeAddress.getFormatAddress());
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // For example, with keyHeight 640, bottom dropping from 1800 to 1000 (800 > 640) counts as
        // the keyboard opening. A zero bottom, as on first layout, is ignored.
        if (oldBottom != 0 && bottom != 0
                && (oldBottom - bottom > keyHeight)) {
            cancel.setVisibility(View.VISIBLE);
        } else if (oldBottom != 0 && bottom != 0
                && (bottom - oldBottom > keyHeight)) {
            // Hiding is posted through mHandler rather than done inside this layout callback.
            Message message = new Message();
            mHandler.sendMessage(message);
        }
    }

    /**
     * Runs on the thread that built the activity, and any message simply hides the cancel button.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            cancel.setVisibility(View.GONE);
        }
    };

    private void setSoftInputWindow() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    public void onBackPressed() {
        // In the unspecified input mode, back only hides the keyboard and the activity stays open;
        // otherwise normal back handling runs.
        if (this.getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
            setSoftInputWindow();
        } else {
            super.onBackPressed();
        }
    }
}
