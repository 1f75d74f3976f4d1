/*
 * Builds a centered deletion-confirmation dialog from values gathered by its Builder: title,
 * content and a type that picks which of two info texts is visible. create() inflates the layout
 * and stores it in the new dialog's own layout field. It then fills the texts and wires cancel,
 * delete and a checkbox. onCreate() then sets that view as content and sizes the window, so each
 * dialog keeps its own view.
 */
package com.gartavan.app.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.gartavan.app.R;
import com.pridador.app.base.widget.dialog.SizedDialog;

import java.util.ArrayList;

/**
 * <p> 日程删除dialog
 */
public class TimePackageDeleteDialog extends SizedDialog {

    /**
     * The layout inflated by create() for this dialog; onCreate() shows it.
     */
    private View layout;

    public TimePackageDeleteDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    //设置属性
    private void setProperty() {
        Window window = getWindow();
        // Tapping outside the window does not dismiss it.
        setCanceledOnTouchOutside(false);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is the screen width minus the dp_30 dimension, e.g. a 1080 px screen with dp_30 at
        // 60 px gives 1020 px; height wraps content.
        lp.width = ScreenUtils.getScreenWidth() - getContext().getResources().getDimensionPixelSize(R.dimen.dp_30);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);
        setProperty();
    }

    /**
     * The state values the builder tracks are 1 for checked and 2 for unchecked.
     */
    public interface OnCheckBoxStateListener {
        void checkState(int state);
    }


    public static class Builder {
        private Context mContext;

        //检测框的初始状态，全部未选中
        private int checkBoxState = 2;

        /**
         * Called when delete is tapped, with which fixed at 2; it must be set before delete is
         * tapped, since the handler calls it without a null check.
         */
        private DialogInterface.OnClickListener positivelListener;

        public Builder setCheckBoxStateListener(OnCheckBoxStateListener checkBoxStateListener) {
            this.checkBoxStateListener = checkBoxStateListener;
            return this;
        }

        private OnCheckBoxStateListener checkBoxStateListener;

        private String title;

        private String content;
        private int type;
        private int curIndex;
        private ArrayList<String> list;

        public Builder(@NonNull Context context) {
            this.mContext = context;
        }

        /**
         * Resolves the string resource through the builder's context, then stores it like the
         * String overload.
         */
        public Builder setTitle(int titleId) {
            return setTitle(mContext.getString(titleId));
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setCurIndex(int curIndex) {
            this.curIndex = curIndex;
            return this;
        }


        public Builder setPositive( DialogInterface.OnClickListener listener) {
            this.positivelListener = listener;
            return this;
        }

        /**
         * Title, content and type are read once here, so setting them after create() has no
         * effect; the positive listener, by contrast, is looked up when delete is tapped.
         */
        public TimePackageDeleteDialog create() {
            final TimePackageDeleteDialog dialog = new TimePackageDeleteDialog(mContext, R.style.AppTheme_Dialog);
            final View layout = LayoutInflater.from(mContext).inflate(R.layout.timepackage_delete_dialog, null);
            dialog.layout = layout;
            TextView confirmTv = (TextView) layout.findViewById(R.id.confirm_tv);
            TextView createInfoTv = (TextView) layout.findViewById(R.id.create_info_tv);
            TextView importInfoTv = (TextView) layout.findViewById(R.id.import_info_tv);
            RelativeLayout check_layout = (RelativeLayout) layout.findViewById(R.id.set_remind_rl);
            TextView timeCancelTv = (TextView) layout.findViewById(R.id.time_cancel_tv);
            TextView timeDeleteTv = (TextView) layout.findViewById(R.id.time_delete_tv);
            CheckBox check = (CheckBox) layout.findViewById(R.id.check_remind);
            // Each toggle writes the builder's checkBoxState, so the value is shared by every
            // dialog this builder creates.
            check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        checkBoxState = 1;
                    } else {
                        checkBoxState = 2;
                    }

                }
            });

            // Type 1 shows the created-item text and hides the imported-item text; any other
            // value, including the default 0, does the reverse.
            if (type == 1) {
                createInfoTv.setVisibility(View.VISIBLE);
                importInfoTv.setVisibility(View.GONE);
            } else {
                createInfoTv.setVisibility(View.GONE);
                importInfoTv.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(title)) {
                confirmTv.setText(title);
            }
            // Content goes only into createInfoTv, so it is visible only when type is 1; null or
            // empty content keeps the layout's own text.
            if (!TextUtils.isEmpty(content)) {
                createInfoTv.setText(content);
            }

            timeCancelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            timeDeleteTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before dismiss, so the dialog is still showing when it is
                    // called.
                    positivelListener.onClick(dialog, 2);
                    dialog.dismiss();
                }
            });
            return dialog;
        }
    }
}
