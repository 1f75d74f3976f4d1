/*
 * Lets the user review, add and upload the pictures of a schedule being created or edited, in a
 * window sized like a dialog. The CreateOrEditScheduleBean comes from the launching intent, and
 * its picture paths fill a three-column grid that ends with an "添加" add tile while fewer than nine
 * images are shown. The add tile opens PhotoPicker, whose result is merged into the grid in
 * onActivityResult. Submitting uploads each local path with its own call and appends each returned
 * address to the bean's piclist. Once all succeed, or none were needed, it posts the bean on
 * EventBus, returns piclist as the result and finishes.
 */
package com.gartavan.app.ui.schedule.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.google.gson.Gson;
import com.gartavan.app.R;
import com.gartavan.app.comment.AppExtrats;
import com.gartavan.app.data.UpImageData;
import com.gartavan.app.ui.home.bean.CommentPicListBean;
import com.gartavan.app.ui.schedule.adapter.AddScheduleImageAdapter;
import com.gartavan.app.ui.schedule.bean.CreateOrEditScheduleBean;
import com.gartavan.app.ui.schedule.bean.OnCreateScheduleMessageBean;
import com.gartavan.app.ui.schedule.bean.UpImageSucBean;
import com.pridador.app.base.http.HttpCallback;
import com.pridador.app.base.widget.RecyclyviewItemDecoration.DividerItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

import org.greenrobot.eventbus.EventBus;

/**
 * 创建OR修改日程 （图片相关页面）
 */
public class AddScheduleImageActivity extends Activity {

