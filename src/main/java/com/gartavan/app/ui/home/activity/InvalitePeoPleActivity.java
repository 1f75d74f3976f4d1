/*
 * Shows the invitation options for one plan, reading the plan id from the intent and sending every
 * option through the single onClick switch. The in-app option opens InsertPeopleActivity with the
 * same id. The link option copies a fixed text to the clipboard. The toolbar's right text and the
 * left button both close the screen.
 */
package com.gartavan.app.ui.home.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnorix.hyena.base.activity.HyenaToolbarActivity;
import com.gartavan.app.R;
import com.gartavan.app.comment.AppExtrats;
import com.pridador.app.base.activity.BaseToolbarActivity;
import com.pridador.app.base.utils.common.ClipboardUtils;

public class InvalitePeoPleActivity extends BaseToolbarActivity implements View.OnClickListener {

    private int mPlanID;
    private ImageView mQRiv;
    private TextView wetchatinvalidtv;
    private TextView qqinvalidtv;
    private TextView insertpeopletv;
    private TextView copylinktv;

    @Override
    protected void initView() {
        // 0 when the extra is missing; it is only forwarded to InsertPeopleActivity.
        mPlanID=getIntent().getIntExtra(AppExtrats.EXTRA_PLAN_ID,0);

        setTitle("邀请成员加入日历");
        // Zero content insets let the custom left button and the right text sit at the toolbar
        // edges.
        toolbar.setContentInsetsAbsolute(0,0);
        // The left button closes the screen directly, while tvRight is turned into a borderless
        // yellow text action that goes through this class's onClick.
        setToolbarLeftButton(R.mipmap.m_back, new HyenaToolbarActivity.OnClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        ((TextView)findViewById(R.id.tvRight)).setText("完成");
        ((TextView)findViewById(R.id.tvRight)).setTextColor(getResources().getColor(R.color.colortitleyellow));
        ((TextView)findViewById(R.id.tvRight)).setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.tvRight)).setBackground(null);
        ((TextView)findViewById(R.id.tvRight)).setOnClickListener(this);


        mQRiv=findViewById(R.id.qr_iv);

        wetchatinvalidtv=findViewById(R.id.weixin_share);
        qqinvalidtv=findViewById(R.id.qq_share);
        insertpeopletv=findViewById(R.id.app_insert);
        copylinktv=findViewById(R.id.web_share);

        wetchatinvalidtv.setOnClickListener(this);
        qqinvalidtv.setOnClickListener(this);
        insertpeopletv.setOnClickListener(this);
        copylinktv.setOnClickListener(this);



    }


    @Override
    protected int getContentLayout() {
        return R.layout.activity_invalite_people;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.weixin_share:
                break;
            case R.id.qq_share:
                break;
            // Started without expecting a result, so this screen stays underneath when
            // InsertPeopleActivity closes.
            case R.id.app_insert:
                Intent intent = new Intent(InvalitePeoPleActivity.this, InsertPeopleActivity.class);
                intent.putExtra(AppExtrats.EXTRA_PLAN_ID,mPlanID);
                startActivity(intent);
                break;
            case R.id.web_share:
                // Copies the same fixed text every time; the plan id is not part of it.
                ClipboardUtils.copyToClipboard("测试分享地址连接");
                break;
            case R.id.tvRight:
                finish();
                break;
            case R.id.back_tv:
                finish();
                break;
        }
    }
}
