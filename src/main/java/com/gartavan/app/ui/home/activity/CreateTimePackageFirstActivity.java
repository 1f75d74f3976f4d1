/*
 * Collects the first step of a time package (a logo picked and uploaded, a name, a category, an
 * intro and a publish toggle), sends it to the server and then opens
 * CreateTimePackageSecondActivity. An int package-id extra above zero switches the screen to edit
 * mode: getEditPackage fetches the stored package, and updataview fills the fields from it. The
 * next-step button reads the shared state that onClick and onActivityResult maintain, mainly
 * imageSucBean, selectsortid and isSwitch. It validates the fields, then calls either the create
 * request or the edit request depending on isedit.
 */
package com.gartavan.app.ui.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.gartavan.app.R;
import com.gartavan.app.comment.AppComment;
import com.gartavan.app.comment.AppExtrats;
import com.gartavan.app.data.UpImageData;
import com.gartavan.app.ui.home.bean.SortTimePackageBean;
import com.gartavan.app.ui.home.bean.TimePackageInfo;
import com.gartavan.app.ui.home.data.TimePackageRequest;
import com.gartavan.app.ui.schedule.bean.UpImageSucBean;
import com.nanchen.compresshelper.CompressHelper;
import com.pridador.app.base.http.HttpCallback;
import com.pridador.app.base.utils.FileUtils;
import com.pridador.app.base.utils.ImageLoader;
import com.pridador.app.base.widget.ToastUtils2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;
import me.iwf.photopicker.PhotoPicker;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建时间包，第一步，基本信息
 */
public class CreateTimePackageFirstActivity extends Activity implements View.OnClickListener {
    /**
     * Set from the intent and, after a successful create, from the response. A value of 0 means
     * there is no package on the server yet.
     */
    private int mTpid;//传入tpid，代表来自编辑
    /**
     * Only flipped by the toggle and set from the stored package. It becomes ispublic only when
     * next is pressed.
     */
    private boolean isSwitch = false;//是否点击切换发布状态开关

    private ImageView mHeadiv;//时间包logo
    private EditText mTitleet;//时间包名称
    private TextView mSelecttv;//分类选择
    private ImageView mSwitchPublishiv;//是否立即发布开关
    private EditText mContentet;//简介

    /**
     * Handed to the picker as the preselected list and replaced by each picker result.
     */
    private ArrayList<String> photos = new ArrayList<>();
    /**
     * Stays null until an upload succeeds or edit data arrives. While it is null the next button
     * refuses to continue. Its getPic value is what gets sent as the logo.
     */
    private UpImageSucBean imageSucBean;

    private SortTimePackageBean.TimepackagecatelistBean mselectSortTimePackageBean;
    /**
     * A value of 0 means no category has been chosen. Validation requires a value above 0.
     */
    private int selectsortid = 0;
    /**
     * 1 means publish now and 2 means do not publish. It is recomputed from isSwitch on every
     * press of next.
     */
    private int ispublic = 2;
    /**
     * Decides whether next calls createTimePackageFirst or editTimePackage.
     */
    private boolean isedit = false;

