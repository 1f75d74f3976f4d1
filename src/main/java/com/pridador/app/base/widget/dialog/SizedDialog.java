/*
 * Abstract dialog base whose setters return the dialog so calls can be chained. setLayoutParams
 * only stores a size, which onCreate applies to the window. setAnimations and setGravity act on
 * the window at once, and do nothing while getWindow() returns null.
 */
package com.pridador.app.base.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public abstract class SizedDialog extends Dialog {
    /**
     * A zero in either value keeps the theme's size. MATCH_PARENT and WRAP_CONTENT are negative,
     * so they are applied.
     */
    private int width, height;

    public SizedDialog(Context context) {
        super(context);
    }

    public SizedDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Window dialogWindow = getWindow();
        if (dialogWindow != null && width != 0 && height != 0) {
            final WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = width; // 宽度
            lp.height = height; // 高度
            dialogWindow.setAttributes(lp);
        }
    }

    /**
     * Takes effect only when called before onCreate runs, which happens when the dialog is first
     * created or shown.
     */
    public SizedDialog setLayoutParams(int width, int height) {
        this.width = width;
        this.height = height;
        return SizedDialog.this;
    }

    public SizedDialog setAnimations(int styleAnimation) {
        Window window = getWindow();
        if (window == null) {
            return SizedDialog.this;
        }
        window.setWindowAnimations(styleAnimation);
        return SizedDialog.this;
    }

    /**
     * Wraps setCanceledOnTouchOutside so the call can be chained. The name differs because Java
     * cannot override the void method with one returning SizedDialog.
     */
    public SizedDialog setCanceledOnTouchOutside_(boolean canceledOnTouchOutside) {
        super.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return SizedDialog.this;
    }

    /**
     * Applies at once when a window exists and is skipped otherwise, like setAnimations.
     */
    public SizedDialog setGravity(int border) {
        Window window = getWindow();
        if (window == null) {
            return SizedDialog.this;
        }
        window.setGravity(border);
        return SizedDialog.this;
    }
}
