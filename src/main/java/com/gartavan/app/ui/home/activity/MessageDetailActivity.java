/*
 * Shows one notice passed in the intent as a serialized NoticelistBean. For notices that still
 * need an answer, it also shows two buttons that send an agree-or-ignore choice. getData fills the
 * views, decides whether the buttons show and marks the notice read. changedata uses the notice id
 * that getData loaded, so getData must have run before either button is pressed.
 */
package com.gartavan.app.ui.home.activity;

import android.view.View;
import android.widget.TextView;

import com.gartavan.app.R;
import com.gartavan.app.ui.home.bean.NoticeListBean;
import com.gartavan.app.ui.home.bean.UpNoticeBean;
import com.gartavan.app.ui.home.data.MessageRequest;
import com.pridador.app.base.activity.BaseToolbarActivity;
import com.pridador.app.base.http.HttpCallback;
import com.pridador.app.base.widget.ToastUtils2;

import java.util.ArrayList;
import java.util.List;

public class MessageDetailActivity extends BaseToolbarActivity {
    private TextView msgtitletv;
    private TextView msgtimetv;
    private TextView submitonetv;
    private TextView submittwotv;
    /**
     * Set only in getData from the "msgbean" extra. If the extra is absent it stays null, and the
     * views keep their layout contents.
     */
    private NoticeListBean.NoticelistBean userMessageBean;

    @Override
    protected void initView() {
        toolbar.setVisibility(View.GONE);
        ((TextView)findViewById(R.id.title_tv)).setText("详情");
        findViewById(R.id.left_iv).setVisibility(View.VISIBLE);
        findViewById(R.id.left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        msgtitletv=findViewById(R.id.detail_title_tv);
        msgtimetv=findViewById(R.id.detail_time_tv);
        submitonetv=findViewById(R.id.submit_one);
        submittwotv=findViewById(R.id.submit_two);

        submitonetv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changedata(1);
            }
        });
        submittwotv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changedata(2);
            }
        });
    }
    /**
     * isagree is 1 for the first button and 2 for the second, and it is sent together with the
     * notice id. Success hides both buttons, so the same notice cannot be answered twice from this
     * screen. Failure shows the error text and leaves the buttons in place.
     */
    public void changedata(int isagree){
        new MessageRequest().agreeOrIgnoreToPlanAdminFromNotice(isagree, userMessageBean.getNoticeid(), new HttpCallback<String>() {
            @Override
            public void onSuccess(String result) {
                submitonetv.setVisibility(View.GONE);
                submittwotv.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(int code, String error) {
                ToastUtils2.show(MessageDetailActivity.this,error);
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_message_detail;
    }
    /**
     * Marks just this notice as read: ischeckall is set to 2 and the id list holds a single entry.
     * The reply is ignored, so a failure changes nothing on screen.
     */
    private void upreadstatus(final NoticeListBean.NoticelistBean bean){
        //更新状态为已读
        UpNoticeBean upNoticeBean=new UpNoticeBean();
        upNoticeBean.setIscheckall(2);
        List<UpNoticeBean.NoticeidlistBean> noticeidlistBeans=new ArrayList<>();
        UpNoticeBean.NoticeidlistBean noticeidlistBean=new UpNoticeBean.NoticeidlistBean();
        noticeidlistBean.setNoticeid(bean.getNoticeid());
        noticeidlistBeans.add(noticeidlistBean);
        upNoticeBean.setNoticeidlist(noticeidlistBeans);
        new MessageRequest().updateNoticeIsRead(upNoticeBean, new HttpCallback<String>() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onFailure(int code, String error) {

            }

            @Override
            public void onCompleted() {

            }
        });
    }
    @Override
    public void getData() {

        userMessageBean= (NoticeListBean.NoticelistBean) getIntent().getSerializableExtra("msgbean");
        if (userMessageBean!=null){
            msgtitletv.setText(userMessageBean.getNoticetitle());
            msgtimetv.setText(userMessageBean.getAddtime());
            // The buttons show only for notice type 9 whose handle type is neither 3 nor 4. For
            // example, type 9 with handle type 1 shows them, and type 9 with handle type 3 hides
            // them.
            if (userMessageBean.getNoticetype()==9 && userMessageBean.getHandletype()!=3 && userMessageBean.getHandletype()!=4){
                submitonetv.setVisibility(View.VISIBLE);
                submittwotv.setVisibility(View.VISIBLE);
            }else {
                submitonetv.setVisibility(View.GONE);
                submittwotv.setVisibility(View.GONE);
            }
            // Only an isread value of 2 triggers the update; any other value sends nothing.
            if (userMessageBean.getIsread()==2)upreadstatus(userMessageBean);
        }
    }
}
