/*
 * Confirms a newly created plan and offers two follow-ups: opening the plan's schedule list, or
 * sharing an invitation as a mini-program card. Both use the plan id and plan name passed in the
 * intent. The share path first fetches a link from HomeMenuData.createErCode and cuts a parameter
 * out of it before sharing.
 */
package com.gartavan.app.ui.home.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solnorix.hyena.base.activity.HyenaToolbarActivity;
import com.gartavan.app.R;
import com.gartavan.app.comment.AppExtrats;
import com.gartavan.app.ui.home.bean.CalendarErcordBean;
import com.gartavan.app.ui.home.data.HomeMenuData;
import com.gartavan.app.utils.ShareUtils;
import com.pridador.app.base.activity.BaseToolbarActivity;
import com.pridador.app.base.http.HttpCallback;

public class CreateCalendarSucActivity extends BaseToolbarActivity {
    private TextView opentv, invitetv;
    private int mPlanid;
    private String mPlanname;

    @Override
    protected void initView() {
        setTitle("创建成功");
        setToolbarLeftButton(R.mipmap.m_back, new HyenaToolbarActivity.OnClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        mPlanid = getIntent().getIntExtra(AppExtrats.EXTRA_PLAN_ID, 0);
        mPlanname = getIntent().getStringExtra("planname");
        opentv = findViewById(R.id.open_tv);
        invitetv = findViewById(R.id.invite_tv);

        opentv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CreateCalendarSucActivity.this, CalendarScheduleListActivity.class);
                intent.putExtra(AppExtrats.EXTRA_PLAN_ID, mPlanid);
                intent.putExtra("planname", mPlanname);
                // Opens the schedule list with permission 3. This screen then finishes so back
                // navigation skips it.
                intent.putExtra(AppExtrats.EXTRA_PERMISSION, 3);
                startActivity(intent);
                finish();
            }
        });

        invitetv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new HomeMenuData().createErCode(mPlanid, new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        cancelLoading();
                        CalendarErcordBean calendarErcordBean=new Gson().fromJson(result, CalendarErcordBean.class);
                        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.xiaochengxu);
                        // Keeps only the text after the first '='. For example, "a?x=abc" gives
                        // "abc" and "a=b=c" gives "b=c"; with no '=', indexOf returns -1 and the
                        // whole string is kept.
                        String encData=calendarErcordBean.getEncurl().substring(calendarErcordBean.getEncurl().indexOf("=")+1);
                        // The plan name serves as both title and description, and the bundled
                        // xiaochengxu bitmap, decoded on each share, is the thumbnail.
                        ShareUtils.ShareToMiniProgram(mContext, "/pages/addcalendar/addcalendar?encdata="+encData+"&detailId=4",mPlanname, mPlanname,
                                null, bmp);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        // Failure only hides loading; no message is shown and nothing is shared.
                        cancelLoading();
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
            }
        });
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_create_calendar_suc;
    }
}
