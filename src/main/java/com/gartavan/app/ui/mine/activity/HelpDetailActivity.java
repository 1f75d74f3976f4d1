/*
 * Shows one help entry: initView reads the "helpid" extra and finds the title and content views,
 * and getData fetches the entry through MineRequest.getHelpInfo, parses the JSON into a
 * HelpInfoBean with Gson and fills both views.
 */
package com.gartavan.app.ui.mine.activity;

import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gartavan.app.R;
import com.gartavan.app.ui.mine.data.MineRequest;
import com.gartavan.app.ui.setting.bean.HelpInfoBean;
import com.pridador.app.base.activity.BaseToolbarActivity;
import com.pridador.app.base.http.HttpCallback;
import com.pridador.app.base.widget.ToastUtils2;

public class HelpDetailActivity extends BaseToolbarActivity {

    @Override
    protected int getContentLayout() {
        return R.layout.activity_help_detail;
    }

    private TextView titletv;

    private TextView contenttv;

    private int helpid;

    @Override
    protected void initView() {
        toolbar.setVisibility(View.GONE);
        final TextView headertv = (TextView) findViewById(R.id.title_tv);
        headertv.setText("问题详情");
        findViewById(R.id.left_iv).setVisibility(View.VISIBLE);
        findViewById(R.id.left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Defaults to 0 when the extra is missing, which getData treats as nothing to load.
        helpid = getIntent().getIntExtra("helpid",0);

        titletv = (TextView) findViewById(R.id.help_title_tv);
        contenttv = (TextView) findViewById(R.id.help_content_tv);
    }

    @Override
    public void getData() {
        // Zero or negative ids skip the request, leaving both views with their layout text.
        if (helpid>0) {
            new MineRequest().getHelpInfo(helpid, new HttpCallback<String>() {
                @Override
                public void onSuccess(String object) {
                    HelpInfoBean helpInfoBean=new Gson().fromJson(object,HelpInfoBean.class);

                    // Gson returns null for an empty body, in which case the views are left
                    // unchanged.
                    if (helpInfoBean!=null) {
                        titletv.setText(helpInfoBean.getTitle());
                        contenttv.setText(helpInfoBean.getContents());
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    ToastUtils2.showToast(HelpDetailActivity.this,msg);
                }

                @Override
                public void onCompleted() {

                }
            });
        }
    }
}
