/*
 * Shows a centered dialog-style screen for editing either the remarks or the links text of a
 * schedule request bean passed in the intent. The fromtype extra (1 for remarks, otherwise links)
 * picks which field is read into the text box and which one is written back. Confirming stores the
 * text in the bean, posts the bean on the EventBus as an OnCreateScheduleMessageBean and finishes
 * with RESULT_OK. The back button finishes without saving.
 */
package com.gartavan.app.ui.schedule.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.gartavan.app.R;
import com.gartavan.app.comment.AppExtrats;
import com.gartavan.app.ui.schedule.bean.CreateOrEditScheduleBean;
import com.gartavan.app.ui.schedule.bean.OnCreateScheduleMessageBean;

import org.greenrobot.eventbus.EventBus;

/**
 * 添加日程链接或者备注
 */
public class AddScheduleLinksOrRemarksActivity  extends Activity {



    /**
     * Received from the launching intent; it must be present, because its text is read right away
     * in initview.
     */
    private CreateOrEditScheduleBean mCreateOrEditScheduleBean;
    private String content;
    private String title;
    private String hitstr;
    private int fromtype;

    /**
     * 初始弹窗页面样式
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set and filled before setProperty resizes the window.
        super.onCreate(savedInstanceState);
        //加载活动界面
        setContentView(R.layout.dialog_bottom_edit);
        //加载初始数据
        initview();

        setProperty();

    }

    /**
     * 初始弹窗的尺寸等
     */
    private void setProperty() {
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);//弹窗布局
        WindowManager.LayoutParams mParams = dialogWindow.getAttributes();
        // Width is the screen width less the dp_20 dimension, so a small margin stays at the
        // sides; height wraps the content.
        mParams.width =ScreenUtils.getScreenWidth()- getResources().getDimensionPixelSize(R.dimen.dp_20);

        mParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        dialogWindow.setAttributes(mParams);
    }

    private void initview() {
        //接收参数
        mCreateOrEditScheduleBean= (CreateOrEditScheduleBean) getIntent().getSerializableExtra(AppExtrats.EXTRA_SCHEDULE_CREATE_OR_EDIT_INFO);
        title=getIntent().getStringExtra("title");
        hitstr=getIntent().getStringExtra("hitstr");
        fromtype=getIntent().getIntExtra("fromtype",1);//1 备注 2链接
        //数据改变
        if(fromtype==1){
            content=mCreateOrEditScheduleBean.getRemarks();
        }else {
            content=mCreateOrEditScheduleBean.getLinks();
        }
        //初始化控件数据
        findViewById(R.id.dialog_back_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final EditText mEditText=findViewById(R.id.bottom_et);
        if (!TextUtils.isEmpty(title)) {
            ((TextView)findViewById(R.id.tvTitle)).setText(title);
        }
        // Existing text is shown with the cursor at its end; when there is no text, the hint from
        // the intent is shown instead.
        if (!TextUtils.isEmpty(content)) {
            mEditText.setText(content);
            mEditText.setSelection(content.length());

        } else {
            mEditText.setHint(hitstr);
        }
        findViewById(R.id.tvNegative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text is saved as it is, which clears the field.
                String backcontent= mEditText.getText().toString();
                if(fromtype==1){
                    mCreateOrEditScheduleBean.setRemarks(backcontent);
                }else {
                    mCreateOrEditScheduleBean.setLinks(backcontent);
                }
                EventBus.getDefault().post(new OnCreateScheduleMessageBean(mCreateOrEditScheduleBean,AddScheduleLinksOrRemarksActivity.this, Activity.RESULT_OK));
                // The result reuses the launching intent; the edited bean reaches listeners
                // through the posted event.
                Intent data = getIntent();


                setResult(Activity.RESULT_OK, data);

                //关闭界面
                finish();
            }
        });
    }




}
