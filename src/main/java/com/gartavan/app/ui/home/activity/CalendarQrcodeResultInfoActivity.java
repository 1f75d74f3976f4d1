/*
 * Shows the calendar that an invite string points to and lets the user join it. The encoded string
 * arrives in the Intent. getData sends it to the server and gets back the calendar's logo, name,
 * member count and whether the user has already joined. The join button sends the same string to
 * join the calendar. The button is hidden when isjoin is 1, a successful join closes the screen,
 * and any failure shows the server message as a toast.
 */
package com.gartavan.app.ui.home.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gartavan.app.R;
import com.gartavan.app.comment.AppExtrats;
import com.gartavan.app.ui.home.bean.CalendarQRresultBean;
import com.gartavan.app.ui.home.data.HomeMenuData;
import com.pridador.app.base.activity.BaseToolbarActivity;
import com.pridador.app.base.http.HttpCallback;
import com.pridador.app.base.utils.ImageLoader;
import com.pridador.app.base.widget.ToastUtils2;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 二维码结果信息
 */
public class CalendarQrcodeResultInfoActivity extends BaseToolbarActivity {


  private ImageView mlogoiv;
  private TextView mnametv;
  private TextView mnumtv;
  private TextView mjointv;
  private TextView mTipstv;

  /**
   * The invite string read from the Intent in initView; both the info request and the join request
   * send it unchanged.
   */
  private String encurl = null;
  private CalendarQRresultBean mQRresultBean;

  @Override
  protected int getContentLayout() {
    return R.layout.activity_calendar_qrresult_info;
  }

  @Override
  protected void initView() {

    toolbar.setVisibility(View.GONE);
    ((TextView) findViewById(R.id.title_tv)).setText("加入日历");
    findViewById(R.id.left_iv).setVisibility(View.VISIBLE);
    findViewById(R.id.left_iv).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        CalendarQrcodeResultInfoActivity.this.finish();
      }
    });

    encurl = getIntent().getStringExtra(AppExtrats.EXTRA_FRIEND_ENCDATA);
    mlogoiv = (ImageView) findViewById(R.id.calendar_logo_iv);
    mnametv = (TextView) findViewById(R.id.calendar_name_tv);
    mnumtv = (TextView) findViewById(R.id.calendar_num_tv);
    mjointv = (TextView) findViewById(R.id.submit_tv);
    mTipstv = (TextView)findViewById(R.id.status_tips_tv);

    // Each tap sends a new join request; nothing here blocks repeated taps while one is in flight.
    mjointv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        //确认加入
        new HomeMenuData().joinPlanFromFriendsInviting(encurl, new HttpCallback<String>() {
          @Override
          public void onSuccess(String result) {

            // The response body is ignored; success alone closes the screen.
            finish();

          }

          @Override
          public void onCompleted() {

          }

          @Override
          public void onFailure(int code, String message) {
            ToastUtils2.show(CalendarQrcodeResultInfoActivity.this,message);
          }
        });



      }
    });


  }

  @Override
  public void getData() {

    new HomeMenuData().inviteForPlan(encurl,new HttpCallback<String>() {
      @Override
      public void onSuccess(String result) {

        mQRresultBean = new Gson().fromJson(result,CalendarQRresultBean.class);
        // The logo is loaded with rounded corners of radius 6 on all four corners.
        ImageLoader.getDefaultInstance().loadUrlTransformed(mQRresultBean.getPlanlogo(), mlogoiv,
            RoundedCornersTransformation.CornerType.ALL, 6);
        mnametv.setText(mQRresultBean.getPlanname());
        // The member count is wrapped as shown, so a joinnum of 8 reads "(8)人".
        mnumtv.setText("(" + mQRresultBean.getJoinnum() + ")人");

        // Only a value of 1 counts as already joined and hides the join button; any other value
        // shows it with the confirm prompt.
        if(mQRresultBean.getIsjoin()==1){
          mTipstv.setText("您已加入该日历");
          mjointv.setVisibility(View.GONE);
        }else{
          mTipstv.setText("确认加入该日历");
          mjointv.setVisibility(View.VISIBLE);
        }


      }

      @Override
      public void onCompleted() {

      }

      @Override
      public void onFailure(int code, String message) {
        ToastUtils2.show(CalendarQrcodeResultInfoActivity.this,message);
      }
    });
  }
}
