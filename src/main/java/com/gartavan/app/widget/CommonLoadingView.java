package com.gartavan.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Load-state view for a list or page. Children declared inside it in a layout are the content;
 * over them it shows a spinner while loading, "暂无数据" when the load found nothing, or
 * "加载失败" after an error. The content's own visibility is left to the screen. Nothing is shown
 * before the first load().
 */
public class CommonLoadingView extends FrameLayout {
    private LinearLayout mStatusLayout;
    private ProgressBar mProgressBar;
    private TextView mStatusText;

    public CommonLoadingView(Context context) {
        this(context, null);
    }

    public CommonLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mStatusLayout = new LinearLayout(context);
        mStatusLayout.setOrientation(LinearLayout.VERTICAL);
        mStatusLayout.setGravity(Gravity.CENTER);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        mStatusLayout.setPadding(padding, padding, padding, padding);
        mProgressBar = new ProgressBar(context);
        mStatusLayout.addView(mProgressBar);
        mStatusText = new TextView(context);
        mStatusText.setTextColor(0xFF999999);
        mStatusText.setGravity(Gravity.CENTER);
        mStatusLayout.addView(mStatusText);
        mStatusLayout.setVisibility(View.GONE);
        addView(mStatusLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** Shows the spinner and makes this view visible. */
    public void load() {
        setVisibility(View.VISIBLE);
        showStatus(true, "加载中…");
    }

    /** Hides the load state, leaving the content. */
    public void loadSuccess() {
        loadSuccess(false);
    }

    /** Hides the load state; when isEmpty, shows "暂无数据" instead. */
    public void loadSuccess(boolean isEmpty) {
        if (isEmpty) {
            showStatus(false, "暂无数据");
        } else {
            mStatusLayout.setVisibility(View.GONE);
        }
    }

    /** Shows "加载失败". */
    public void loadError() {
        showStatus(false, "加载失败");
    }

    private void showStatus(boolean loading, String text) {
        mProgressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        mStatusText.setText(text);
        mStatusLayout.setVisibility(View.VISIBLE);
        // Layout children are added after the status view; this keeps it drawn above them.
        mStatusLayout.bringToFront();
    }
}
