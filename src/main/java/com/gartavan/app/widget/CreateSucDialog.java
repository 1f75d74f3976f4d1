/*
 * Builds a confirmation dialog saying one item was added, with the digit in red, plus left, right
 * and close controls. Builder.create() inflates the layout into the static layout field and wires
 * the clicks. onCreate() then installs that view as content, clears the field and sizes the
 * window. Because the field is static and shared, each created dialog has to be shown before the
 * next create() call replaces the view.
 */
package com.gartavan.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.solnorix.hyena.currency.DoubleClickListener;
import com.gartavan.app.R;

/**
 * <p>创建成功dialog
 */
public class CreateSucDialog extends Dialog {


    private static View layout;

    /**
     * Callbacks receive the dialog itself, so a listener that handles a click must dismiss it when
     * wanted; the dialog dismisses itself only when no listener is set.
     */
    public interface onTwoClickListener {
        void onLeftBtnClick(CreateSucDialog dialog);

        void onRightBtnClick(CreateSucDialog dialog);
    }


    public static class Builder {
        private Context mContext;
        private onTwoClickListener mOnTwoClickListener;

        public Builder setOnTwoClickListener(onTwoClickListener mOnTwoClickListener) {
            this.mOnTwoClickListener = mOnTwoClickListener;
            return this;
        }

        public Builder(@NonNull Context context) {
            this.mContext = context;
        }

        public CreateSucDialog create() {
            final CreateSucDialog dialog = new CreateSucDialog(mContext, R.style.AppTheme_Dialog);
            layout = LayoutInflater.from(mContext).inflate(R.layout.dialog_create_package_suc, null);

            LinearLayout mTwoButtonLl = ( LinearLayout ) layout.findViewById(R.id.two_button_ll);

            TextView leftBtn = ( TextView ) layout.findViewById(R.id.tvleftbtn);
            TextView rightBtn = ( TextView ) layout.findViewById(R.id.tvrightbtn);

            SpannableStringBuilder spannable = new SpannableStringBuilder("成功添加1个日程，是否继续添加");

            // Indices 4 to 5 cover only the fifth character, the digit 1; EXCLUSIVE_INCLUSIVE
            // means text inserted right after that digit would also turn red.
            spannable.setSpan(new ForegroundColorSpan(Color.RED), //字体颜色
                    4,
                    5,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            TextView Message = ( TextView ) layout.findViewById(R.id.tvMessage);

            Message.setText(spannable);

            // Left and right buttons follow one rule: with a listener set, the click goes to it
            // and the dialog stays open; without one, the click just dismisses.
            layout.findViewById(R.id.tvleftbtn).setOnClickListener(new DoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            if (mOnTwoClickListener != null) {
                                mOnTwoClickListener.onLeftBtnClick(dialog);
                            } else {
                                dialog.dismiss();
                            }
                        }
                    }
            );
            layout.findViewById(R.id.tvrightbtn).setOnClickListener(new DoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (mOnTwoClickListener != null) {
                        mOnTwoClickListener.onRightBtnClick(dialog);
                    } else {
                        dialog.dismiss();
                    }
                }
            });

            // The close icon ignores the listener and always dismisses.
            layout.findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            return dialog;
        }
    }

    public CreateSucDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    //设置属性
    private void setProperty() {
        Window window = getWindow();
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is the screen width less the dp_20 dimension, e.g. a 1080 px screen with dp_20 at
        // 40 px gives 1040 px; height follows content.
        lp.width = ScreenUtils.getScreenWidth() - getContext().getResources().getDimensionPixelSize(R.dimen.dp_20);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);
        // Clearing the static field right after use drops this dialog's view from the shared slot.
        layout = null;
        setProperty();
    }

}
