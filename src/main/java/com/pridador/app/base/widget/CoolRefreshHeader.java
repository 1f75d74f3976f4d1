/*
 * Builds the pull-to-refresh header for a CoolRefreshView from an inflated layout holding an
 * arrow, a text label and a spinning progress drawable. createHeaderView creates every view and
 * animation the other callbacks use, so it must run before them. While pulling, onPositionChange
 * compares the scroll distance with the threshold from getConfig and flips the arrow and prompt
 * once per crossing, tracked by arrowDown. onRefreshing swaps the arrow for the spinner, while
 * onReset and onPullRefreshComplete stop the spinner and hide both images. All header distances
 * are derived from the inflated view's measured height.
 */
package com.pridador.app.base.widget;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridador.app.base.R;
import com.shizhefei.view.coolrefreshview.CoolRefreshView;
import com.shizhefei.view.coolrefreshview.PullHeader;
import com.shizhefei.view.coolrefreshview.header.MaterialProgressDrawable;

public class CoolRefreshHeader implements PullHeader {
    /**
     * 动画时间
     */
    private int animDuration = 150;
    /**
     * Taken from the refresh view in createHeaderView and used for every string lookup afterwards.
     */
    private Context context;
    /**
     * Created once in createHeaderView; both fill after ending, so the arrow stays at its final
     * angle until the next flip or clearAnimation.
     */
    private RotateAnimation arrowFlipUp, arrowFlipDown;
    // 箭头是否朝下
    private boolean arrowDown = true;

    // 头的高度的计算 provider
    private PullHeader.DefaultConfig sizeCalculator = new PullHeader.DefaultConfig() {
        // Integer division runs before the 1.2 factor: for a 100px header, 100/3 = 33, and 33 ×
        // 1.2 = 39.6, truncated to 39, so the refresh threshold is 39px.
        @Override
        public int offsetToRefresh(CoolRefreshView view, View headerView) {
            return (int) (headerView.getMeasuredHeight() / 3 * 1.2f);
        }

        // A third of the header stays visible while loading, for example 33px for a 100px header.
        @Override
        public int offsetToKeepHeaderWhileLoading(CoolRefreshView view, View header) {
            return header.getMeasuredHeight() / 3;
        }

        // The pull can travel at most the full measured header height.
        @Override
        public int totalDistance(CoolRefreshView view, View header) {
            return header.getMeasuredHeight();
        }
    };

    private View headerView;

    private ImageView arrowImage, progressImage;
    private TextView textView;
    private MaterialProgressDrawable progressDrawable;

    @Override
    public View createHeaderView(CoolRefreshView coolRefreshView) {
        context = coolRefreshView.getContext();
        headerView = LayoutInflater.from(context).inflate(R.layout.layout_coolrefreshview_header, coolRefreshView, false);
        arrowImage = (ImageView) headerView.findViewById(R.id.defaultheader_imageView);
        textView = (TextView) headerView.findViewById(R.id.defaultheader_textView);
        progressImage = (ImageView) headerView.findViewById(R.id.defaultheader_progress_imageView);

        // Rotates about the image centre from 0 to -180 degrees so the arrow points up, and holds
        // that angle once the 150ms run ends.
        arrowFlipUp = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        arrowFlipUp.setInterpolator(new LinearInterpolator());
        arrowFlipUp.setDuration(animDuration);
        arrowFlipUp.setFillAfter(true);
        arrowFlipDown = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        arrowFlipDown.setInterpolator(new LinearInterpolator());
        arrowFlipDown.setDuration(animDuration);
        arrowFlipDown.setFillAfter(true);
        arrowImage.clearAnimation();
        progressDrawable = new MaterialProgressDrawable(context, progressImage);

        // Context.getColor exists only from API 23, so older versions read the colour through
        // Resources instead.
        if (Build.VERSION.SDK_INT >= 23) {
            progressDrawable.setColorSchemeColors(context.getColor(R.color.colorPrimary));
        } else {
            progressDrawable.setColorSchemeColors(context.getResources().getColor(R.color.colorPrimary));
        }
        progressDrawable.setAlpha(255);
        progressImage.setImageDrawable(progressDrawable);
        return headerView;
    }

    @Override
    public void onPullBegin(CoolRefreshView totalScrollY) {
        progressImage.setVisibility(View.GONE);
        arrowImage.setVisibility(View.VISIBLE);
        textView.setText(context.getString(R.string.listview_the_drop_down_refresh));
        // Resetting the flag means the first crossing of the threshold in this pull plays the
        // flip-up.
        arrowDown = true;
    }

    @Override
    public void onPositionChange(CoolRefreshView coolRefreshView, int currentMode, int fromMode, int currentScrollY) {
        // Recomputed on each move from the header's current measured height.
        int offset = getConfig().offsetToRefresh(coolRefreshView, headerView);
        // Flip the arrow when the pull distance crosses the refresh threshold
        if (currentMode == 2) {
            // Below the threshold, the arrow flips back down only if it was up, so repeated moves
            // on the same side do not restart the animation.
            if (currentScrollY < offset) {
                if (!arrowDown) {
                    textView.setText(context.getString(R.string.listview_the_drop_down_refresh));
                    // Clearing first drops the rotation held by the previous animation before the
                    // new one starts.
                    arrowImage.clearAnimation();
                    arrowImage.startAnimation(arrowFlipDown);
                    arrowDown = true;
                }
            } else {
                // At or above the threshold, the arrow flips up once and the prompt changes to
                // release-to-refresh.
                if (arrowDown) {
                    textView.setText(context.getString(R.string.listview_release_the_refresh_immediately));
                    arrowImage.clearAnimation();
                    arrowImage.startAnimation(arrowFlipUp);
                    arrowDown = false;
                }
            }
        }
    }

    /**
     * Clears the arrow's held rotation before hiding it and starts the spinner, so only the
     * progress image and the loading text show.
     */
    @Override
    public void onRefreshing(CoolRefreshView totalScrollY) {
        textView.setText(context.getString(R.string.prompt_loading));
        arrowImage.clearAnimation();
        progressDrawable.start();
        arrowImage.setVisibility(View.GONE);
        progressImage.setVisibility(View.VISIBLE);
    }


    /**
     * Stops the spinner and hides both images, leaving only the text; onPullBegin shows the arrow
     * again for the next pull.
     */
    @Override
    public void onReset(CoolRefreshView coolRefreshView, boolean complete) {
        textView.setText(context.getString(R.string.listview_the_drop_down_refresh));
        progressDrawable.stop();
        arrowImage.setVisibility(View.GONE);
        progressImage.setVisibility(View.GONE);
        arrowImage.clearAnimation();
    }

    /**
     * Same teardown as onReset but with the update-complete text.
     */
    @Override
    public void onPullRefreshComplete(CoolRefreshView coolRefreshView) {
        textView.setText(context.getString(R.string.listview_update_complete));
        progressDrawable.stop();
        arrowImage.setVisibility(View.GONE);
        progressImage.setVisibility(View.GONE);
        arrowImage.clearAnimation();
    }

    /**
     * Returns the same instance each time, which is the one onPositionChange reads its threshold
     * from.
     */
    @Override
    public PullHeader.Config getConfig() {
        return sizeCalculator;
    }

}