    private RecyclerView mRecyclerView;
    private AddScheduleImageAdapter mAdapter;
    /**
     * Mirrors the grid's data, add tile included, and the picker slot count is computed from its
     * size, so it must be kept in step with the adapter.
     */
    private List<String> list = new ArrayList<>();
    private TextView tvTitle, mSubmittv; // 标题
    private LinearLayout mLoadll;
    /**
     * Set to 1 on each submit and compared with the number of local images in onSuccess, it counts
     * the success being handled, starting at 1.
     */
    private int sucnum = 0;//上传成功数量
    /**
     * Blocks a second submit while uploads run, and only an upload failure sets it back to false.
     */
    private boolean isrequest = false; //是否正在请求
    /**
     * Comes from the intent and is posted back, with its piclist updated, once uploading is done.
     */
    private CreateOrEditScheduleBean mCreateOrEditScheduleBean;// 创建或修改日程的数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bottom_upimg);
        initview();
        setProperty();
    }

    private void setProperty() {
        //设置弹出宽度
        Window window = this.getWindow();
        // Runs after setContentView, so the window is centered, as wide as the screen minus the
        // dp_20 dimension and as tall as its content.
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ScreenUtils.getScreenWidth() - (int) getResources().getDimension(R.dimen.dp_20);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }


    private void initview() {
        //获取录入数据
        mCreateOrEditScheduleBean = (CreateOrEditScheduleBean) getIntent().getSerializableExtra(AppExtrats.EXTRA_SCHEDULE_CREATE_OR_EDIT_INFO);
        //显示图片
        if (mCreateOrEditScheduleBean != null && mCreateOrEditScheduleBean.getPiclist() != null) {
            list = new ArrayList<>();
            for (CommentPicListBean data : mCreateOrEditScheduleBean.getPiclist()) {
                // Placeholder add-tile entries stored in piclist are skipped, so only real picture
                // paths enter the grid.
                if (!"添加".equals(data.getPic()))
                    list.add(data.getPic());
            }
        } else {
            // With no bean or no piclist the grid starts empty and later shows only the add tile.
            list = new ArrayList<>();
        }
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        mSubmittv = (TextView) findViewById(R.id.tvNegative);
        //返回
        findViewById(R.id.dialog_back_tv).setOnClickListener(v -> finish());
        // mLoadll is looked up only after this listener is set, which works because the listener
        // runs on a later click, after initview has finished.
        mSubmittv.setOnClickListener(v -> {
            if (!isrequest) {
                isrequest = true;
                mLoadll.setVisibility(View.VISIBLE);
                //判断是否有添加的图片
                int localnum = 0;
                // Neither the add tile nor an image already uploaded is uploaded, so questnum
                // counts only local images.
                for (String item : mAdapter.getData()) {
                    if (!item.equals("添加") && !item.startsWith("http:")) {
                        localnum++;
                    }
                }
                // Copied to a final local so the upload callbacks below can read it.
                final int questnum = localnum;

                sucnum = 1;//重新赋值
                //上传图片
                // Images already uploaded and still shown are kept; uploads are added to them.
                mCreateOrEditScheduleBean.setPiclist(CommentPicListBean.uploaded(mAdapter.getData()));
                // With nothing to upload, the result is delivered at once with the piclist just
                // set from the shown images.
                if (questnum == 0) {
                    EventBus.getDefault().post(new OnCreateScheduleMessageBean(mCreateOrEditScheduleBean, AddScheduleImageActivity.this, -1));
                    Intent intent = getIntent();
                    intent.putExtra("piclist", (Serializable) mCreateOrEditScheduleBean.getPiclist());
                    setResult(RESULT_OK, intent);
                    finish();
                    return;
                }
                // Each upload starts here without waiting for the previous one, so new images join
                // piclist in the order their onSuccess calls run, not in grid order.
                for (String item : mAdapter.getData()) {
                    if (!item.equals("添加") && !item.startsWith("http:")) {
                        new UpImageData().uploadImg(this, item, new HttpCallback<String>() {
                            @Override
                            public void onSuccess(String s) {
                                mLoadll.setVisibility(View.GONE);
                                // Only the repic value of the parsed response is kept as the
                                // picture address.
                                UpImageSucBean upImageSucBean = new Gson().fromJson(s, UpImageSucBean.class);
                                CommentPicListBean bean = new CommentPicListBean();
                                bean.setPic(upImageSucBean.getRepic());

                                // A null or empty piclist is replaced by a new list first, so the
                                // add below never meets a null list.
                                if (mCreateOrEditScheduleBean.getPiclist() == null || mCreateOrEditScheduleBean.getPiclist().size() <= 0) {
                                    mCreateOrEditScheduleBean.setPiclist(new ArrayList<>());
                                }
                                mCreateOrEditScheduleBean.getPiclist().add(bean);
                                // Example with two local images: the first success sees sucnum 1
                                // against 2 and raises it to 2, and the second sees 2 equal to 2
                                // and finishes with the full list.
                                if (sucnum == questnum) {
                                    //都上传成功，处理数据
                                    EventBus.getDefault().post(new OnCreateScheduleMessageBean(mCreateOrEditScheduleBean, AddScheduleImageActivity.this, -1));
                                    Intent intent = getIntent();
                                    intent.putExtra("piclist", (Serializable) mCreateOrEditScheduleBean.getPiclist());
                                    setResult(RESULT_OK, intent);
                                    finish();
                                } else {
                                    sucnum++;
                                }
                                LogUtils.e("上传图片：" + s);
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                // Allows another submit, and that press resets sucnum and rebuilds
                                // piclist before uploading the local paths again.
                                isrequest = false;
                                mLoadll.setVisibility(View.GONE);
                                LogUtils.e("上传图片：" + msg);
                            }

                            @Override
                            public void onCompleted() {
                                mLoadll.setVisibility(View.GONE);
                            }
                        });
                    }
                }
            }
        });
        mLoadll = (LinearLayout) findViewById(R.id.load_ll);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Three columns with 5 by 5 spacing, so nine images fill three rows.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(5, 5));
        mAdapter = new AddScheduleImageAdapter();
        mRecyclerView.setAdapter(mAdapter);

        if (list != null && list.size() > 0) {
            // The add tile is appended only below nine images, so a grid of nine offers no way to
            // pick more.
            if (list.size() < 9)
                list.add("添加");
            mAdapter.setNewData(list);
        } else {
            list = new ArrayList<>();
            list.add("添加");
            mAdapter.setNewData(list);
        }

        mAdapter.setAddClickListener(() -> {
            // list holds the add tile too, hence the +1, so four images plus the tile give 9 - 5 +
            // 1 = 5 more pictures allowed.
            int num = 9 - list.size() + 1;
            PhotoPicker.builder()
                    .setPhotoCount(num)
                    .setShowCamera(true)
                    .setPreviewEnabled(false)
                    .start(AddScheduleImageActivity.this);
        });
    }

    /**
     * Returns a new list without add tiles, empty for null or empty input, so changing it leaves
     * the adapter's current data untouched.
     */
    private ArrayList<String> fixlist(List<String> list1) {
        ArrayList<String> list = new ArrayList<>();
        if (list1 != null && list1.size() > 0) {
            for (String bean : list1) {
                if (!bean.equals("添加")) {
                    list.add(bean);
                }
            }
        }
        return list;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 233：选择照片返回，666：编辑照片返回
        if (resultCode == RESULT_OK && requestCode == 233) {
            List<String> photos = new ArrayList<>();
            if (data != null) {
                photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }
            LogUtils.e("照片选择返回地址：" + photos);
            // The picker's result is appended after the images already shown. The add tile is
            // re-added only while fewer than 9 images are shown.
            List<String> merged = fixlist(mAdapter.getData());
            // Example: with three images plus the tile and two picked, fixlist gives three, adding
            // makes five, and the tile brings it to six entries.
            merged.addAll(photos);
            if (merged.size() < 9)
                merged.add("添加");
            // Keeping list in step means the next picker call in that example allows 9 - 6 + 1 =
            // 4.
            list = merged;
            mAdapter.setNewData(merged);

        } else if (resultCode == RESULT_OK && requestCode == 666) {
            List<String> photos = new ArrayList<>();
            if (data != null) {
                photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }
            LogUtils.e("照片编辑返回地址：" + photos);
            // For this request code the returned paths replace the grid outright rather than being
            // merged, with the add tile appended below nine.
            if (photos.size() < 9)
                photos.add("添加");
            mAdapter.setNewData(photos);
        }
    }
}