    private TimePackageInfo timePackageInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_timepackage_first);
        ImmersionBar.with(this).statusBarColor(R.color.colorblack).statusBarDarkFont(false).fitsSystemWindows(true).init();
        initView();
    }

    private void initView() {
        // Defaults to 0 when the extra is absent, which means a new package is being created.
        mTpid = getIntent().getIntExtra(AppExtrats.EXTRA_TIME_TPID, 0);

        ((TextView) findViewById(R.id.title_tv)).setText("创建时间包" + "\n" + "1/3");
        findViewById(R.id.left_iv).setVisibility(View.VISIBLE);
        findViewById(R.id.left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreateTimePackageFirstActivity.this.finish();
            }
        });

        ((TextView) findViewById(R.id.right_tv)).setText("下一步");
        ((TextView) findViewById(R.id.right_tv)).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.right_tv)).setTextColor(getResources().getColor(R.color.colortitleyellow));
        ((TextView) findViewById(R.id.right_tv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in this order: logo, name, category, intro. The first one that
                // fails shows its toast and stops, so only one message appears per press.
                if (imageSucBean == null) {
                    ToastUtils2.show(CreateTimePackageFirstActivity.this, "请选择时间包的logo");
                    return;
                }
                if (TextUtils.isEmpty(mTitleet.getText().toString())) {
                    ToastUtils2.show(CreateTimePackageFirstActivity.this, "请输入时间包名称");
                    return;
                }
                if (selectsortid <= 0) {
                    ToastUtils2.show(CreateTimePackageFirstActivity.this, "请选择时间包的分类");
                    return;
                }
                if (TextUtils.isEmpty(mContentet.getText().toString())) {
                    ToastUtils2.show(CreateTimePackageFirstActivity.this, "请填写时间包的简介");
                    return;
                }
                if (isSwitch) {//1是要发布，2是不要发布
                    ispublic = 1;
                } else {
                    ispublic = 2;
                }
                if (!isedit) {
                    // Sends the uploaded logo path, the text fields, the category id and the
                    // publish flag to create a new package.
                    new TimePackageRequest().createTimePackageFirst(imageSucBean.getPic(), mTitleet.getText().toString()
                            , mContentet.getText().toString(), selectsortid, ispublic, new HttpCallback<String>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onSuccess(String returnjsonstr) {
                            try {
                                JSONObject jsonObject = new JSONObject(returnjsonstr);
                                // optInt gives 0 when "TPId" is missing, so isedit stays false.
                                // For a reply like {"TPId":15}, mTpid becomes 15 and isedit
                                // becomes true.
                                mTpid = jsonObject.optInt("TPId");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // This screen is not finished after a create, so the user can come
                            // back to it. Pressing next again then edits package 15 instead of
                            // creating a second package.
                            isedit = mTpid > 0;
                            Intent intent = new Intent(CreateTimePackageFirstActivity.this, CreateTimePackageSecondActivity.class);
                            intent.putExtra(AppExtrats.EXTRA_TIME_TPID, mTpid);
                            intent.putExtra("cateid", selectsortid);
                            intent.putExtra("ispublic", ispublic);
                            // The second step receives the package id, the category and the
                            // publish flag.
                            startActivity(intent);
                        }

                        @Override
                        public void onFailure(int statusCode, String msg) {
                            ToastUtils2.show(CreateTimePackageFirstActivity.this, msg);
                        }
                    });
                } else {
                    // Edit mode resends every field along with the known package id.
                    new TimePackageRequest().editTimePackage(mTpid, imageSucBean.getPic(), mTitleet.getText().toString()
                            , mContentet.getText().toString(), selectsortid, ispublic, new HttpCallback<String>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onSuccess(String s) {
                            Intent intent = new Intent(CreateTimePackageFirstActivity.this, CreateTimePackageSecondActivity.class);
                            intent.putExtra(AppExtrats.EXTRA_TIME_TPID, mTpid);
                            intent.putExtra("cateid", selectsortid);
                            intent.putExtra("ispublic", ispublic);
                            startActivity(intent);
                            // Unlike the create path, the edit path closes this screen once the
                            // second step opens.
                            finish();
                        }

                        @Override
                        public void onFailure(int statusCode, String msg) {
                            ToastUtils2.show(CreateTimePackageFirstActivity.this, msg);
                        }
                    });
                }
            }
        });

        mHeadiv = (ImageView) findViewById(R.id.head_img);
        mTitleet = (EditText) findViewById(R.id.title_et);
        mSelecttv = (TextView) findViewById(R.id.sort_select_tv);
        mSwitchPublishiv = (ImageView) findViewById(R.id.publish_swith_iv);
        mContentet = (EditText) findViewById(R.id.content_et);
        findViewById(R.id.sort_select_rl).setOnClickListener(this);
        mSwitchPublishiv.setOnClickListener(this);
        mHeadiv.setOnClickListener(this);

        // A package id above 0 means an existing package is being edited, so its current values
        // are loaded.
        if (mTpid > 0) {
            isedit = true;
            getEditPackage();//获取编辑的内容
        } else {
            isedit = false;
        }
    }

    //获取编辑的内容
    private void getEditPackage() {
        // The request is asynchronous. Until onSuccess fills the fields, imageSucBean stays null
        // and next keeps asking for a logo.
        new TimePackageRequest().getTimePackageInfo(mTpid, new HttpCallback<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onSuccess(String s) {
                // The reply JSON is mapped onto TimePackageInfo and passed straight to updataview.
                timePackageInfo = new Gson().fromJson(s, TimePackageInfo.class);
                updataview(timePackageInfo);
            }

            @Override
            public void onFailure(int statusCode, String msg) {
                ToastUtils2.show(CreateTimePackageFirstActivity.this, msg);
            }
        });
    }


    private void updataview(TimePackageInfo mtimePackageInfo) {
        // The stored logo URL is shown with all four corners rounded at radius 6.
        ImageLoader.getDefaultInstance().loadUrlTransformed(mtimePackageInfo.getLogo(), mHeadiv, RoundedCornersTransformation.CornerType.ALL, 6);
        mTitleet.setText(mtimePackageInfo.getPackagename());
        if (!TextUtils.isEmpty(mTitleet.getText().toString())) {
            // Moves the cursor to the end of the loaded name so typing appends to it.
            mTitleet.setSelection(mTitleet.getText().toString().length());
        }
        mSelecttv.setText(mtimePackageInfo.getCatename());
        // Restoring the category id lets the category check pass without choosing again.
        selectsortid = mtimePackageInfo.getCateid();
        mContentet.setText(mtimePackageInfo.getIntro());

        // Only the value 1 shows the toggle as on. Any other stored value shows it off.
        isSwitch = mtimePackageInfo.getIspublic() == 1;
        if (isSwitch) {
            mSwitchPublishiv.setImageResource(R.mipmap.m_openxl);
        } else {
            mSwitchPublishiv.setImageResource(R.mipmap.m_closenl);
        }

        // Rebuilds the upload result from the stored logo, with both pic and repic set to it. This
        // lets validation pass, and the existing logo is sent unchanged unless a new one is
        // picked.
        imageSucBean = new UpImageSucBean();
        imageSucBean.setPic(mtimePackageInfo.getLogo());
        imageSucBean.setRepic(mtimePackageInfo.getLogo());
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.publish_swith_iv://是否立即发布
                // Only flips the state and the icon. Nothing is sent until next is pressed.
                isSwitch = !isSwitch;
                if (isSwitch) {
                    mSwitchPublishiv.setImageResource(R.mipmap.m_openxl);
                } else {
                    mSwitchPublishiv.setImageResource(R.mipmap.m_closenl);
                }
                break;
            case R.id.head_img:
                // Asks for exactly one photo, with the camera allowed and preview off. The chosen
                // path comes back through onActivityResult.
                PhotoPicker.builder()
                        .setPhotoCount(1)
                        .setSelected(photos)
                        .setShowCamera(true)
                        .setPreviewEnabled(false)
                        .start(this);
                break;
            case R.id.sort_select_rl://分类选择
                Intent intent = new Intent(this, SelectTimePackageSortActivity.class);
                // The current id is passed only once a category has been chosen.
                if (selectsortid > 0)
                    intent.putExtra(AppExtrats.EXTRA_TIMEPACKAGE_SORT_ID, selectsortid);
                // The chosen category comes back in the REQUESTCODE_GET_TIMEPACKAGE_SORT branch of
                // onActivityResult.
                startActivityForResult(intent, AppComment.REQUESTCODE_GET_TIMEPACKAGE_SORT);
                break;
        }
    }


    //测试压缩并上传
    private void uptestImage(String path) {
        //压缩后上传
        OkHttpClient okHttpClient2 = new OkHttpClient();
        File newFile = null;
        try {
            // Index 0 is the width and index 1 is the height, as the checks below use them.
            int[] widthandheight = UpImageData.getImageWidthHeight(path);
            // The bounding box defaults to 600x800, and a square image keeps it. For a landscape
            // image the width is scaled so the height stays 800, e.g. 1200x900 gives 1200*800/900
            // = 1066 after integer division. For a portrait image the height is scaled so the
            // width stays 600, e.g. 900x1200 gives 1200*600/900 = 800.
            int dstWidth = 600, dstHeight = 800;
            if (widthandheight[0] > widthandheight[1]) {
                dstWidth = widthandheight[0] * 800 / widthandheight[1];
            } else if (widthandheight[0] < widthandheight[1]) {
                dstHeight = widthandheight[1] * 600 / widthandheight[0];
            }
            LogUtils.e("拉伸后的图片大小:" + FileUtils.getFileSize(path));

            //压缩
            newFile = new CompressHelper.Builder(this)
                    .setMaxWidth(dstWidth)
                    .setMaxHeight(dstHeight)
                    .setQuality(50)
                    .setCompressFormat(Bitmap.CompressFormat.JPEG)
                    .setDestinationDirectoryPath(getCacheDir().toString() + "/images")
                    .build()
                    .compressToFile(new File(path));
        } catch (Exception e) {
            // A failure in measuring or compressing is only printed, and newFile stays null.
            e.printStackTrace();
        }

        LogUtils.e("压缩完的地址:" + newFile.getAbsolutePath() + " -- "
                + FileUtils.formatFileSize(newFile.getAbsolutePath(), 2));
        // The compressed file is Base64-encoded. That text becomes the "file" form part, with an
        // empty file name and an image/png type.
        String pic = UpImageData.imageToBase64(newFile);
        // 上传图片 Image
        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", "", RequestBody.create(MediaType.parse("image/png"), pic))
                .build();

        Request request = new Request.Builder()
                .url("http://api.upload.example/Api/TestV/UploadImg")
                .post(multipartBody)
                .build();
        // enqueue runs the call off the main thread. The callbacks also run off it, which is why
        // the failure toast goes through runOnUiThread.
        okHttpClient2.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(CreateTimePackageFirstActivity.this, "失败", Toast.LENGTH_SHORT).show();
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtils.e("测试上传图片" + response.message());
                // Only a 200 reply with a non-empty body is logged. Other replies are ignored.
                if (response.code() == 200) {
                    if (response.body() != null) {
                        String string = response.body().string();
                        if (!TextUtils.isEmpty(string)) {
                            // Turns literal backslash sequences in the reply into the real control
                            // characters so the log output is readable.
                            string = string.replace("\\n", "\n").replace("\\r", "\r").replace("\\t", "\t").replace("\\f", "\f").replace("\\b", "\b");
                            LogUtils.e("请求返回结果:" + string);
                        }

                    }
                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker branch uploads the first selected path through UpImageData.
        if (resultCode == RESULT_OK && requestCode == 233) {
            photos = new ArrayList<>();
            if (data != null) photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            LogUtils.e("照片选择返回地址：" + photos);
            new UpImageData().uploadImg(this, photos.get(0), new HttpCallback<String>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onSuccess(String s) {
                    // A successful upload replaces imageSucBean, which unblocks validation, and
                    // shows its repic in the logo view. A failure is only logged, and the previous
                    // logo stays in place.
                    imageSucBean = new Gson().fromJson(s, UpImageSucBean.class);
                    ImageLoader.getDefaultInstance().loadUrl(imageSucBean.getRepic(), mHeadiv);
                    LogUtils.e("上传图片：" + s);
                }

                @Override
                public void onFailure(int statusCode, String msg) {
                    LogUtils.e("上传图片：" + msg);
                }
            });
        } else if (resultCode == RESULT_OK && requestCode == 666) {
            photos = new ArrayList<>();
            if (data != null) photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            LogUtils.e("照片编辑返回地址：" + photos);
            new UpImageData().uploadImg(this, photos.get(0), new HttpCallback<String>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onSuccess(String s) {
                    imageSucBean = new Gson().fromJson(s, UpImageSucBean.class);
                    ImageLoader.getDefaultInstance().loadUrl(imageSucBean.getRepic(), mHeadiv);
                    LogUtils.e("上传图片：" + s);
                }

                @Override
                public void onFailure(int statusCode, String msg) {
                    LogUtils.e("上传图片：" + msg);
                }
            });
        } else if (resultCode == RESULT_OK && requestCode == AppComment.REQUESTCODE_GET_TIMEPACKAGE_SORT) {
            //时间包分类选择返回
            if (data != null) {
                // The selection screen returns the whole category object. Its id and name replace
                // the current choice.
                mselectSortTimePackageBean = (SortTimePackageBean.TimepackagecatelistBean) data.getSerializableExtra(AppExtrats.EXTRA_TIMEPACKAGE_SORT);
                selectsortid = mselectSortTimePackageBean.getCateid();
                mSelecttv.setText(mselectSortTimePackageBean.getCatename());
            }
        }
    }


}
