/*
 * Shows a QR card for one shared calendar. It asks the server for invite data for the plan id from
 * the Intent, then renders the returned encoded URL as a square QR image sized from the screen
 * width. When a logo URL is returned, Glide loads it as a bitmap with rounded corners and a white
 * border. Both the QR image and the header image are then set inside the load callback, with the
 * logo bitmap passed to the QR generator. Tapping the QR image opens a bottom dialog whose option
 * 1 saves the displayed bitmap. The back icon and the empty area both close the screen.
 */
package com.gartavan.app.ui.home.activity;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.gartavan.app.R;
import com.gartavan.app.comment.AppExtrats;
import com.gartavan.app.ui.home.bean.CalendarErcordBean;
import com.gartavan.app.ui.home.data.HomeMenuData;
import com.gartavan.app.widget.BottomCommentDialog;
import com.pridador.app.base.activity.BaseToolbarActivity;
import com.pridador.app.base.http.HttpCallback;
import com.pridador.app.base.utils.BitmapUtils;
import com.pridador.app.base.utils.CircleBorderTransformation;
import com.pridador.app.base.utils.QrCodeGenerator;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;
import com.pridador.app.base.widget.ToastUtils2;

/**
 * 二维码名片
 */
public class CalendarQrcodeActivity extends BaseToolbarActivity {

  private ImageView headiv;
  private ImageView qriv;
  private TextView nametv;
  private TextView mishunametv;
  private TextView mqrtipstv;

  private int mPlanid;
  private CalendarErcordBean erCodeBean;
  private String qrcodeurl;

  @Override
  protected int getContentLayout() {
    return R.layout.activity_calendar_qrcode;
  }

  @Override
  protected void initView() {
    toolbar.setVisibility(View.GONE);
    ((TextView) findViewById(R.id.title_tv)).setText("二维码名片");
    findViewById(R.id.left_iv).setVisibility(View.VISIBLE);
    findViewById(R.id.left_iv).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        CalendarQrcodeActivity.this.finish();
      }
    });

    // Defaults to 0 when the extra is absent; the value is sent as-is to createErCode.
    mPlanid = getIntent().getIntExtra(AppExtrats.EXTRA_PLAN_ID,0);

    headiv = (ImageView) findViewById(R.id.user_head_iv);
    qriv = (ImageView) findViewById(R.id.qr_iv);
    nametv = (TextView) findViewById(R.id.user_name_tv);
    mishunametv = (TextView) findViewById(R.id.user_gartavan_name);
    mqrtipstv = (TextView) findViewById(R.id.qr_tips_tv);
    // Tapping outside the card area closes the screen, like the back icon.
    findViewById(R.id.empty_view).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        CalendarQrcodeActivity.this.finish();
      }
    });

    qriv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        BottomCommentDialog.Builder builder = new BottomCommentDialog.Builder(CalendarQrcodeActivity.this)
            .setPositive(new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                // Only choice 1 saves; any other choice does nothing. The cast requires the QR
                // view to currently hold a BitmapDrawable.
                if (which == 1) {
                  //保存图片
                  Bitmap bitmap = ((BitmapDrawable) qriv.getDrawable()).getBitmap();
                  BitmapUtils.saveBitmap(CalendarQrcodeActivity.this, bitmap, "saveqr");

                }

              }
            });
        builder.create().show();
      }
    });
    // The QR request runs once per creation of the screen, so reopening it fetches new invite data
    // and a new expiry time.
    getData();
  }

  @Override
  public void getData() {
    // The loading indicator is closed by cancelLoading in both onSuccess and onFailure.
    showLoading();
    new HomeMenuData().createErCode(mPlanid, new HttpCallback<String>() {
      @Override
      public void onSuccess(String result) {
        cancelLoading();
        erCodeBean = new Gson().fromJson(result, CalendarErcordBean.class);

        nametv.setText(erCodeBean.getPlanname());
        // The expiry time from the response is inserted into the tip text as returned by the
        // server.
        mqrtipstv.setText("该二维码七天内(" + erCodeBean.getEndtime() + ")有效，重新进入将更新");

        // Screen width minus the dp_20 dimension; if that resolves to 60 px, a 1080 px wide screen
        // gives a 1020 x 1020 px QR image.
        int qrsize = ScreenUtils.getScreenWidth() - getResources().getDimensionPixelSize(R.dimen.dp_20);

        // With a logo, drawing waits for Glide; without one, the QR is drawn at once with a null
        // logo.
        if (!TextUtils.isEmpty(erCodeBean.getPlanlogo())) {
          new RequestOptions().optionalFitCenter().centerInside()
              .placeholder(R.color.white).error(R.color.white);

          // MultiTransformation applies these in order: rounded corners of radius 45 with margin 0
          // on all corners, then a white border of width 2.
          RequestOptions options = RequestOptions.bitmapTransform(new MultiTransformation<Bitmap>(
              new RoundedCornersTransformation(45, 0, RoundedCornersTransformation.CornerType.ALL),
              new CircleBorderTransformation(CalendarQrcodeActivity.this, 2, Color.parseColor("#ffffff"))));
          options = options
              .diskCacheStrategy(DiskCacheStrategy.ALL);

          // Glide is bound to headiv's lifecycle, and the QR is generated inside onResourceReady
          // so that it can use the transformed logo bitmap.
          Glide.with(headiv).asBitmap()
              .load(erCodeBean.getPlanlogo()).apply(options).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
              QrCodeGenerator.showQrCode(CalendarQrcodeActivity.this, erCodeBean.getEncurl(), qriv, qrsize, qrsize, resource);
              headiv.setImageBitmap(resource);
            }
          });

        } else {
          // A null bitmap is passed as the logo argument, so the QR is drawn from the encoded URL
          // alone.
          QrCodeGenerator.showQrCode(CalendarQrcodeActivity.this, erCodeBean.getEncurl(), qriv, qrsize, qrsize, null);

        }
      }

      @Override
      public void onCompleted() {

      }

      @Override
      public void onFailure(int code, String message) {
        // Hides the loading indicator and shows the server's message; the name, tip and QR views
        // stay as they were.
        cancelLoading();
        ToastUtils2.show(CalendarQrcodeActivity.this, message);

      }
    });

  }

}
