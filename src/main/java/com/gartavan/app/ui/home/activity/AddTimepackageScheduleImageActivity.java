/*
 * Shows a centered, dialog-style grid of up to nine schedule images, lets the user pick photos,
 * and uploads the local ones before handing the schedule back. The schedule bean arrives as an
 * intent extra, and its picture URLs fill the grid. A trailing "添加" entry acts as the add tile
 * while fewer than nine images are shown. The add tile opens PhotoPicker with the current images
 * preselected, and onActivityResult replaces the grid with the returned paths. Submitting uploads
 * each local path and appends the returned URL to the bean's picture list. Once the last counted
 * upload succeeds, it posts an OnCreateTimeScheduleMessageBean on EventBus and closes.
 */
package com.gartavan.app.ui.home.activity;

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
import com.gartavan.app.ui.home.bean.OnCreateTimeScheduleMessageBean;
import com.gartavan.app.ui.home.bean.TimepacageScheduleBean;
import com.gartavan.app.ui.schedule.adapter.AddScheduleImageAdapter;
import com.gartavan.app.ui.schedule.bean.UpImageSucBean;
import com.pridador.app.base.http.HttpCallback;
import com.pridador.app.base.widget.RecyclyviewItemDecoration.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

import org.greenrobot.eventbus.EventBus;

public class AddTimepackageScheduleImageActivity extends Activity {

