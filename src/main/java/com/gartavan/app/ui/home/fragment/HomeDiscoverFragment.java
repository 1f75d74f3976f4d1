/*
 * Shows a page of three tappable rows: the first two open screens directly, and the third asks for
 * camera and storage permission through AndPermission before starting a QR scanner for a result
 * under request code 11. onActivityResult reads the scanned text. When it contains one of two
 * invite paths, it cuts out everything after "encdata=" and passes that piece to either a
 * friend-info screen or a plan-result screen under the same extra key. Page start and end are
 * reported to MobclickAgent on resume and pause.
 */
package com.gartavan.app.ui.home.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.LogUtils;
import com.gartavan.app.R;
import com.gartavan.app.comment.AppExtrats;
import com.gartavan.app.ui.home.activity.CalendarQrcodeResultInfoActivity;
import com.gartavan.app.ui.home.activity.FriendInfoActivity;
import com.gartavan.app.ui.home.activity.HomeTimerPackageActivity;
import com.gartavan.app.ui.schedule.activity.ScheduleCircleScrollingActivity;
import com.pridador.app.base.activity.BaseFragment;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yzq.zxinglibrary.android.CaptureActivity;

import java.util.List;

public class HomeDiscoverFragment extends BaseFragment implements View.OnClickListener {
    private RelativeLayout mSchedulerl;
    private RelativeLayout mTimepackagerl;
    private RelativeLayout mScanrl;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        initView();
    }

    private void initView() {
        // The layout has to be set before any of the findViewById calls below, because they
        // resolve against it.
        setContentView(R.layout.fragment_home_discover);
        findViewById(R.id.title_bar).setBackgroundColor(getResources().getColor(R.color.colorbgtitlebar));
        ((TextView) findViewById(R.id.title_tv)).setText("发现");
        mSchedulerl = (RelativeLayout) findViewById(R.id.item_rv1);
        mTimepackagerl = (RelativeLayout) findViewById(R.id.item_rv2);
        mScanrl = (RelativeLayout) findViewById(R.id.item_rv3);
        // The fragment is the single listener for all three rows, and onClick tells them apart by
        // view id.
        findViewById(R.id.item_rv1).setOnClickListener(this);
        findViewById(R.id.item_rv2).setOnClickListener(this);
        findViewById(R.id.item_rv3).setOnClickListener(this);
    }

    @Override
    protected void onFragmentStartLazy() {
        super.onFragmentStartLazy();
    }

    @Override
    protected void onFragmentStopLazy() {
        super.onFragmentStopLazy();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_rv1:
                startActivity(new Intent(getContext(), ScheduleCircleScrollingActivity.class));
                break;
            case R.id.item_rv2:
                startActivity(new Intent(getContext(), HomeTimerPackageActivity.class));
                break;
            case R.id.item_rv3:
                // Once granted, the scanner opens; if denied, the user is sent to the system
                // app-details page with a toast, because scanning cannot go on without the camera.
                AndPermission.with(this)
                        .permission(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .onGranted(new Action() {
                            @Override
                            public void onAction(List<String> permissions) {
                                Intent intent = new Intent(getContext(), CaptureActivity.class);
                                // Request code 11 must match the value checked in
                                // onActivityResult, or scan results will be ignored.
                                startActivityForResult(intent, 11);
                            }
                        }).onDenied(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // A "package:" URI makes the details intent open this app's own settings
                        // page.
                        Uri packageURI = Uri.parse("package:" + getContext().getPackageName());
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                        // NEW_TASK lets the settings screen start as its own task outside this
                        // app's back stack.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        Toast.makeText(getContext(), "没有权限无法扫描呦", Toast.LENGTH_LONG).show();
                    }
                }).start();
                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same page name string is passed to onPageStart and onPageEnd, so the two events pair
        // up.
        MobclickAgent.onPageStart("HomeDiscoverFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HomeDiscoverFragment");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled scans and results for any other request code are skipped.
        if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String qrcode = intent.getStringExtra("codedContent");
                if (qrcode.contains("Invite/InviteForFriend?encdata=")) {
                    // The 8 added to indexOf is the length of "encdata=", so
                    // "…/Invite/InviteForFriend?encdata=abc&t=1" yields "abc&t=1": everything
                    // after the first "encdata=", including any later parameters.
                    String encdata = qrcode.substring(qrcode.indexOf("encdata=") + 8);
                    LogUtils.e("扫描结果截取后：" + encdata);
                    Intent intent1 = new Intent(getContext(), FriendInfoActivity.class);
                    intent1.putExtra(AppExtrats.EXTRA_FRIEND_ENCDATA, encdata);
                    startActivity(intent1);
                } else if (qrcode.contains("Invite/InviteForPlan?encdata=")) {
                    String encdata = qrcode.substring(qrcode.indexOf("encdata=") + 8);
                    LogUtils.e("扫描结果截取后：" + encdata);
                    Intent intent1 = new Intent(getContext(), CalendarQrcodeResultInfoActivity.class);
                    intent1.putExtra(AppExtrats.EXTRA_FRIEND_ENCDATA, encdata);
                    startActivity(intent1);
                }
                // Every scan is logged, whether matched or not; unmatched content gets no other
                // handling.
                LogUtils.e("扫描结果为：" + qrcode);
            }
        }
    }
}
