/*
 * Shows a bottom dialog, slightly narrower than the screen, that offers two option rows and a
 * cancel control. Builder.create inflates the view into the static layout field and wires the rows
 * to the listener from setPositive with codes 1 and 2; cancel only dismisses. onCreate then takes
 * the view, clears the field and sizes the window. Tapping outside closes the dialog without any
 * callback, just as cancel does.
 */
package com.gartavan.app.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.ScreenUtils;
import com.solnorix.hyena.currency.DoubleClickListener;
import com.gartavan.app.R;
import com.pridador.app.base.widget.dialog.SizedDialog;

import java.util.ArrayList;

public class BottomListDialog extends SizedDialog {

    /**
     * Shared by all instances, so a create must be followed by that dialog's onCreate before the
     * next create. Otherwise the earlier dialog picks up the later view.
     */
    private static View layout;

    public BottomListDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    private void setProperty() {
        final Window window = getWindow();
        setCanceledOnTouchOutside(true);
        window.setGravity(Gravity.BOTTOM);
        final WindowManager.LayoutParams attrs = window.getAttributes();
        // The width is the screen width minus one dimension resource in pixels; for example, 1080
        // - 60 = 1020 px if the dimension resolves to 60 px. The height wraps the content.
        attrs.width = ScreenUtils.getScreenWidth() -
                getContext().getResources().getDimensionPixelSize(R.dimen.dp_20);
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
        private int  curIndex;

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

        public Builder setCurIndex(int curIndex) {
            this.curIndex = curIndex;
            return this;
        }


        public Builder setPositive(DialogInterface.OnClickListener list) {
            this.positivelListener = list;
            return this;
        }

        /**
         * Each row handler calls positivelListener without a null check, so setPositive must
         * precede any tap. The codes are fixed values, not positions in a list.
         */
        public BottomListDialog create() {

            final BottomListDialog dialog = new BottomListDialog(mContext, R.style.AppTheme_Dialog);

            layout = LayoutInflater.from(mContext).inflate(R.layout.bottom_dialog, null);


            RelativeLayout content1_rv =  layout.findViewById(R.id.content1_rv);

            RelativeLayout content2_rv =  layout.findViewById(R.id.content2_rv);


            content1_rv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    positivelListener.onClick(dialog, 1);
                    dialog.dismiss();
                }
            });

            content2_rv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    positivelListener.onClick(dialog, 2);
                    dialog.dismiss();

                }
            });

            // Unlike the option rows, cancel sends no code to the listener, so a caller can notice
            // it only through the dialog's dismiss listener.
            layout.findViewById(R.id.dialog_cancel_tv).setOnClickListener(new DoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    dialog.dismiss();
                }
            });
            return dialog;
        }

    }

}
