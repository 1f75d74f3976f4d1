/*
 * Shows a full-width dialog pinned to the bottom of the screen, with one tappable option row and a
 * cancel control. Each reports a fixed code to the DialogInterface.OnClickListener given to
 * setPositive, and then the dialog closes. Builder.create inflates the view into the static layout
 * field, and onCreate installs it, clears the field and sizes the window, so create and show must
 * be paired one dialog at a time. Tapping outside the window does not close it.
 */
package com.gartavan.app.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.solnorix.hyena.currency.DoubleClickListener;
import com.gartavan.app.R;
import com.pridador.app.base.widget.dialog.SizedDialog;

import java.util.ArrayList;

public class BottomCommentDialog extends SizedDialog {

    /**
     * Carries the inflated view from create to onCreate and is null again once onCreate has run.
     */
    private static View layout;

    public BottomCommentDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    private void setProperty() {
        final Window window = getWindow();
        setCanceledOnTouchOutside(false);
        window.setGravity(Gravity.BOTTOM);
        final WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.width =ScreenUtils.getScreenWidth();
        attrs.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(attrs);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);
        layout = null;

        setProperty();
    }


    public static class Builder {
        private Context mContext;
        private String title;
        private DialogInterface.OnClickListener positivelListener;
        private ArrayList<String> list;
        private int type = 1;

        public Builder(Context context) {
            this.mContext = context;
        }

        public Builder setTitle(int titleId) {
            return setTitle((String) mContext.getString(titleId));
        }

        public Builder setTitle(String text) {
            this.title = text;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setPositive(DialogInterface.OnClickListener list) {
            this.positivelListener = list;
            return this;
        }

        /**
         * The title replaces the layout text only when it is non-empty. setPositive must be called
         * beforehand, because both handlers call the listener without checking for null.
         */
        public BottomCommentDialog create() {

            final BottomCommentDialog dialog = new BottomCommentDialog(mContext, R.style.AppTheme_Dialog);

            layout = LayoutInflater.from(mContext).inflate(R.layout.dialog_bottom_comment, null);
            final TextView titleTv = layout.findViewById(R.id.content_tag_top);
            if (!TextUtils.isEmpty(title)) {
                titleTv.setText(title);
            }


            RelativeLayout comment1_rv = layout.findViewById(R.id.rl_1);


            comment1_rv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Code 1 stands for the option row. The listener runs before dismiss, so it
                    // still sees the dialog open.
                    positivelListener.onClick(dialog, 1);
                    dialog.dismiss();
                }
            });

            layout.findViewById(R.id.dialog_cancel_tv).setOnClickListener(new DoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // Cancel reports code 5 instead of closing silently, so the listener must
                    // handle that value as well as 1.
                    positivelListener.onClick(dialog, 5);
                    dialog.dismiss();
                }
            });
            return dialog;
        }

    }

}
