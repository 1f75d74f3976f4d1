/*
 * Lets the user pick one photo with PhotoPicker and upload it with UpImageData. The pic value from
 * the upload response is then sent through ScheduleData.updateScheduleCircleImg to set the
 * schedule-circle cover. Both layout rows start the same single-photo picker. onActivityResult
 * handles request codes 233 and 666 the same way: it reads the selected paths, uploads the first
 * one, then updates the cover and shows a toast for each outcome. The field photos keeps the last
 * selection and passes it back to the picker as its preselection.
 */
package com.gartavan.app.ui.schedule.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.gartavan.app.R;
import com.gartavan.app.data.UpImageData;
import com.gartavan.app.ui.schedule.bean.UpImageSucBean;
import com.gartavan.app.ui.schedule.data.ScheduleData;
import com.pridador.app.base.activity.BaseToolbarActivity;
import com.pridador.app.base.http.HttpCallback;
import com.pridador.app.base.widget.ToastUtils2;

import java.util.ArrayList;

import me.iwf.photopicker.PhotoPicker;

public class UpdateScheduleCircleCoverActivity extends BaseToolbarActivity {
    private RelativeLayout phonephotorl,makephotorl;
    /**
     * Latest selected paths. It is given to setSelected so the picker opens with them checked, and
     * it is replaced on each accepted result.
     */
    private ArrayList<String> photos = new ArrayList<>();
    /**
     * Parsed response of the most recent upload, kept on the activity after the callback returns.
     */
    private UpImageSucBean imageSucBean;
    @Override
    protected int getContentLayout() {
        return R.layout.activity_update_schedule_circle_cover;
    }

    @Override
    protected void initView() {
        toolbar.setVisibility(View.GONE);
        ((TextView) findViewById(R.id.title_tv)).setText("更换日程圈封面");
        findViewById(R.id.left_iv).setVisibility(View.VISIBLE);
        findViewById(R.id.left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        phonephotorl=(RelativeLayout)findViewById(R.id.phone_photo_rl);
        makephotorl=(RelativeLayout)findViewById(R.id.make_photo_rl);
        phonephotorl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker allows one photo, shows a camera tile and skips preview. Because both
                // rows start it the same way, the choice between album and camera is made inside
                // the picker.
                PhotoPicker.builder()
                        .setPhotoCount(1)
                        .setSelected(photos)
                        .setShowCamera(true)
                        .setPreviewEnabled(false)
                        .start(UpdateScheduleCircleCoverActivity.this);
            }
        });
        // Same picker setup as the row above, so either row leads to the same flow.
        makephotorl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PhotoPicker.builder()
                        .setPhotoCount(1)
                        .setSelected(photos)
                        .setShowCamera(true)
                        .setPreviewEnabled(false)
                        .start(UpdateScheduleCircleCoverActivity.this);
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK results are handled, so a cancelled picker leaves photos and the cover
        // unchanged.
        if (resultCode == RESULT_OK && requestCode == 233) {
            // photos is reset before the new paths are read from the KEY_SELECTED_PHOTOS extra, so
            // an earlier selection is not uploaded again.
            photos = new ArrayList<>();
            if (data != null) {
                photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
            }
            LogUtils.e("照片选择返回地址："+photos);
            // Only the first path is uploaded, which matches the one-photo limit set on the
            // picker.
            new UpImageData().uploadImg(this, photos.get(0), new HttpCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    imageSucBean=new Gson().fromJson(data,UpImageSucBean.class);
                    // The cover is updated only after the upload succeeds, using the pic value
                    // from the upload response. A failed upload is logged and shows a toast.
                    new ScheduleData().updateScheduleCircleImg(imageSucBean.getPic(), new HttpCallback() {
                        @Override
                        public void onSuccess(Object data) {
                            // A toast is the only feedback, and the activity stays open after the
                            // update.
                            ToastUtils2.show(UpdateScheduleCircleCoverActivity.this, "日程圈封面更新成功！");

                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            ToastUtils2.show(UpdateScheduleCircleCoverActivity.this, "日程圈封面更新失败！");

                        }

                        @Override
                        public void onCompleted() {

                        }
                    });
                }

                @Override
                public void onFailure(int code, String msg) {
                    LogUtils.e("上传图片："+msg);
                    ToastUtils2.show(UpdateScheduleCircleCoverActivity.this, "图片上传失败！");
                }

                @Override
                public void onCompleted() {

                }
            });


        }else if (resultCode == RESULT_OK && requestCode == 666) {
            // This branch repeats the 233 branch step for step, so any change to the upload or
            // update flow has to be made in both.
            photos = new ArrayList<>();
            if (data != null) {
                photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
            }
            LogUtils.e("照片编辑返回地址："+photos);
            // Same upload-then-update chain as above: the cover request is sent only from the
            // upload's onSuccess.
            new UpImageData().uploadImg(this, photos.get(0), new HttpCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    imageSucBean=new Gson().fromJson(data,UpImageSucBean.class);
                    new ScheduleData().updateScheduleCircleImg(imageSucBean.getPic(), new HttpCallback() {
                        @Override
                        public void onSuccess(Object data) {
                            ToastUtils2.show(UpdateScheduleCircleCoverActivity.this, "日程圈封面更新成功！");

                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            ToastUtils2.show(UpdateScheduleCircleCoverActivity.this, "日程圈封面更新失败！");

                        }

                        @Override
                        public void onCompleted() {

                        }
                    });
                }

                @Override
                public void onFailure(int code, String msg) {
                    LogUtils.e("上传图片："+msg);
                    ToastUtils2.show(UpdateScheduleCircleCoverActivity.this, "图片上传失败！");
                }

                @Override
                public void onCompleted() {

                }
            });


        }
    }

    @Override
    public void onBackPressed() {
        // Only delegates to the default, so back closes the activity even while an upload is still
        // running.
        super.onBackPressed();
    }


}
