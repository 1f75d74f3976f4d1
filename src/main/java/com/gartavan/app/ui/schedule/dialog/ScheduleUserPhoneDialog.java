/*
 * Shows a centered dialog for entering one contact's name and mobile number, optionally prefilled.
 * A valid entry is passed to a submit listener inside a schedule bean. The Builder inflates the
 * layout into a static field, and onCreate installs that view and then clears the field. Each
 * create() must therefore be followed by showing that dialog before another create() runs;
 * otherwise the earlier dialog picks up the later layout. Saving validates both fields, shows a
 * toast for each failing field, and dismisses only when both pass and a listener is set.
 */
package com.gartavan.app.ui.schedule.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.blankj.utilcode.util.ScreenUtils;
import com.gartavan.app.R;
import com.gartavan.app.ui.schedule.bean.CommonContactBean;
import com.gartavan.app.ui.schedule.bean.CreateOrEditScheduleBean;
import com.pridador.app.base.widget.ToastUtils2;
import com.pridador.app.base.widget.dialog.SizedDialog;

import java.util.ArrayList;
import java.util.List;

public class ScheduleUserPhoneDialog extends SizedDialog {
    /**
     * The field is static, so every instance and every Builder share it. Its only job is to carry
     * the view from create() to the next onCreate.
     */
    private static View layout;

    public ScheduleUserPhoneDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    private void setProperty() {
        Window window = getWindow();
        setCanceledOnTouchOutside(true);
        window.setGravity(Gravity.CENTER);
        ViewGroup.LayoutParams params = window.getAttributes();
        // Width is the screen width minus the dp_20 dimension. For example, a 1080 px screen with
        // that dimension at 60 px gives 1020 px. Unlike the comment sheet, outside taps dismiss
        // this dialog.
        int margin = getContext().getResources().getDimensionPixelSize(R.dimen.dp_20);
        params.width = ScreenUtils.getScreenWidth() - margin;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes((WindowManager.LayoutParams) params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);
        // Clearing the static reference stops it from keeping the inflated views, and their
        // context, alive. An instance constructed directly, without create(), would then receive a
        // null view.
        layout = null;
        setProperty();
    }

    public static class Builder {
        private String title;            //标题
        private int curIndex;            //当前选中项
        private Context mContext;       //调用的获取xml的上下文
        private ArrayList<String> list; //数据名称集合

        private DialogInterface.OnClickListener positivelListener; //确定按钮监听器
        /**
         * This bean is reused on every save tap of the built dialog. Each tap replaces its contact
         * list before validation is checked.
         */
        private CreateOrEditScheduleBean createOrEditScheduleBean = new CreateOrEditScheduleBean();
        private CreateOrEditScheduleBean bean;
        private onSubmitClickListener mSubmitClickListener;
        private List<CommonContactBean> userPhoneData;

        public Builder(Context context) {
            this.mContext = context;
        }

        public Builder setmSubmitClickListener(onSubmitClickListener mSubmitClickListener) {
            this.mSubmitClickListener = mSubmitClickListener;
            return this;
        }

        public Builder setData(CreateOrEditScheduleBean bean) {
            this.bean = bean;
            return this;
        }

        public Builder setUserPhoneData(List<CommonContactBean> userPhoneData) {
            this.userPhoneData = userPhoneData;
            return this;
        }

        public Builder setTitle(int titleId) {
            return setTitle((String) mContext.getString(titleId));
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setCurIndex(int index) {
            this.curIndex = index;
            return this;
        }

        public Builder setPositive(DialogInterface.OnClickListener positivelListener) {
            this.positivelListener = positivelListener;
            return this;
        }


        public ScheduleUserPhoneDialog create() {
            layout = LayoutInflater.from(mContext).inflate(R.layout.schedule_user_phone_dialog, null);
            ImageView cancel_tag = (ImageView) layout.findViewById(R.id.cancel_tag);

            final EditText usernametv = (EditText) layout.findViewById(R.id.user_name_tv);
            final EditText userphonetv = (EditText) layout.findViewById(R.id.user_phone_tv);
            ImageView user_phone_save_iv = (ImageView) layout.findViewById(R.id.user_phone_save_iv);

            // Only the first contact prefills the fields. Further entries are ignored, and a null
            // or empty list leaves both fields blank.
            if (userPhoneData != null && userPhoneData.size() > 0) {
                usernametv.setText(userPhoneData.get(0).getName());
                userphonetv.setText(userPhoneData.get(0).getMobile());
            }

            final ScheduleUserPhoneDialog dialog = new ScheduleUserPhoneDialog(mContext, R.style.AppTheme_Dialog);

            //关闭
            cancel_tag.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();
                }
            });

            //保存
            user_phone_save_iv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    boolean nameIsOk = false;
                    String ntextStr = "";

                    boolean phoneIsOk = false;
                    String phoneStr = "";
                    // Both fields are checked on every tap, so an empty name together with an
                    // empty number produces two toasts in turn.
                    if (TextUtils.isEmpty(usernametv.getText())) {
                        ToastUtils2.show(mContext, "姓名不能为空");
                    } else {
                        nameIsOk = true;
                        ntextStr = usernametv.getText().toString();
                    }
                    if (TextUtils.isEmpty(userphonetv.getText())) {
                        ToastUtils2.show(mContext, "手机号不能为空");
                    } else {
                        // The number must be 11 digits, starting with 1 and one of the listed
                        // second-digit groups. For example, 13812345678 matches: 13[0-9] takes 138
                        // and eight digits follow. 12812345678 fails because no branch starts with
                        // 12.
                        String regex = "^((13[0-9])|(14[5,7,9])|(15[0-35-9])|(16[0-9])|(18[0-9])|(19[0-9])|(17[0,1,3,5,6,7,8]))\\d{8}$";
                        boolean flag = userphonetv.getText().toString().matches(regex);
                        if (flag) {
                            phoneIsOk = true;
                            phoneStr = userphonetv.getText().toString();
                        } else {
                            ToastUtils2.show(mContext, "手机号码的格式错误");
                        }
                    }

                    // Without a submit listener, a tap only validates and the dialog stays open.
                    if (mSubmitClickListener != null) {
                        List<CommonContactBean> list = new ArrayList<>();
                        CommonContactBean one = new CommonContactBean();
                        one.setName(ntextStr);
                        one.setMobile(phoneStr);
                        list.add(one);
                        // The contact list is set even when validation fails, holding an empty
                        // string for any failed field. The listener only receives the bean once
                        // both flags are true.
                        createOrEditScheduleBean.setContactlist(list);
                        if (nameIsOk && phoneIsOk) {
                            mSubmitClickListener.onSubmitClick(createOrEditScheduleBean);
                            dialog.dismiss();
                        }
                    }
                }
            });

            return dialog;
        }
    }

    /**
     * Receives the builder's bean, whose contact list holds exactly one entry with a validated
     * name and mobile number.
     */
    public interface onSubmitClickListener {
        void onSubmitClick(CreateOrEditScheduleBean bean);
    }
}
