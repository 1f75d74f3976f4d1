/*
 * Launch screen that starts permission requests, reads push settings from the manifest meta-data,
 * and starts the push SDK when the required permissions are already granted. It then sends the
 * user to MainActivity if AppCache reports a login, otherwise to LoginActivity. That routing lives
 * in startNormal. startNormal is reached from the permission helper's success callback, from
 * onRequestPermissionsResult, or directly when coarse location is already granted. The isFinishing
 * check means only the first of these calls starts an activity.
 */
package com.gartavan.app.ui.login;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.gyf.barlibrary.ImmersionBar;
import com.igexin.sdk.PushManager;
import com.gartavan.app.MainActivity;
import com.gartavan.app.R;
import com.gartavan.app.cache.AppCache;
import com.gartavan.app.push.PersonPushService;
import com.gartavan.app.push.PushIntentService;
import com.pridador.app.base.activity.BaseToolbarActivity;
import com.pridador.app.base.utils.Permission.PermissionListener;
import com.pridador.app.base.utils.Permission.PermissionRequest;

import java.util.List;

public class StartActivity extends BaseToolbarActivity {
    @Override
    protected int getContentLayout() {
        return R.layout.activity_start;
    }

    /**
     * 请求状态码
     */
    private static final int REQUEST_CODE_PERMISSION_MULTI = 101;
    private static final int REQUEST_PERMISSION = 0;
    /**
     * Filled by parseManifests from the manifest meta-data. The fields keep their initial value
     * when there is no meta-data bundle, and Bundle.getString gives null for a missing key.
     */
    private String appkey = "";
    private String appsecret = "";
    private String appid = "";

    @Override
    protected void initView() {
        ImmersionBar.with(this).init();

        // The permission requests started here finish asynchronously. The grant checks below
        // therefore read the state as it was before the user answers any dialog.
        initPermission();

        parseManifests();

        // 检测是否缺少SDK运行权限
        int checkResult = getPackageManager().checkPermission("android.permission.WRITE_EXTERNAL_STORAGE",
                getPackageName());
        boolean isStorageGranted = checkResult == PackageManager.PERMISSION_GRANTED;
        checkResult = getPackageManager().checkPermission("android.permission.READ_PHONE_STATE", getPackageName());
        boolean isPhoneStateGranted = checkResult == PackageManager.PERMISSION_GRANTED;
        // From API 23 on, push starts only when both storage and phone state are granted. Below 23
        // only phone state is checked. For example, on API 21 with phone state granted and storage
        // denied, push still starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isStorageGranted && isPhoneStateGranted) {
                PushManager.getInstance().initialize(getApplicationContext(), userPushService);
            }
        } else if (isPhoneStateGranted) {
            PushManager.getInstance().initialize(getApplicationContext(), userPushService);
        }
        // 推送注册服务
        PushManager.getInstance().registerPushIntentService(getApplicationContext(), PushIntentService.class);

        //这里是进行权限判定
        int checkSelfPermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        // When already granted, the app routes at once. Otherwise the answer arrives in
        // onRequestPermissionsResult, which routes whatever the user chose.
        if (checkSelfPermission == PackageManager.PERMISSION_GRANTED) {
            startNormal();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_PERMISSON);
        }
    }

    /**
     * Picks the next screen from the login state and closes this one, so Back from that screen
     * leaves the app instead of returning here.
     */
    private void startNormal() {
        // Up to three callers reach here at start; the first one routes and finishes.
        if (isFinishing()) {
            return;
        }
        if (AppCache.Companion.checkLogin()) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    private int LOCATION_PERMISSON = 0;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        startNormal();
    }

    /**
     * Makes two requests: one direct ActivityCompat call with an empty permission array under
     * REQUEST_PERMISSION, then the PermissionRequest helper for the listed permissions, whose
     * callbacks decide what happens next.
     */
    private void initPermission() {
        ActivityCompat.requestPermissions(this, new String[]{}, REQUEST_PERMISSION);
        PermissionRequest.with(this)
                .requestCode(REQUEST_CODE_PERMISSION_MULTI)
                .permissions(
                        "android.permission.RECORD_AUDIO",
                        "android.permission.ACCESS_NETWORK_STATE",
                        "android.permission.INTERNET",
                        "android.permission.READ_PHONE_STATE",
                        "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.BLUETOOTH_ADMIN",
                        "android.permission.READ_PHONE_STATE",
                        "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_PHONE_STATE"
                )
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, List<String> grantedList) {
                        // Routing happens only on success. A denial never routes from this
                        // listener, so leaving the screen then depends on
                        // onRequestPermissionsResult.
                        if (requestCode == REQUEST_CODE_PERMISSION_MULTI) {
                            startNormal();
                        }
                    }

                    @Override
                    public void onFailed(int requestCode, List<String> deniedList) {
                        // 权限申请失败回调。
                        if (PermissionRequest.hasAlwaysDenied(StartActivity.this, deniedList)) {
                            PermissionRequest.showSettingDialog(StartActivity.this);
                        }
                    }
                }).start();
    }

    /**
     * Class passed to PushManager.initialize as the user push service.
     */
    private Class userPushService = PersonPushService.class;

    /**
     * Reads the push app id, secret and key from the application meta-data. GET_META_DATA is what
     * makes appInfo.metaData available at all. Any exception, such as a package lookup failure, is
     * only printed, and the fields keep their previous values.
     */
    private void parseManifests() {
        String pkgName = getApplicationContext().getPackageName();

        ApplicationInfo appInfo;
        try {
            appInfo = getPackageManager().getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                appid = appInfo.metaData.getString("PUSH_APPID");
                appsecret = appInfo.metaData.getString("PUSH_APPSECRET");
                appkey = appInfo.metaData.getString("PUSH_APPKEY");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
