/*
 * A PopupWindow that, on API level 24 and above, resizes itself before a one-argument drop-down
 * show so it cannot extend past the bottom of the display; every constructor just forwards to
 * PopupWindow.
 */
package com.gartavan.app.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

public class Fix7PopView extends PopupWindow {
    public Fix7PopView(Context context) {
        super(context);
    }

    public Fix7PopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Fix7PopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Fix7PopView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public Fix7PopView() {
    }

    public Fix7PopView(View contentView) {
        super(contentView);
    }

    public Fix7PopView(int width, int height) {
        super(width, height);
    }

    public Fix7PopView(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    public Fix7PopView(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }


    @Override
    public void showAsDropDown(View anchor) { //Android 7.0 起将弹窗高度限制为锚点下方剩余的屏幕高度
        // Only this one-argument showAsDropDown overload is adjusted, and the height set here
        // stays on the window for later shows.
        if (Build.VERSION.SDK_INT >= 24) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            // Remaining height is display height minus the anchor's visible bottom edge in screen
            // coordinates, e.g. 1920 − 400 = 1520 px.
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor);
    }
}
