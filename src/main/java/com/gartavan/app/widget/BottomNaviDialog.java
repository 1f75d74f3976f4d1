/*
 * Shows a full-width bottom dialog with three option rows and a cancel control. Each passes a
 * fixed code to the listener from setPositive, 1, 2 and 3 for the rows and 5 for cancel, and then
 * the dialog is dismissed. Builder.create inflates the view into the static layout field; onCreate
 * installs it, clears the field and sizes the window, so each created dialog should be shown
 * before the next one is built. Taps outside the window do not close it.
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

public class BottomNaviDialog extends SizedDialog {

    /**
     * Holds the inflated view between create and onCreate and is reset to null afterwards. Because
     * it is static, building two dialogs before showing either leaves the first with the second's
     * view.
     */
    private static View layout;

    public BottomNaviDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Runs after setContentView so the window attributes apply to the installed view. The width is
     * the full screen width and the height follows the content.
     */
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
        private int type = 1, curIndex;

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

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setPositive(DialogInterface.OnClickListener list) {
            this.positivelListener = list;
            return this;
        }

        public BottomNaviDialog create() {

            final BottomNaviDialog dialog = new BottomNaviDialog(mContext, R.style.AppTheme_Dialog);

            layout = LayoutInflater.from(mContext).inflate(R.layout.dialog_navi_bottom, null);


            RelativeLayout rl_1 = layout.findViewById(R.id.rl_1);
            RelativeLayout rl_2 = layout.findViewById(R.id.rl_2);
            RelativeLayout rl_3 = layout.findViewById(R.id.rl_3);

            // All three rows are forced visible whatever the layout file sets, so each of the
            // codes 1 to 3 can be produced.
            rl_1.setVisibility(View.VISIBLE);
            rl_2.setVisibility(View.VISIBLE);
            rl_3.setVisibility(View.VISIBLE);

            rl_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is called before dismiss and without a null check, so
                    // setPositive is required before the dialog is shown.
                    positivelListener.onClick(dialog, 1);
                    dialog.dismiss();
                }
            });

            rl_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    positivelListener.onClick(dialog, 2);
                    dialog.dismiss();
                }
            });

            rl_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    positivelListener.onClick(dialog, 3);
                    dialog.dismiss();
                }
            });
            layout.findViewById(R.id.dialog_cancel_tv).setOnClickListener(new DoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {

                    // Code 5 marks cancel; this dialog never sends 4.
                    positivelListener.onClick(dialog, 5);
                    dialog.dismiss();
                }
            });
            return dialog;
        }

    }

}
