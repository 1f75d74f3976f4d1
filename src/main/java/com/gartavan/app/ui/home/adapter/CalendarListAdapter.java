/*
 * Renders each group calendar plan as a row with its logo and name, and wires three taps from the
 * bound item alone. Tapping the name opens CalendarScheduleListActivity with the plan's id, name,
 * logo and role type. Tapping the add area opens CreateScheduleIMActivity, or shows a toast when
 * the role type is 1. Tapping the inform area requests data for the plan through
 * HomeMenuData.createErCode and, on success, builds a mini program page path and shares it. The
 * adapter itself keeps no state between rows.
 */
package com.gartavan.app.ui.home.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.gartavan.app.R;
import com.gartavan.app.comment.AppExtrats;
import com.gartavan.app.ui.home.activity.CalendarScheduleListActivity;
import com.gartavan.app.ui.home.bean.CalendarErcordBean;
import com.gartavan.app.ui.home.bean.CalendarListBean;
import com.gartavan.app.ui.home.data.HomeMenuData;
import com.gartavan.app.ui.imschedule.activity.CreateScheduleIMActivity;
import com.gartavan.app.utils.ShareUtils;
import com.pridador.app.base.http.HttpCallback;
import com.pridador.app.base.utils.ImageLoader;
import com.pridador.app.base.widget.ToastUtils2;

public class CalendarListAdapter extends BaseQuickAdapter<CalendarListBean.PlanlistBean, BaseViewHolder> {


    public CalendarListAdapter() {
        super(R.layout.item_qunrili_list);
    }


    @Override
    protected void convert(BaseViewHolder helper, final CalendarListBean.PlanlistBean item) {

        ImageView imgIv=helper.getView(R.id.qunrili_img_iv);
        TextView nameTv=helper.getView(R.id.qunrili_title_tv);
        nameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext, CalendarScheduleListActivity.class);
                intent.putExtra(AppExtrats.EXTRA_PLAN_ID,item.getPlanid());
                intent.putExtra("planname",item.getPlanname());
                intent.putExtra("logo",item.getPlanlogo());
                // The role type travels with the intent so the schedule list screen receives the
                // same permission value that this adapter checks.
                intent.putExtra(AppExtrats.EXTRA_PERMISSION,item.getRoletype());
                ActivityUtils.startActivity(intent);
            }
        });

        RelativeLayout addscheduleRl=helper.getView(R.id.add_schedule_rl);
        addscheduleRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only role type 1 is refused; every other value, including unexpected ones, goes
                // on to schedule creation.
                if(item.getRoletype()==1){
                    ToastUtils2.showToast(mContext,"您暂无权限创建日程");
                }else{
                    Intent intent=new Intent(mContext, CreateScheduleIMActivity.class);
                    // These two extras are fixed values, the same for every row; only the plan id
                    // varies.
                    intent.putExtra("fromtype",2);
                    intent.putExtra("isShare",1);
                    intent.putExtra(AppExtrats.EXTRA_PLAN_ID,item.getPlanid());
                    ActivityUtils.startActivity(intent);
                }
            }
        });

        RelativeLayout informRl=helper.getView(R.id.rili_inform_rl);
        informRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new HomeMenuData is created for each tap, and the result arrives
                // asynchronously in the callback below.
                HomeMenuData data=new HomeMenuData();
                data.createErCode(item.getPlanid(), new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        // The response string is parsed as JSON into CalendarErcordBean before its
                        // encurl is read.
                        CalendarErcordBean calendarErcordBean=new Gson().fromJson(s,CalendarErcordBean.class);
                        // The bitmap is decoded from a bundled resource on every successful
                        // response and handed to the share call.
                        Bitmap bitmap= BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.xiaochengxu);
                        // Keeps everything after the first '='; for example, "a?k=AB12" gives
                        // "AB12". If there is no '=', indexOf returns -1, so the substring starts
                        // at 0 and the whole URL is kept.
                        String encrcode=calendarErcordBean.getEncurl().substring(calendarErcordBean.getEncurl().indexOf("=")+1);
                        // The extracted value becomes the encdata query parameter, and detailId is
                        // always 4.
                        String path="/pages/addcalendar/addcalendar?encdata="+encrcode+"&detailId=4";
                        ShareUtils.ShareToMiniProgram(mContext,path,"邀您一起加入群日历【"+item.getPlanname()+"】",item.getPlanname(),null,bitmap);
                    }

                    // Failure and completion are left empty, so a failed request changes nothing
                    // on screen.
                    @Override
                    public void onFailure(int code, String msg) {
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
            }
        });

        // TextUtils.isEmpty treats both null and "" as missing, and either case falls back to the
        // app logo resource; both paths draw the logo as a circle.
        if(!TextUtils.isEmpty(item.getPlanlogo())){
            ImageLoader.getDefaultInstance().loadCircleUrl(item.getPlanlogo(),imgIv);
        }else{
            ImageLoader.getDefaultInstance().loadResCircle(mContext,R.mipmap.logo,imgIv);
        }

        nameTv.setText(item.getPlanname());

    }

}
