/*
 * Builds a two-button confirm dialog from dialog_select. Builder holds the title, message,
 * positive text and the two listeners. create() copies the texts into the inflated view and
 * attaches click handlers, then stores the view on the dialog. onCreate installs the view, makes
 * the dialog cancel on an outside touch and sets its width to the screen width minus 100 dp.
 * Either button dismisses the dialog when its listener is unset.
 */
package com.pridador.app.base.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.solnorix.hyena.currency.DoubleClickListener;
import com.pridador.app.base.R;

public class SelectDialog extends Dialog {

    private View contentView;

    public SelectDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    private void setProperty() {
        Window dialogWindow = getWindow();
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Example: a 1080 px wide screen at density 3 gives 1080 - 300 = 780 px, a 50 dp margin on
        // each side.
        lp.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(100); // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        dialogWindow.setAttributes(lp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the view set by the create() that built this dialog.
        setContentView(contentView);
        setProperty();
    }

    public static class Builder {
        private Context mContext;

        private CharSequence title;
        private CharSequence message;
        /**
         * OnClickListener resolves to DialogInterface.OnClickListener, since Dialog implements
         * DialogInterface.
         */
        private OnClickListener positiveListener;
        private CharSequence positiveText;
        private OnClickListener negativeListener;

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /**
         * Sets only the listener, so the positive button keeps the layout's text unless
         * setPositiveButton supplies one.
         */
        public Builder setPositiveListener(OnClickListener positiveListener) {
            this.positiveListener = positiveListener;
            return this;
        }

        public Builder setPositiveButton(CharSequence positiveText, OnClickListener positiveListener) {
            this.positiveText = positiveText;
            this.positiveListener = positiveListener;
            return this;
        }

        public Builder setNegativeListener(OnClickListener listener){
            this.negativeListener = listener;
            return this;
        }

        public Builder(Context context) {
            mContext = context;
        }

        public SelectDialog create() {
            final SelectDialog dialog = new SelectDialog(mContext, R.style.AppTheme_Dialog);
            // Inflated without a parent, so the width comes from setProperty rather than from the
            // root's XML layout params.
            View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_select, null);
            dialog.contentView = contentView;

            if (!TextUtils.isEmpty(title)) {
                ((TextView) contentView.findViewById(R.id.tvTitle)).setText(title);
            }
            if (!TextUtils.isEmpty(message)) {
                ((TextView) contentView.findViewById(R.id.tvMessage)).setText(message);
            }

            // Null or empty text keeps the layout's default label, as with the title and message
            // above.
            if (!TextUtils.isEmpty(positiveText)) {
                ((TextView) contentView.findViewById(R.id.tvPositive)).setText(positiveText);
            }

            contentView.findViewById(R.id.tvNegative).setOnClickListener(new DoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    dialog.dismiss();
                }
            });

            // The listener fields are read from the Builder at click time. With a listener set,
            // the dialog stays open unless that listener dismisses it.
            contentView.findViewById(R.id.tvPositive).setOnClickListener(new DoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (positiveListener != null) {
                        positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    } else
                        dialog.dismiss();
                }
            });

            // The negative listener receives BUTTON_NEGATIVE; without one, a tap only dismisses
            // the dialog.
            contentView.findViewById(R.id.tvNegative).setOnClickListener(new DoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (negativeListener != null) {
                        negativeListener.onClick(dialog, Dialog.BUTTON_NEGATIVE);
                    } else
                        dialog.dismiss();
                }
            });

            // Setting a listener makes the root view clickable, so taps on it are consumed and do
            // nothing.
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            return dialog;
        }

    }
}
