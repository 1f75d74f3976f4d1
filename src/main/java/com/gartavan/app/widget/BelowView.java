package com.gartavan.app.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A popup holding contentView that opens just below an anchor view.
 */
public class BelowView extends PopupWindow {

    public BelowView(Context context, View contentView) {
        super(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background is needed for outside touches and the back key to reach the popup.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    /**
     * Opens the popup below anchor, moved by xOff and yOff px. With cancelable, a touch outside
     * it or the back key closes it.
     */
    public void showBelowView(View anchor, boolean cancelable, int xOff, int yOff) {
        setFocusable(cancelable);
        setOutsideTouchable(cancelable);
        showAsDropDown(anchor, xOff, yOff);
    }

    public void dismissBelowView() {
        if (isShowing()) {
            dismiss();
        }
    }
}
