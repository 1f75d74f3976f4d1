/*
 * Base fragment that gives subclasses a Handler created in onCreate, a LoadingView2 as the loading
 * view, and a Retrofit call slot that the parent's cancel hook cancels. It also measures time
 * away: each stop records leaveTime, and the next start sets missTime to the gap since then.
 */
package com.pridador.app.base.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import com.solnorix.hyena.base.fragment.HyenaWhereGoFragment;
import com.pridador.app.base.widget.LoadingView2;

import retrofit2.Call;

public abstract class BaseFragment extends HyenaWhereGoFragment {
    protected Handler mHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler=new Handler();

    }



    //-------------------------------
    protected long leaveTime;

    protected long missTime;
    //-------------------------------

    @Override
    protected void onFragmentStartLazy() {
        super.onFragmentStartLazy();

        // Zero means the fragment has never stopped, so missTime stays 0 on the first start; for
        // example, stopping at 10000 ms and restarting at 13500 ms gives missTime 3500.
        if (leaveTime != 0) {
            missTime = System.currentTimeMillis() - leaveTime;
        }
    }

    @Override
    protected void onFragmentStopLazy() {
        super.onFragmentStopLazy();
        // app暂停的时候记录时间
        leaveTime = System.currentTimeMillis();
    }

    @Override
    protected void createLoadingView() {
          mViewLoading = new LoadingView2( mContext);
    }

    protected Call mCall;

    @Override
    protected void onCancelCall() {
        // Clearing the field after cancelling leaves room for the next call; an already-cancelled
        // call is left in place.
        if (mCall != null && !mCall.isCanceled()) {
            mCall.cancel();
            mCall = null;
        }
    }

    public int getColor_(int resouseID) {
        int color;
        // Context.getColor exists only from API 23 (M), so older releases go through the Resources
        // lookup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            color = mContext.getColor(resouseID);
        } else {
            color = mContext.getResources().getColor(resouseID);
        }
        return color;
    }

}
