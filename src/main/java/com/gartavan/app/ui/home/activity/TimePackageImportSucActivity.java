/*
 * Shows the result of a time-package import, building a coloured HTML message from the count and
 * calendar name passed in the intent. The back arrow only closes this screen. The return button
 * also posts a RequestResult with status -1 so that the import chooser beneath closes too.
 */
package com.gartavan.app.ui.home.activity;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.gartavan.app.R;
import com.pridador.app.base.activity.BaseToolbarActivity;
import com.pridador.app.base.bean.RequestResult;

import org.greenrobot.eventbus.EventBus;

public class TimePackageImportSucActivity extends BaseToolbarActivity {


    @Override
    protected int getContentLayout() {
        return R.layout.activity_import_time_success;
    }

    @Override
    protected void initView() {

        // Shows 0 when the extra is missing.
        int schedulenum = getIntent().getIntExtra("schedulenum", 0);
        String planname = getIntent().getStringExtra("planname");

        toolbar.setVisibility(View.GONE);
        TextView title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("导入时间包");

        findViewById(R.id.left_iv).setVisibility(View.VISIBLE);
        findViewById(R.id.left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView import_msg = (TextView) findViewById(R.id.import_msg);
        // The font tags are rendered by Html.fromHtml, so the count and the calendar name appear
        // in colour.
        import_msg.setText(Html.fromHtml(
                "已成功导入 <font color='#ff6600'>" + schedulenum
                        + "</font> 个日程到您的 <font color='#ff6600'>" + planname + "</font> 日历。"));

        findViewById(R.id.comeback_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sender context lets the receiver check with instanceof where the event came
                // from, and -1 is the status it looks for.
                EventBus.getDefault().post(new RequestResult("", TimePackageImportSucActivity.this, -1));
                finish();
            }
        });
    }

}
