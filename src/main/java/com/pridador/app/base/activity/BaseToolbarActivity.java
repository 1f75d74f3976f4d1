/*
 * Base for portrait screens with a toolbar. setContentView locks portrait, tints the status bar
 * through ImmersionBar, wires the toolbar's left button to finish(), creates the Handler and, when
 * a navigation bar is present, attaches ContentHeightAdjuster to the content view. onStop records
 * leaveTime and onStart turns the gap into missTime, as the base fragment does. ImmersionBar is
 * released in onDestroy, the loading view is a LoadingView, and the Retrofit call held in mCall is
 * cancelled through the parent's cancel hook.
 */
package com.pridador.app.base.activity;

import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.view.View;

import com.gyf.barlibrary.ImmersionBar;
import com.solnorix.hyena.base.activity.HyenaToolbarActivity;
import com.solnorix.hyena.base.activity.HyenaWhereGoActivity;
import com.pridador.app.base.R;
import com.pridador.app.base.utils.ContentHeightAdjuster;
import com.pridador.app.base.widget.LoadingView;

import retrofit2.Call;

public abstract class BaseToolbarActivity extends HyenaWhereGoActivity {

    @Override
    public void getData() {
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_base_toolbar;
    }

    //-------------------------------
    protected Handler mHandler;

    protected long missTime;
    protected long leaveTime;


    //-------------------------------


    @Override
    public void setContentView() {
        // The parent's setup runs first, and the toolbar check below depends on what it has set
        // up.
        super.setContentView();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //region 沉浸式状态栏 栏颜色改变
        ImmersionBar.with(this)
                .statusBarColor(R.color.colorbgtitlebar)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .init();
        //endregion
        if (toolbar != null) {
            // Zero insets remove the toolbar's default start and end padding, so custom content
            // can reach the edges.
            toolbar.setContentInsetsAbsolute(0, 0);
            initToolbar();
            // A resource id of 0 is passed together with a listener that closes the screen.
            setToolbarLeftButton(0, new HyenaToolbarActivity.OnClickListener() {
                @Override
                public void onClick() {
                    finish();
                }
            });
        }

        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The Handler is created only here, so subclasses can rely on mHandler only after
        // setContentView has run.
        mHandler = new Handler();
        // The content view's height is adjusted only on devices that report a navigation bar.
        if (ContentHeightAdjuster.hasNavigationBar(this)) {
            View content = findViewById(android.R.id.content);
            ContentHeightAdjuster.attach(content);
        }
    }

    private boolean isshow = false;

    @Override
    protected void onStart() {
        super.onStart();
        //重新计时
        if (leaveTime != 0) {
            missTime = System.currentTimeMillis() - leaveTime;

        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // app暂停的时候记录时间
        leaveTime = System.currentTimeMillis();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases this activity's ImmersionBar state after the parent's teardown.
        ImmersionBar.with(this).destroy();  //在BaseActivity里销毁
    }


    @Override
    protected void createLoadingView() {
        mViewLoading = new LoadingView(mContext);
    }


    protected Call mCall;

    @Override
    protected void onCancelCall() {
        // Nulling the field after cancelling lets a new call be stored; a call that is already
        // cancelled is left as is.
        if (mCall != null && !mCall.isCanceled()) {
            mCall.cancel();
            mCall = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }
}
