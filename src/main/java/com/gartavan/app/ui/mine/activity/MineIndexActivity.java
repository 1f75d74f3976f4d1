/*
 * A screen with two tappable labels: one opens the home screen, the other launches the photo
 * picker for up to ten images, with the camera tile shown and preview turned off. The paths of the
 * picked photos come back through onActivityResult and are only written to the log. A private pair
 * of methods can fetch the logged-in user's profile over HTTP, log the nickname and level name,
 * and then send a nickname change, keeping each pending request in the inherited mCall field.
 */
package com.gartavan.app.ui.mine.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.gartavan.app.R;
import com.gartavan.app.bean.PhoneRegSucBean;
import com.gartavan.app.cache.AppCache;
import com.gartavan.app.data.UserData;
import com.gartavan.app.ui.home.activity.HomeIndexActivity;
import com.pridador.app.base.activity.BaseToolbarActivity;
import com.pridador.app.base.http.HttpCallback;
import com.pridador.app.base.widget.ToastUtils2;

import java.util.ArrayList;

import me.iwf.photopicker.PhotoPicker;

public class MineIndexActivity extends BaseToolbarActivity {

    private TextView infotv;
    private TextView openphoto;

    @Override
    protected int getContentLayout() {
        // Layout for this screen; initView looks up the getinfo and openphoto views in it.
        return R.layout.activity_mine_index;
    }

    @Override
    protected void initView() {
        infotv = (TextView) findViewById(R.id.getinfo);
        infotv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent startIntent = new Intent(MineIndexActivity.this, HomeIndexActivity.class);
                startActivity(startIntent);


            }
        });

        openphoto = (TextView) findViewById(R.id.openphoto);
        openphoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The selection comes back to this activity's onActivityResult with request code
                // 233, as the comment there notes, and is read from the SELECTED_PHOTOS extra.
                PhotoPicker.builder()
                        .setPhotoCount(10)
                        .setShowCamera(true)
                        .setPreviewEnabled(false)
                        .start(MineIndexActivity.this);


            }
        });


    }

    private void getinfodata() {

        // Only a logged-in user triggers a request; otherwise a toast says there is no profile to
        // show.
        if (AppCache.Companion.checkLogin()) {
            // Assigning to mCall keeps a handle on the in-flight request. The success callback
            // parses the JSON body into PhoneRegSucBean and then goes straight on to the nickname
            // update.
            mCall = new UserData().getUserInfo(new HttpCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    PhoneRegSucBean userbean = new Gson().fromJson(result, PhoneRegSucBean.class);



                    LogUtils.e("个人信息" + userbean.getUserinfo().getNicknameX()+userbean.getUserinfo().getLevelname());
                    changeUserInfo();


                }

                @Override
                public void onCompleted() {

                }

                @Override
                public void onFailure(int code, String message) {

                }
            });

        } else {

            ToastUtils2.show(MineIndexActivity.this, "您尚未登录，暂无个人信息");
        }


    }

    private void changeUserInfo() {


        mCall = new UserData().changeUserInfoNickname("ZXZXZX", new HttpCallback<String>() {
            @Override
            public void onSuccess(String result) {

                ToastUtils2.show(MineIndexActivity.this, result);


            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onFailure(int code, String message) {

            }
        });


    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 233：选择照片返回，666：编辑照片返回
        if (resultCode == RESULT_OK && requestCode == 233) {
            // Starts as an empty list, but getStringArrayListExtra replaces it with whatever the
            // extra holds, which is null if SELECTED_PHOTOS is absent. String.valueOf then logs
            // "null" instead of throwing.
            ArrayList<String> photos = new ArrayList<>();
            if (data != null) {
                photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }
            LogUtils.e("照片选择返回地址：" + String.valueOf(photos)) ;
        } else if (resultCode == RESULT_OK && requestCode == 666) {
            ArrayList<String> photos = new ArrayList<>();
            if (data != null) {
                photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }
            LogUtils.e("照片编辑返回地址：" + String.valueOf(photos)) ;
        }


    }
}
