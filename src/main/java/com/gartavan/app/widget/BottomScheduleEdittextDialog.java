/*
 * Shows a centered dialog with one text field and returns the typed text through
 * onEditSubmitListener. Builder.create() inflates the layout, fills the title and the field's text
 * or hint, and wires the confirm and back buttons. It then passes the view to the dialog's layout
 * field. onCreate() sets that view as content and sizes the window, so the dialog must come from
 * create() before it is shown.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.solnorix.hyena.currency.DoubleClickListener;
import com.gartavan.app.R;
import com.pridador.app.base.widget.dialog.SizedDialog;

/**
 * 底部对话框
 */
public class BottomScheduleEdittextDialog extends SizedDialog {

    public BottomScheduleEdittextDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * Unlike the schedule action sheet, this window is centered; its width is the screen width
     * minus the dp_20 dimension and its height wraps the content.
     */
    private void setProperty() {
        Window window = getWindow();

        this.setCanceledOnTouchOutside(true);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ScreenUtils.getScreenWidth() - getContext().getResources().getDimensionPixelSize(R.dimen.dp_20);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    /**
     * Content view of this dialog. create() writes it and onCreate() reads it.
     */
    private View layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(layout);
        setProperty();
    }

    /**
     * Called with the field's text as a plain String, which may be empty; nothing here trims or
     * checks it first.
     */
    public interface onEditSubmitListener {
        void onEditSubmitClick(String content);
    }


    /***************************
     * Builder
     ***************************/
    public static class Builder {
        private Context mContext;
        private DialogInterface.OnClickListener positivelListener;
        private String title, hitstr;
        private String content;

        private onEditSubmitListener mEditSubmitListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(int titleId) {
            return setTitle(mContext.getString(titleId));
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setHitstr(String hitstr) {
            this.hitstr = hitstr;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setPositive(DialogInterface.OnClickListener listener) {
            this.positivelListener = listener;
            return this;
        }


        public Builder setEditSubmitListener(onEditSubmitListener editSubmitListener) {
            this.mEditSubmitListener = editSubmitListener;
            return this;
        }

        public BottomScheduleEdittextDialog create() {
            final BottomScheduleEdittextDialog dialog = new BottomScheduleEdittextDialog(mContext, R.style.AppTheme_Dialog);
            final View layout = LayoutInflater.from(mContext).
                    inflate(R.layout.dialog_bottom_edit, null);
            dialog.layout = layout;

            final EditText mEditText = layout.findViewById(R.id.bottom_et);

            // An empty or null title keeps whatever text the layout's tvTitle already has.
            if (!TextUtils.isEmpty(title)) {
                TextView tvTitle = layout.findViewById(R.id.tvTitle);
                tvTitle.setText(title);
            }

            // Existing content goes into the field with the cursor after its last character, so
            // for content "abc" the selection is set to 3; hitstr is shown as the hint only when
            // content is null or empty.
            if (!TextUtils.isEmpty(content)) {
                mEditText.setText(content);
                mEditText.setSelection(content.length());
            } else {
                mEditText.setHint(hitstr);
            }

            layout.findViewById(R.id.tvNegative).setOnClickListener(new DoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // Without a submit listener the confirm tap does nothing and the dialog stays
                    // open; with one, the listener gets the text before the dialog is dismissed.
                    if (mEditSubmitListener != null) {
                        mEditSubmitListener.onEditSubmitClick(mEditText.getText().toString());
                        dialog.dismiss();
                    }
                }
            });


           // Back closes the dialog without reporting the text.
           layout.findViewById(R.id.dialog_back_tv).setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   dialog.dismiss();
               }
           });
            return dialog;
        }
    }
}
