/*
 * Builds a prompt dialog from dialog_prompt. Builder collects the title, message, button texts and
 * listeners, and create() fills in the inflated view. It shows either the single positive button
 * or the left/right row, and wires the click handlers. The view is stored on the dialog, and
 * onCreate installs it and sizes the window. Any button whose listener is unset simply dismisses
 * the dialog.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.solnorix.hyena.currency.DoubleClickListener;
import com.pridador.app.base.R;

public class PromptDialog extends Dialog {

    /**
     * Assigned only by Builder.create(); a PromptDialog made with the constructor alone passes
     * null to setContentView.
     */
    private View contentView;

    public PromptDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    private void setProperty() {
        Window dialogWindow = getWindow();
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Leaves a 60 dp margin on each side. Example: a 1080 px wide screen at density 3 gives
        // 1080 - 360 = 720 px; the height follows the content.
        lp.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(120); // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        dialogWindow.setAttributes(lp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installs the view inflated by the create() call that built this dialog. create() must run before the
        // dialog is shown.
        setContentView(contentView);
        setProperty();
    }

    /**
     * Called by the two-button row. When a listener is set, the dialog is not dismissed
     * automatically, so the implementation must call dismiss() itself.
     */
    public interface ButtonClickListener {
        void onLeftBtnClick(PromptDialog dialog);

        void onRightBtnClick(PromptDialog dialog);
    }

    public static class Builder {

        private Context mContext;
        private String message, positiveText, title;
        private DialogInterface.OnClickListener positiveListener;
        private String leftText, rightText;
        private ButtonClickListener buttonListener;
        /**
         * Starts in single-button mode, so without setSingleButtonMode or setLeftRightButtons only
         * the positive button is shown.
         */
        private boolean singleButton = true;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Changes only the mode and the listener; the left and right buttons keep the text the
         * layout gives them.
         */
        public Builder setSingleButtonMode(boolean isOneBtn, ButtonClickListener listener) {
            singleButton = isOneBtn;
            buttonListener = listener;
            return this;
        }

        public Builder setLeftRightButtons(String left, String right, boolean isOneBtn, ButtonClickListener listener) {
            singleButton = isOneBtn;
            buttonListener = listener;
            leftText = left;
            rightText = right;
            return this;
        }

        /**
         * This listener serves only the positive button and receives BUTTON_POSITIVE; the
         * two-button row never calls it.
         */
        public Builder setPositiveButton(String positiveText, DialogInterface.OnClickListener listener) {
            this.positiveText = positiveText;
            this.positiveListener = listener;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public PromptDialog create() {
            final PromptDialog dialog = new PromptDialog(mContext, R.style.AppTheme_Dialog);
            // Inflated with no parent, so the root's layout_ attributes from the XML are not
            // applied; setProperty sets the window size instead.
            final View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_prompt, null);
            dialog.contentView = contentView;

            // A null or empty string leaves the layout's own text in place, here and for each
            // button text below.
            if (!TextUtils.isEmpty(title)) {
                ((TextView) contentView.findViewById(R.id.dialog_title)).setText(title);
            }
            if (!TextUtils.isEmpty(message)) {
                ((TextView) contentView.findViewById(R.id.tvMessage)).setText(message);
            }

            TextView tvPositive = (TextView) contentView.findViewById(R.id.tvPositive);

            LinearLayout twoLayout = (LinearLayout) contentView.findViewById(R.id.two_button_ll);
            TextView tvLeftBtn = (TextView) contentView.findViewById(R.id.tvleftbtn);
            TextView tvRightBtn = (TextView) contentView.findViewById(R.id.tvrightbtn);

            if (!TextUtils.isEmpty(positiveText)) {
                tvPositive.setText(positiveText);
            }

            // Exactly one button set is visible; GONE removes the other from layout, so it takes
            // no space.
            if (singleButton) {
                tvPositive.setVisibility(View.VISIBLE);
                twoLayout.setVisibility(View.GONE);
            } else {
                tvPositive.setVisibility(View.GONE);
                twoLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(leftText))
                    tvLeftBtn.setText(leftText);
                if (!TextUtils.isEmpty(rightText))
                    tvRightBtn.setText(rightText);
            }

            // The handlers read buttonListener and positiveListener from the Builder when clicked,
            // not when created, so changing the Builder later changes what an existing dialog
            // does. Left and right are wired even in single-button mode, where their row is
            // hidden.
            contentView.findViewById(R.id.tvleftbtn).setOnClickListener(new DoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (buttonListener != null) {
                        buttonListener.onLeftBtnClick(dialog);
                    } else
                        dialog.dismiss();
                }
            });
            contentView.findViewById(R.id.tvrightbtn).setOnClickListener(new DoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (buttonListener != null) {
                        buttonListener.onRightBtnClick(dialog);
                    } else
                        dialog.dismiss();
                }
            });
            contentView.findViewById(R.id.tvPositive).setOnClickListener(new DoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (positiveListener != null) {
                        positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    } else
                        dialog.dismiss();
                }
            });


            return dialog;
        }

    }
}