    private TextView tvTitle, mSubmittv;
    private RecyclerView mRecyclerView;
    private AddScheduleImageAdapter mAdapter;
    /**
     * Holds the grid's starting contents: the existing picture strings, followed by the "添加" tile
     * when there is room for more.
     */
    private List<String> list = new ArrayList<>();
    private LinearLayout mLoadll;
    private TimepacageScheduleBean mTimepacageScheduleBean;
    /**
     * Ordinal of the next upload success; the submit handler resets it to 1 before starting
     * uploads.
     */
    private int sucnum = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bottom_upimg);
        initview();
        setProperty();

    }

    /**
     * Centers the window, makes it as wide as the screen minus the dp_20 dimension, and lets its
     * height wrap the content.
     */
    private void setProperty() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wlp = window.getAttributes();
        int dp_24 = (int) getResources().getDimension(R.dimen.dp_20);
        wlp.width = ScreenUtils.getScreenWidth() - dp_24;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);
    }

    private void initview() {
        mLoadll = findViewById(R.id.load_ll);
        // Only the pic string of each existing entry is kept, because the grid works on plain
        // strings rather than beans.
        mTimepacageScheduleBean = (TimepacageScheduleBean) getIntent().getSerializableExtra(AppExtrats.EXTRA_SCHEDULE_CREATE_OR_EDIT_INFO);
        if (mTimepacageScheduleBean != null && mTimepacageScheduleBean.getPiclist() != null) {
            list = new ArrayList<>();
            for (CommentPicListBean picListBean : mTimepacageScheduleBean.getPiclist()) {
                list.add(picListBean.getPic());
            }
        } else {
            list = new ArrayList<>();
        }
        tvTitle = findViewById(R.id.tvTitle);
        mSubmittv = findViewById(R.id.tvNegative);
        findViewById(R.id.dialog_back_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        mSubmittv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // number of local images that still have to be uploaded
                int questnum = 0;
                for (String pic : mAdapter.getData()) {
                    // This test must pick the same items as the upload filter in the next loop, or
                    // sucnum never meets the count. With no local images, nothing uploads, so the
                    // event is posted below without waiting for any upload.
                    if (!pic.contains("http:") && !pic.contains("添加")) {
                        questnum++;
                    }
                }
                // Remote images still in the grid are kept; uploads are added to them.
                mTimepacageScheduleBean.setPiclist(CommentPicListBean.uploaded(mAdapter.getData()));
                if (questnum == 0) {
                    EventBus.getDefault().post(new OnCreateTimeScheduleMessageBean(mTimepacageScheduleBean, AddTimepackageScheduleImageActivity.this, -1));
                    finish();
                    return;
                }
                // Counting starts at 1 so that the success which brings the tally to questnum is
                // the one that posts. For example, with questnum 3, the first two successes raise
                // sucnum to 2 and then 3, and the third success matches and posts.
                sucnum = 1;
                for (String pic : mAdapter.getData()) {
                    // The loading overlay is shown once per grid item, the add tile included.
                    // Every callback hides it again, so it disappears as soon as the first upload
                    // reports back.
                    mLoadll.setVisibility(View.VISIBLE);

                    if (!pic.equals("添加") && !pic.startsWith("http:")) {
                        // questnum is copied into an effectively final local so the anonymous
                        // callback can read it.
                        int finalQuestnum = questnum;
                        new UpImageData().uploadImg(AddTimepackageScheduleImageActivity.this, pic, new HttpCallback<String>() {
                            @Override
                            public void onSuccess(String data) {
                                mLoadll.setVisibility(View.GONE);
                                // The upload response is parsed as JSON, and only its repic field
                                // is stored as the new picture.
                                UpImageSucBean upImageSucBean = new Gson().fromJson(data, UpImageSucBean.class);
                                CommentPicListBean commentPicListBean = new CommentPicListBean();
                                commentPicListBean.setPic(upImageSucBean.getRepic());
                                // A missing or empty list is replaced with a new ArrayList, so the
                                // add below always has a list to append to.
                                if (mTimepacageScheduleBean.getPiclist() == null || mTimepacageScheduleBean.getPiclist().size() <= 0) {
                                    mTimepacageScheduleBean.setPiclist(new ArrayList<CommentPicListBean>());
                                }
                                mTimepacageScheduleBean.getPiclist().add(commentPicListBean);

                                // Uploads run concurrently, so whichever success arrives last in
                                // order is the one that posts the bean and closes the activity.
                                // Earlier successes only advance the count.
                                if (sucnum == finalQuestnum) {
                                    EventBus.getDefault().post(new OnCreateTimeScheduleMessageBean(mTimepacageScheduleBean, AddTimepackageScheduleImageActivity.this, -1));
                                    finish();
                                } else {
                                    sucnum++;
                                }
                                LogUtils.e("上传图片：" + data + " sucn=" + sucnum + " quenum=" + finalQuestnum);

                            }

                            @Override
                            public void onFailure(int code, String message) {
                                mLoadll.setVisibility(View.GONE);
                                LogUtils.e("上传图片：" + message);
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
        mRecyclerView = findViewById(R.id.recyclerView);
        // Three columns, so nine images fill three rows.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(5, 5));
        mAdapter = new AddScheduleImageAdapter();
        mRecyclerView.setAdapter(mAdapter);
        // The add tile is appended only below nine images. A bean with no pictures shows the add
        // tile alone.
        if (list != null && list.size() > 0) {
            if (list.size() < 9) {
                list.add("添加");
            }
            mAdapter.setNewData(list);
        } else {
            list = new ArrayList<>();
            list.add("添加");
            mAdapter.setNewData(list);
        }
        mAdapter.setAddClickListener(new AddScheduleImageAdapter.onAddClickListener() {
            @Override
            public void onAddClick() {
                // The picker allows nine photos and starts from the current grid without the add
                // tile. Its result is therefore the whole selection, which is why onActivityResult
                // replaces the grid instead of appending to it.
                PhotoPicker.builder().setPhotoCount(9).setSelected(fixlist(mAdapter.getData())).setShowCamera(true).setPreviewEnabled(false).start(AddTimepackageScheduleImageActivity.this);
            }
        });
    }

    /**
     * Copies the grid without the "添加" tile. For example, [a, b, 添加] gives [a, b], and null or
     * empty input gives an empty list.
     */
    private ArrayList<String> fixlist(List<String> data) {
        ArrayList<String> newlist = new ArrayList<>();
        if (data != null && data.size() > 0) {
            for (String pic : data) {
                if (!pic.equals("添加")) {
                    newlist.add(pic);
                }
            }
        }
        return newlist;
    }


    //处理选择照片
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 233: photo picker result, 666: photo preview result
        if (resultCode == RESULT_OK && requestCode == 233) {
            ArrayList<String> photos = new ArrayList<>();
            if (data != null) {
                photos =
                        data.getStringArrayListExtra("SELECTED_PHOTOS");
            }
            LogUtils.e("照片选择返回地址：" + photos);

            // At nine photos the add tile is left off, which matches the picker's nine-photo
            // limit. Without intent data, the grid becomes just the add tile.
            if (photos.size() < 9) {
                photos.add("添加");
            }
            mAdapter.setNewData(photos);
        } else if (resultCode == RESULT_OK && requestCode == 666) {
            List<String> photos = new ArrayList<>();
            if (data != null) {
                photos =
                        data.getStringArrayListExtra("SELECTED_PHOTOS");

            }
            LogUtils.e("照片编辑返回地址：" + photos);
            // Preview results are padded the same way, so the add tile returns whenever a photo
            // was removed.
            if (photos.size() < 9) {
                photos.add("添加");
            }

            mAdapter.setNewData(photos);
        }
    }


}
