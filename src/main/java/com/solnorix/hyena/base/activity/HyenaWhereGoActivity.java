package com.solnorix.hyena.base.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solnorix.hyena.R;
import com.solnorix.hyena.view.viewgroup.ViewLoading;

/**
 * The activity twin of HyenaWhereGoFragment: a frame layout (bindLayout) with a toolbar and a content
 * area that holds the screen's own layout (getContentLayout), and the loading view over that content.
 */
public abstract class HyenaWhereGoActivity extends HyenaToolbarActivity {
    protected final String TAG = getClass().getSimpleName();

    protected Context mContext;

    /** The content area: the screen's layout, and the loading view while shown. */
    protected ViewGroup viewContent;

    protected ViewLoading mViewLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView();
        initView();
        getData();
    }

    protected abstract int getContentLayout();

    protected abstract void initView();

    public void getData() {
    }

    /** The frame around the content; 0 means the content layout is the whole screen. */
    protected int bindLayout() {
        return 0;
    }

    public void setContentView() {
        if (bindLayout() == 0) {
            setContentView(getContentLayout());
            viewContent = (ViewGroup) findViewById(android.R.id.content);
        } else {
            setContentView(bindLayout());
            viewContent = (ViewGroup) findViewById(R.id.viewContent);
            LayoutInflater.from(this).inflate(getContentLayout(), viewContent, true);
        }
        toolbar = findViewById(R.id.toolbar);
    }

    protected abstract void createLoadingView();

    protected abstract void onCancelCall();

    public boolean showLoading() {
        if (viewContent == null) {
            return false;
        }
        if (mViewLoading == null) {
            createLoadingView();
        }
        if (mViewLoading == null || mViewLoading.getParent() != null) {
            return false;
        }
        viewContent.addView(mViewLoading);
        mViewLoading.onStart();
        mViewLoading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelLoading();
                onCancelCall();
            }
        });
        return true;
    }

    public boolean isLoading() {
        return mViewLoading != null;
    }

    public void cancelLoading() {
        if (viewContent != null && mViewLoading != null) {
            mViewLoading.onStop();
            viewContent.removeView(mViewLoading);
            mViewLoading = null;
        }
    }
}
