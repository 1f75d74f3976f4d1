/*
 * Shows the logged-in user's profile (avatar, nickname, username, sex, birthday, area, signature,
 * QR code) and sends each row to an editing screen. getinfodata fetches the profile over HTTP,
 * stores it in AppCache and userbean, and fills the views. It runs from initView, again on every
 * onResume, and when an EventBus RequestResult with status -1 arrives from
 * MineEditNameOrSignActivity. Tapping the avatar opens PhotoPicker for one image; onActivityResult
 * takes the first returned path and uploads it through upHeadiv, which then shows the new avatar
 * URL from the reply. userbean and updateNameNumStr stay null until the first fetch succeeds, and
 * the click handlers that read them check for that.
 */
package com.gartavan.app.ui.mine.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.gartavan.app.R;
import com.gartavan.app.bean.PhoneRegSucBean;
import com.gartavan.app.cache.AppCache;
import com.gartavan.app.data.UpImageData;
import com.gartavan.app.data.UserData;
import com.gartavan.app.ui.home.activity.QrCodeShareActivity;
import com.pridador.app.base.activity.BaseToolbarActivity;
import com.pridador.app.base.bean.RequestResult;
import com.pridador.app.base.http.HttpCallback;
import com.pridador.app.base.utils.ImageLoader;
import com.pridador.app.base.widget.ToastUtils2;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MineInfoActivity extends BaseToolbarActivity {


    private ImageView mUserHeadiv;
    private TextView mNicktv;
    private TextView mNotetv;
    private ImageView mQrcodeiv;
    private TextView mSextv;
    private TextView mBirthtv;
    private TextView mSignNametv;
    private TextView mAreatv;
    /**
     * Last profile parsed from the server. It is null until the first getinfodata success, which
     * is why the sex, birthday and area handlers return early on null.
     */
    private PhoneRegSucBean userbean;
    /**
     * Holds the avatar URL after a fetch, then the picked paths after PhotoPicker returns;
     * onActivityResult reads element 0 of it to upload.
     */
    private List<String> photos = new ArrayList<>();
    /**
     * Comes from the server as a String; the username row opens its editor only when this parses
     * to 0.
     */
    private String updateNameNumStr;//秘书号修改次数
    private Bitmap QRbmp;//二维码 bitmap

    @Override
    protected int getContentLayout() {
        return R.layout.activity_mine_info;
    }

    @Override
    protected void initView() {
        // Bitmap handed in by the launching screen under the QRbmp extra. It is only forwarded to
        // QrCodeShareActivity; mQrcodeiv shows a fixed mipmap instead.
        QRbmp = getIntent().getParcelableExtra("QRbmp");

        // The stock toolbar is hidden in favour of the layout's own title bar (title_tv, left_iv),
        // where left_iv just finishes the activity.
        toolbar.setVisibility(View.GONE);
        TextView titleTv = (TextView) findViewById(R.id.title_tv);
        titleTv.setText("个人信息");
        findViewById(R.id.left_iv).setVisibility(View.VISIBLE);
        findViewById(R.id.left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mUserHeadiv = (ImageView) findViewById(R.id.user_head_iv);
        mNicktv = (TextView) findViewById(R.id.user_nick_et);
        mNotetv = (TextView) findViewById(R.id.user_note_et);
        mQrcodeiv = (ImageView) findViewById(R.id.user_qrcode_iv);
        mSextv = (TextView) findViewById(R.id.user_sex_et);
        mBirthtv = (TextView) findViewById(R.id.user_birth_et);
        mAreatv = (TextView) findViewById(R.id.user_area_et);
        mSignNametv = (TextView) findViewById(R.id.user_signname_et);


        mSignNametv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MineInfoActivity.this, MineEditNameOrSignActivity.class);
                // The signature row sends type 1 and the nickname row below sends type 0; neededit
                // carries the row's current text.
                intent.putExtra("neededit", mSignNametv.getText());
                intent.putExtra("type",  1);
                startActivity(intent);
            }
        });

        mUserHeadiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoPicker.builder()
                        .setPhotoCount(1)
                        .setShowCamera(true)
                        .setPreviewEnabled(false)
                        .start(MineInfoActivity.this);
            }
        });
        mNicktv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MineInfoActivity.this, MineEditNameOrSignActivity.class);
                intent.putExtra("neededit", mNicktv.getText());
                intent.putExtra("type",  0);
                startActivity(intent);

            }
        });
        mNotetv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Before the profile loads (null), or when the count is anything other than 0, the
                // tap does nothing.
                if(updateNameNumStr!=null && Integer.parseInt(updateNameNumStr)==0){
                    Intent intent = new Intent(MineInfoActivity.this, MineUpdateUsernameActivity.class);
                    intent.putExtra("username", mNotetv.getText());
                    startActivity(intent);
                }

            }
        });
        findViewById(R.id.user_qrcode_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent startIntent = new Intent(MineInfoActivity.this, QrCodeShareActivity.class);
                startIntent.putExtra("QRbmp", QRbmp);//将二维码的bitmap传过去
                startActivity(startIntent);

            }
        });

        findViewById(R.id.user_sex_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (userbean == null) return;
                Intent intent = new Intent(MineInfoActivity.this, ChangeMySexTypeActivity.class);
                // getSex is a String and is converted to Integer before it is sent, e.g. "2"
                // becomes 2.
                intent.putExtra("sex",Integer.valueOf(userbean.getUserinfo().getSex()));
                startActivity(intent);
            }
        });
        findViewById(R.id.user_birth_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (userbean == null) return;
                Intent intent = new Intent(MineInfoActivity.this, ChangeMyBrithdayActivity.class);
                intent.putExtra("brithday",userbean.getUserinfo().getBirthday());
                startActivity(intent);
            }
        });
        findViewById(R.id.user_area_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (userbean == null) return;
                Intent intent = new Intent(MineInfoActivity.this, ChangeMyAreadActivity.class);
                intent.putExtra("provinceid",userbean.getUserinfo().getProvinceid());
                intent.putExtra("cityid",userbean.getUserinfo().getCityid());
                startActivity(intent);
            }
        });


        getinfodata();

    }

    private void getinfodata() {


        if (AppCache.Companion.checkLogin()) {
            // On success the body is parsed once, written to AppCache through putUserCache, and
            // then pushed to every view.
            new UserData().getUserInfo(new HttpCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    userbean = new Gson().fromJson(result, PhoneRegSucBean.class);


                    AppCache.Companion.putUserCache(userbean);
                    updateNameNumStr=userbean.getUserinfo().getMembernamemodifytimes();
                    // A fresh list holding only the current avatar URL replaces whatever the
                    // picker left there.
                    photos = new ArrayList<>();
                    photos.add(userbean.getUserinfo().getAvatar());


                    ImageLoader.getDefaultInstance().loadCircleUrl(userbean.getUserinfo().getAvatar(), mUserHeadiv);
                    mNicktv.setText(userbean.getUserinfo().getNicknameX());
                    mNotetv.setText(userbean.getUserinfo().getUsernameX());

                    // Sex code 1 shows 男, 2 shows 女, and any other number shows 未选择.
                    if (Integer.parseInt(userbean.getUserinfo().getSex()) == 1) {
                        mSextv.setText("男");
                    } else if (Integer.parseInt(userbean.getUserinfo().getSex()) == 2) {
                        mSextv.setText("女");
                    } else {
                        mSextv.setText("未选择");
                    }

                    mBirthtv.setText(userbean.getUserinfo().getBirthday());
                    mSignNametv.setText(userbean.getUserinfo().getIntroduce());
                    mQrcodeiv.setImageResource(R.mipmap.qr_code);

                    // Province and city names are joined with no separator, e.g. 广东 and 广州 give
                    // 广东广州.
                    mAreatv.setText(userbean.getUserinfo().getProvincename()+userbean.getUserinfo().getCityname());


                }

                @Override
                public void onFailure(int code, String message) {
                    // A failure shows the server's message as a toast, and the views keep whatever
                    // they showed before.
                    ToastUtils2.show(MineInfoActivity.this, message);

                }

                @Override
                public void onCompleted() {

                }
            });
        } else {

            ToastUtils2.show(MineInfoActivity.this, "您尚未登录，暂无个人信息");

        }
    }

    private void changeUserInfo(String nickName) {


        new UserData().changeUserInfoNickname(nickName, new HttpCallback<String>() {
            @Override
            public void onSuccess(String result) {


                ToastUtils2.show(MineInfoActivity.this, result);


            }

            @Override
            public void onFailure(int code, String message) {

                ToastUtils2.show(MineInfoActivity.this, message);
            }

            @Override
            public void onCompleted() {

            }
        });

    }

    /**
     * Uploads the file at photopath as the new avatar. The reply is JSON whose avatar field is
     * loaded into the circular head view; optString gives an empty string if that field is
     * missing, and a malformed body is only printed, so the old image stays.
     */
    private void upHeadiv(String photopath) {

        new UpImageData().updateMemberAvatar(MineInfoActivity.this, photopath, new HttpCallback<String>() {
            @Override
            public void onSuccess(String result) {


                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String avatarurl = jsonObject.optString("avatar");
                    ImageLoader.getDefaultInstance().loadCircleUrl(avatarurl, mUserHeadiv);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }


            @Override
            public void onFailure(int code, String message) {


                ToastUtils2.show(MineInfoActivity.this, message);


            }

            @Override
            public void onCompleted() {

            }
        });


    }


    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground, but unregister happens only in
        // onDestroy, so the isRegistered check stops a second register call.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Fetching again on every resume makes the views reflect the server's profile each time
        // the screen comes back into view, for example after returning from an editing screen.
        getinfodata();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RequestResult event) {
        LogUtils.e("@@@@ eventbus " + event);
        // Only status -1 events whose context is a MineEditNameOrSignActivity trigger a reload;
        // ThreadMode.MAIN delivers them on the main thread.
        if (event.getRequeststatus() == -1) {

            if (event.getContext() instanceof MineEditNameOrSignActivity) {

                getinfodata();
            }

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 233：选择照片返回，666：编辑照片返回
        if (resultCode == RESULT_OK && requestCode == 233) {
            // If data is null, photos keeps its previous contents, which after a fetch is the
            // current avatar URL.
            if (data != null) {
                photos = new ArrayList<>();
                photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }
            LogUtils.e("照片选择返回地址：" + String.valueOf(photos));
        } else if (resultCode == RESULT_OK && requestCode == 666) {
            if (data != null) {
                photos = new ArrayList<>();
                photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }
            LogUtils.e("照片编辑返回地址：" + String.valueOf(photos));
        }

        // Uploads the first path in photos, which with setPhotoCount(1) is the single chosen
        // image.
        if (resultCode==RESULT_OK){
            upHeadiv(photos.get(0));
        }


    }
}
