/*
 * Shows the current user's QR card in a centered dialog-style window. initView sets the window
 * width, then getData requests the code data with UserData.getMyErCode(0, …) and parses the JSON
 * into an ErCodeBean. The nickname, username and avatar are filled in, and Glide then loads the
 * avatar as a bitmap. The QR code for the bean's encurl is drawn only once that load finishes,
 * with the avatar or without it. The loading view stays in its loading state until the code is
 * drawn, or switches to its error state if the request fails. Tapping the empty area closes the
 * screen.
 */
package com.gartavan.app.ui.home.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.gartavan.app.R;
import com.gartavan.app.data.UserData;
import com.gartavan.app.ui.home.bean.ErCodeBean;
import com.gartavan.app.widget.CommonLoadingView;
import com.pridador.app.base.http.HttpCallback;
import com.pridador.app.base.utils.CircleBorderTransformation;
import com.pridador.app.base.utils.ImageLoader;
import com.pridador.app.base.utils.QrCodeGenerator;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * Extends plain Activity, so the status bar, window sizing and loading states are all handled in
 * this class.
 */
public class ShowMyQrcodeInfoActivity extends Activity {
    private CommonLoadingView mLoadingView;

    private ImageView headiv;
    private ImageView qriv;
    private TextView nametv;
    private TextView mishunametv;
    /**
     * Set in onSuccess and read again later by the Glide callbacks, which run after the avatar
     * request completes.
     */
    private ErCodeBean erCodeBean;
    private String qrcodeurl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_my_qrcode);
        initView();
    }
    protected void initView() {
        mLoadingView=findViewById(R.id.load_view);
        ImmersionBar.with(this).statusBarColor(R.color.colorblack)
                .statusBarDarkFont(false)
                .fitsSystemWindows(true).init();
        headiv=findViewById(R.id.user_head_iv);
        qriv=findViewById(R.id.qr_iv);
        nametv=findViewById(R.id.user_name_tv);
        mishunametv=findViewById(R.id.user_gartavan_name);
        // Tapping the area outside the card dismisses the screen.
        findViewById(R.id.empty_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The window is resized before getData starts the request, so the card appears at its
        // final width.
        setProperty();
        getData();
    }

    private void setProperty() {
        Window win = getWindow();
        win.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = win.getAttributes();
        int screenWidth = ScreenUtils.getScreenWidth();

        // The width is the screen width minus dp_10, with the height wrapped to the content; for
        // example, a 1080 px screen with dp_10 at 30 px gives a 1050 px window.
        params.width = screenWidth - getResources().getDimensionPixelSize(R.dimen.dp_10);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(params);
    }
    public void getData() {
        // Loading stays shown until a Glide callback draws the QR code or the request fails.
        mLoadingView.load();
        new UserData().getMyErCode(0,new HttpCallback<String>() {
            @Override
            public void onSuccess(String result) {
                  erCodeBean=new Gson().fromJson(result, ErCodeBean.class);
                     nametv.setText(erCodeBean.getNickname());
                     mishunametv.setText("秘书号："+erCodeBean.getUsername());
                    ImageLoader.getDefaultInstance()
                            .loadUrlTransformed(erCodeBean.getAvatar(),headiv,
                                    RoundedCornersTransformation.CornerType.ALL, 10);

                   // The QR image is square, and its side is the screen width minus dp_20; it is
                   // final so the Glide target below can read it.
                   final int width= ScreenUtils.getScreenWidth()
                           - getResources().getDimensionPixelSize(R.dimen.dp_20);

       RequestOptions options = new RequestOptions()
                   .optionalFitCenter()
                   .centerInside()
                   .placeholder(R.color.white)
                   .error(R.color.white);
           // This assignment replaces the options built just above: the avatar is rounded with
           // radius 45, given a white border of 2 by CircleBorderTransformation, and cached on
           // disk both as original and transformed.
           options = RequestOptions.bitmapTransform(new RoundedCornersTransformation(45, 0,
                           RoundedCornersTransformation.CornerType.ALL))
                   .transform(new CircleBorderTransformation(ShowMyQrcodeInfoActivity.this,2,
                           Color.parseColor("#ffffff")))
                   .diskCacheStrategy(DiskCacheStrategy.ALL);
                    // The QR code is generated once the avatar bitmap arrives, because the
                    // avatar is drawn inside it.
                    Glide.with(headiv)
                           .asBitmap()
                           .load(erCodeBean.getAvatar())
                           .apply(options)
                           .into(new SimpleTarget<Bitmap>() {
                               @Override
                               public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                   // The transformed avatar bitmap is passed along with the encurl
                                   // and the square size, and loadSuccess is called only after the
                                   // code has been drawn.
                                   QrCodeGenerator.showQrCode(ShowMyQrcodeInfoActivity.this, erCodeBean.getEncurl(), qriv, width, width,resource);
                                   mLoadingView.loadSuccess();
                               }

                               // Without an avatar (none set, or it cannot be loaded) the code is drawn without it.
                               @Override
                               public void onLoadFailed(Drawable errorDrawable) {
                                   // Passes the same encurl and size with a null bitmap, so this
                                   // path and the success path differ only by the avatar.
                                   QrCodeGenerator.showQrCode(ShowMyQrcodeInfoActivity.this, erCodeBean.getEncurl(), qriv, width, width, null);
                                   mLoadingView.loadSuccess();
                               }
                           });

            }

            @Override
            public void onFailure(int code, String message) {
                // On a request failure the error state is shown and no QR code is drawn.
                mLoadingView.loadError();
            }

            @Override
            public void onCompleted() {

            }
        });
    }



}
