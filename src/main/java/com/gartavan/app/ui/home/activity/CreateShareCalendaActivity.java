/*
 * A form for creating or editing a shared calendar with a name, a description and an optional
 * logo. initView reads the "editbean" and "sort" intent extras and wires the title bar and the
 * logo picker, and getData fills the fields from the edited bean. A picked photo is uploaded in
 * onActivityResult, and the parsed upload result is kept for the save request. Pressing save runs
 * submitdata, which checks the name, resolves a category id and calls either addplan or
 * updateplan.
 */
package com.gartavan.app.ui.home.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.gartavan.app.R;
import com.gartavan.app.cache.AppCache;
import com.gartavan.app.comment.AppExtrats;
import com.gartavan.app.data.UpImageData;
import com.gartavan.app.ui.home.bean.MenuCenterListBean;
import com.gartavan.app.ui.home.data.HomeMenuData;
import com.gartavan.app.ui.schedule.bean.UpImageSucBean;
import com.pridador.app.base.activity.BaseToolbarActivity;
import com.pridador.app.base.bean.RequestResult;
import com.pridador.app.base.http.HttpCallback;
import com.pridador.app.base.utils.ImageLoader;
import com.pridador.app.base.widget.ToastUtils2;

import java.util.ArrayList;

import me.iwf.photopicker.PhotoPicker;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateShareCalendaActivity extends BaseToolbarActivity {
    /**
     * Holds the picker's current selection so reopening the picker shows it preselected; each
     * picker result replaces the whole list.
     */
    private ArrayList<String> photos = new ArrayList<>();
    private EditText nameet,contentet;
    private ImageView logoiv;
    private MenuCenterListBean msordbean,meditbean;
    /**
     * Null until an image upload succeeds; addplan and updateplan both read its repic URL as the
     * logo to send.
     */
    private UpImageSucBean imageSucBean;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_create_calenda;
    }

    @Override
    protected void initView() {
        // A non-null edit bean switches the screen into edit mode: getData prefills from it and
        // submitdata routes to updateplan.
        meditbean= (MenuCenterListBean) getIntent().getSerializableExtra("editbean");
        msordbean= (MenuCenterListBean) getIntent().getSerializableExtra("sort");
        toolbar.setVisibility(View.GONE);
        ((TextView)findViewById(R.id.title_tv)).setText("创建群日历");
        findViewById(R.id.left_iv).setVisibility(View.VISIBLE);
        findViewById(R.id.left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView)findViewById(R.id.right_tv)).setVisibility(View.VISIBLE);
        if(meditbean!=null){
            ((TextView)findViewById(R.id.right_tv)).setText("保存");
        }else {
            ((TextView)findViewById(R.id.right_tv)).setText("保存");
        }

        ((TextView)findViewById(R.id.right_tv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideSoftInput(v);
                submitdata();
            }
        });

        nameet=findViewById(R.id.edit_name);
        contentet=findViewById(R.id.edit_conent);
        logoiv=findViewById(R.id.upload_img);
        logoiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoPicker.builder()
                        .setPhotoCount(1)
                        .setSelected(photos)
                        .setShowCamera(true)
                        .setPreviewEnabled(false)
                        .start(CreateShareCalendaActivity.this);
            }
        });

    }
    private void submitdata(){
        // The name is required; the description and logo may be empty.
        if(TextUtils.isEmpty(nameet.getText().toString())){
            ToastUtils2.show(this,"请填写日历名称");
            return;
        }
        // The category id is chosen in order: the "sort" bean's id, then the edit bean's id, then
        // the cached default category when logged in. If none of these applies it stays 0, for
        // example when a logged-out user opens the screen with no extras.
        int sortid=0;
        if(msordbean!=null){
            sortid=msordbean.id;
        }else {
            if(meditbean!=null){
                sortid=meditbean.id;
            }else{
                if(AppCache.Companion.checkLogin()){
                    sortid=AppCache.Companion.getDefaultCateID();
                }
            }
        }
        // In edit mode updateplan sends the edited calendar's id as the plan id;
        // only a new calendar goes through addplan.
        if(meditbean==null){
            addplan(sortid);
        }else {
            updateplan(meditbean.id);
        }
    }

    private void updateplan(int sortid){
        showLoading();
        // Sends the uploaded logo URL only if an upload succeeded, otherwise null. On success it
        // just closes the screen and, unlike addplan, posts no event.
        new HomeMenuData().updatePlan( sortid, nameet.getText().toString(),contentet.getText().toString(), imageSucBean!=null?imageSucBean.getRepic():null,new HttpCallback<String>() {
            @Override
            public void onSuccess(String s) {
                cancelLoading();
                finish();
            }

            @Override
            public void onFailure(int i, String s) {
                cancelLoading();
                ToastUtils2.show(CreateShareCalendaActivity.this,s);
            }

            @Override
            public void onCompleted() {
                cancelLoading();
            }
        });
    }
    private void addplan(int sortid){
        showLoading();
        String logo=null;
        // A logo is sent only when an upload succeeded and returned a non-empty URL; an empty URL
        // is sent as null.
        if(this.imageSucBean!=null&&!TextUtils.isEmpty(this.imageSucBean.getRepic())){
            logo=imageSucBean.getRepic();
        }
        new HomeMenuData().addPlan( sortid, nameet.getText().toString(),contentet.getText().toString(), logo,new HttpCallback<String>() {
            @Override
            public void onSuccess(String s) {
                cancelLoading();
                // planid stays 0 when the reply has no "planid" key (optInt default) or is not
                // valid JSON (caught below). The extra is therefore attached only for a positive
                // id: {"planid":42} passes 42, while {} passes nothing.
                int planid=0;
                try {
                    JSONObject object=new JSONObject(s);
                    planid=object.optInt("planid");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Intent intent=new Intent(CreateShareCalendaActivity.this,CreateCalendarSucActivity.class);
                if(planid>0){
                    intent.putExtra(AppExtrats.EXTRA_PLAN_ID,planid);
                }
                intent.putExtra("planname",nameet.getText().toString());
                // The event is posted before the success screen starts, so subscribers learn of
                // the new calendar even though this screen then finishes.
                EventBus.getDefault().post(new RequestResult("", CreateShareCalendaActivity.this, -1));
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(int i, String s) {
                cancelLoading();
                ToastUtils2.show(CreateShareCalendaActivity.this,s);
            }

            @Override
            public void onCompleted() {
                cancelLoading();
            }
        });
    }

    @Override
    public void getData() {
        // Only the name and description are restored; the existing logo is not shown and is not
        // resent unless a new one is uploaded.
        if(meditbean!=null){
            nameet.setText(meditbean.name);
            contentet.setText(meditbean.content);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with RESULT_OK are handled. The branches for request codes 233 and 666
        // differ only in how the uploaded image is shown and in whether onCompleted hides the
        // loader.
        if (resultCode == RESULT_OK && requestCode ==233){
            photos = new ArrayList<>();
            if (data != null) {
                // Without result data the list stays empty.
                photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }
            LogUtils.e("照片选择返回地址："+photos);
            showLoading();
            new UpImageData().uploadImg(this, photos.get(0), new HttpCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    cancelLoading();
                    imageSucBean=new Gson().fromJson(s,UpImageSucBean.class);
                    // The loaded URL comes from the parsed upload reply, so the preview shows the
                    // server copy rather than the local file.
                    ImageLoader.getDefaultInstance().loadUrlWithPlaceholder(imageSucBean.getRepic(),logoiv,0);
                    LogUtils.e("上传图片："+s);
                }

                @Override
                public void onFailure(int i, String s) {
                    cancelLoading();
                    LogUtils.e("上传图片："+s);
                }

                @Override
                public void onCompleted() {

                }
            });
        }else if (resultCode == RESULT_OK && requestCode ==666){
            photos = new ArrayList<>();
            if (data != null) {
                photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }
            LogUtils.e("照片编辑返回地址："+photos);
            showLoading();
            new UpImageData().uploadImg(this, photos.get(0), new HttpCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    cancelLoading();
                    imageSucBean=new Gson().fromJson(s,UpImageSucBean.class);
                    ImageLoader.getDefaultInstance().loadUrl(imageSucBean.getRepic(),logoiv);
                    LogUtils.e("上传图片："+s);
                }

                @Override
                public void onFailure(int i, String s) {
                    cancelLoading();
                    LogUtils.e("上传图片："+s);
                }

                @Override
                public void onCompleted() {
                    cancelLoading();
                }
            });
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
