/*
 * The last step of creating a time package. It reads the package id from the intent, sets a black
 * status bar with light icons, and wires the back and action views. Tapping the open-package view
 * starts TimePackageDetailActivity with the same id.
 */
package com.gartavan.app.ui.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.gartavan.app.R;
import com.gartavan.app.comment.AppExtrats;

public class CreateTimePacageThirdActivity extends Activity implements View.OnClickListener {
    private TextView mOpentv, mSharetv;
    private int mTpid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_timepackage_third);
        ImmersionBar.with(this)
                .statusBarColor(R.color.colorblack)
                .statusBarDarkFont(false)
                .fitsSystemWindows(true)
                .init();
        initview();
    }

    private void initview() {
        // Defaults to 0 when the extra is missing, and is forwarded unchanged to the detail
        // screen.
        mTpid = getIntent().getIntExtra(AppExtrats.EXTRA_TIME_TPID, 0);
        ((TextView) findViewById(R.id.title_tv)).setText("创建时间包\n3/3");
        findViewById(R.id.left_iv).setVisibility(View.VISIBLE);
        findViewById(R.id.left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mOpentv = findViewById(R.id.open_package_tv);
        mSharetv = findViewById(R.id.share_tv);
        mOpentv.setOnClickListener(this);
        mSharetv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both action views use this handler, so clicks are told apart by view id.
        if (v.getId() == R.id.open_package_tv) {
            Intent intent = new Intent(CreateTimePacageThirdActivity.this, TimePackageDetailActivity.class);
            intent.putExtra(AppExtrats.EXTRA_TIME_TPID, mTpid);
            startActivity(intent);
        }
    }
}
