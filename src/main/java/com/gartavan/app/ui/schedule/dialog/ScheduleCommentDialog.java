/*
 * Shows a comment sheet anchored to the bottom of the screen, with cancel and publish buttons, and
 * reports which one was tapped to a single listener. The nested Builder inflates the layout, wires
 * both buttons and hands the view to the dialog. onCreate then installs the view and applies the
 * window sizing.
 */
package com.gartavan.app.ui.schedule.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.gartavan.app.R;
import com.pridador.app.base.widget.dialog.SizedDialog;

import java.util.ArrayList;

/**
 * Bottom sheet for typing a comment. The layout lives in an instance field: create() sets it and
 * onCreate() reads it. Create() must therefore run before show(), and onCreate uses the layout
 * that the create() building this dialog inflated.
 */
public class ScheduleCommentDialog extends SizedDialog {
    private View layout;

    public ScheduleCommentDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    private void setProperty() {
        Window window = getWindow();
        // Outside taps do not dismiss the sheet. It sits at the bottom, spans the full screen
        // width and wraps its content height. getAttributes returns WindowManager.LayoutParams, so
        // the cast back is valid.
        setCanceledOnTouchOutside(false);
        window.setGravity(Gravity.BOTTOM);
        ViewGroup.LayoutParams params = window.getAttributes();
        params.width = ScreenUtils.getScreenWidth();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes((WindowManager.LayoutParams) params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This cannot move into the constructor: create() assigns layout only after the dialog has
        // been constructed.
        setContentView(layout);
        setProperty();
    }

    public static class Builder {
        private String title;            //标题
        private int curIndex;            //当前选中项
        private Context mContext;       //调用的获取xml的上下文
        private ArrayList<String> list; //数据名称集合

        private DialogInterface.OnClickListener positivelListener; //按钮监听器

        public Builder(Context context) {
            this.mContext = context;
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

        public ScheduleCommentDialog create() {

            // The dialog is constructed before the buttons are wired, so both click handlers can
            // capture it and pass it to the listener.
            final ScheduleCommentDialog dialog = new ScheduleCommentDialog(mContext, R.style.AppTheme_Dialogs);
            final View layout = LayoutInflater.from(mContext).inflate(R.layout.publish_comment_dialog, null);
            dialog.layout = layout;

            TextView cancel_tv = (TextView) layout.findViewById(R.id.cancel_tv);
            TextView release_tv = (TextView) layout.findViewById(R.id.release_tv);
            final EditText qcontent_et = (EditText) layout.findViewById(R.id.qcontent_et);

            // Focus is requested up front so the text field is the focused view when the sheet
            // opens.
            qcontent_et.setFocusable(true);
            qcontent_et.setFocusableInTouchMode(true);
            qcontent_et.requestFocus();
            //关闭，按钮标识 1
            cancel_tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // The listener receives the dialog and 1 for cancel, or 2 for publish. It is
                    // invoked without a null check, so setPositive must be called before either
                    // button can be tapped. It runs before dismiss, so the dialog is still showing
                    // while it executes.
                    positivelListener.onClick(dialog, 1);
                    // The tapped view is used to hide the soft keyboard opened for the text field.
                    KeyboardUtils.hideSoftInput(arg0);
                    dialog.dismiss();
                }
            });

            //发布，按钮标识 2
            release_tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    positivelListener.onClick(dialog, 2);
                    KeyboardUtils.hideSoftInput(arg0);
                    dialog.dismiss();
                }
            });

            return dialog;
        }

    }
}
