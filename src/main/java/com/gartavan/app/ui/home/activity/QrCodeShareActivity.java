/*
 * Shows the user's QR code card. It fetches the user's avatar, nickname, username and an encoded
 * URL, then fills the header views and draws the QR code. The code is drawn as a square whose size
 * comes from the screen width. A Bitmap passed in the launching intent under "QRbmp" goes to the
 * QR generator together with the URL. Data is requested once, from initView.
 */
package com.gartavan.app.ui.home.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.google.gson.Gson;
import com.gartavan.app.R;
import com.gartavan.app.data.UserData;
import com.gartavan.app.ui.home.bean.ErCodeBean;
import com.pridador.app.base.activity.BaseToolbarActivity;
import com.pridador.app.base.http.HttpCallback;
import com.pridador.app.base.utils.ImageLoader;
import com.pridador.app.base.utils.QrCodeGenerator;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;
import com.pridador.app.base.widget.ToastUtils2;

public class QrCodeShareActivity extends BaseToolbarActivity {

    private String qrcodeurl;
    private ImageView headiv,qriv;
    private TextView nametv,mishunametv;
    /**
     * Read from the intent in initView; getParcelableExtra returns null when the extra is absent,
     * and that null is passed on to showQrCode.
     */
    private Bitmap QRbmp;
    private ErCodeBean erCodeBean;

    @Override
    protected void initView() {
        QRbmp=getIntent().getParcelableExtra("QRbmp");
        toolbar.setVisibility(View.GONE);
        ((TextView)findViewById(R.id.title_tv)).setText("我的二维码");
        ((ImageView)findViewById(R.id.left_iv)).setVisibility(View.VISIBLE);
        findViewById(R.id.left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headiv=findViewById(R.id.user_head_iv);
        qriv=findViewById(R.id.qr_iv);
        nametv=findViewById(R.id.user_name_tv);
        mishunametv=findViewById(R.id.user_gartavan_name);

        // Called at the end of initView, after every view field has been bound, since onSuccess
        // writes into those views.
        getData();
    }
    @Override
    protected int getContentLayout() {
        return R.layout.activity_qrcode_share;
    }
    @Override
    public void getData() {
        new UserData().getMyErCode(0, new HttpCallback<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onSuccess(String data) {
                erCodeBean=new Gson().fromJson(data,ErCodeBean.class);
                // All four views are filled from one response, so a failed request leaves every
                // view at its layout default.
                nametv.setText(erCodeBean.getNickname());
                mishunametv.setText("秘书号："+erCodeBean.getUsername());

                //加载头像
                ImageLoader.getDefaultInstance().loadUrlTransformed(erCodeBean.getAvatar(), headiv, RoundedCornersTransformation.CornerType.ALL, 10);
                //中间二维码大小

                int QRsize=ScreenUtils.getScreenWidth()- getResources().getDimensionPixelSize(R.dimen.dp_57);

                // Width and height are both QRsize, which is the screen width minus the dp_57
                // dimension in pixels. For example, a 1080 px screen with dp_57 at 171 px gives a
                // 909 px square.
                QrCodeGenerator.showQrCode(QrCodeShareActivity.this,erCodeBean.getEncurl(), qriv,QRsize,QRsize, QRbmp);
            }

            @Override
            public void onFailure(int error, String msg) {
                // Only a toast with the server message is shown; there is no retry, and the views
                // stay unfilled.
                ToastUtils2.show(QrCodeShareActivity.this, msg);
            }
        });
    }
}
