/*
 * A dialog-styled activity that collects one contact name and mobile number for a schedule being
 * created or edited. It reads the CreateOrEditScheduleBean from the intent, pre-fills the fields
 * from the bean's first contact, and sizes its window to nearly the full screen width. Save checks
 * both fields on every tap. When both pass, it puts the new contact on the bean as its contact
 * list, posts the bean on the default EventBus, returns RESULT_OK and closes.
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
import android.widget.ImageView;

import com.blankj.utilcode.util.ScreenUtils;
import com.gartavan.app.R;
import com.gartavan.app.comment.AppExtrats;
import com.gartavan.app.ui.schedule.bean.CommonContactBean;
import com.gartavan.app.ui.schedule.bean.CreateOrEditScheduleBean;
import com.gartavan.app.ui.schedule.bean.OnCreateScheduleMessageBean;
import com.pridador.app.base.widget.ToastUtils2;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ScheduleUserPhoneActivity extends Activity {
    /**
     * Starts empty for each activity instance, so on a valid save the bean's contact list holds
     * only the entered contact.
     */
    private List<CommonContactBean> contactBeanList=new ArrayList<>();
    private CreateOrEditScheduleBean mCreateOrEditScheduleBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schedule_user_phone_dialog);
        initview();
        // Called after setContentView so the window attributes apply to the window that already
        // holds the dialog layout.
        setProperty();

    }

    private void setProperty() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wl = window.getAttributes();
        // Width is the screen width minus the dp_20 dimension, leaving a margin around the centred
        // dialog; the height wraps the content.
        wl.width = ScreenUtils.getScreenWidth() - getResources().getDimensionPixelSize(R.dimen.dp_20);


        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            window.setAttributes(wl);

    }

    private void initview() {
        // The caller must supply this extra; the contact check below reads it without a null test.
        mCreateOrEditScheduleBean = (CreateOrEditScheduleBean) getIntent().getSerializableExtra(AppExtrats.EXTRA_SCHEDULE_CREATE_OR_EDIT_INFO);
        ImageView cancelicon=findViewById(R.id.cancel_tag);
        final EditText usernametv=findViewById(R.id.user_name_tv);
        final EditText userphonetv=findViewById(R.id.user_phone_tv);
        ImageView usersave=findViewById(R.id.user_phone_save_iv);


        cancelicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only the first contact is shown, and only when the list exists and is non-empty;
        // otherwise both fields start blank.
        if(mCreateOrEditScheduleBean.getContactlist()!=null&&mCreateOrEditScheduleBean.getContactlist().size()>0){
            usernametv.setText(mCreateOrEditScheduleBean.getContactlist().get(0).getName());
            userphonetv.setText(mCreateOrEditScheduleBean.getContactlist().get(0).getMobile());

        }


        usersave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are always checked, so a tap with both fields invalid shows two
                // toasts; the flags decide whether the save goes ahead.
                boolean ifnamesuc=false;
                boolean ifphonesuc=false;
                String username="";
                String phone="";
                if(TextUtils.isEmpty(usernametv.getText().toString())){
                    ToastUtils2.showToast(ScheduleUserPhoneActivity.this,"姓名不能为空");

                }else{
                    username=usernametv.getText().toString();
                    ifnamesuc=true;
                }
                if(TextUtils.isEmpty(userphonetv.getText().toString())){
                    ToastUtils2.showToast(ScheduleUserPhoneActivity.this,"手机号不能为空");

                }else{
                    // Accepts exactly eleven digits: a fixed leading 1, a second and third digit
                    // from the listed ranges, then eight digits. Spaces, a country prefix or any
                    // other length fail the check.
                    if(userphonetv.getText().toString().matches("^((13[0-9])|(14[5,7,9])|(15[0-35-9])|(16[0-9])|(18[0-9])|(19[0-9])|(17[0,1,3,5,6,7,8]))\\d{8}$")){
                        phone=userphonetv.getText().toString();
                        ifphonesuc=true;


                    }else{
                        ToastUtils2.showToast(ScheduleUserPhoneActivity.this,"手机号码的格式错误");

                    }


                }

                if(ifnamesuc&&ifphonesuc){
                    CommonContactBean contactBean=new CommonContactBean();
                    contactBean.setName(username);
                    contactBean.setMobile(phone);
                    contactBeanList.add(contactBean);
                    // The bean's contact list is replaced with the new list instead of being
                    // extended, so any pre-filled contact is dropped.
                    mCreateOrEditScheduleBean.setContactlist(contactBeanList);
                    // Listeners receive the updated bean through EventBus; the result intent is
                    // the incoming one unchanged, so the bean change travels only by the event.
                    EventBus.getDefault().post(new OnCreateScheduleMessageBean(mCreateOrEditScheduleBean, ScheduleUserPhoneActivity.this,-1));
                    Intent intent=getIntent();
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }
        });



    }
}
