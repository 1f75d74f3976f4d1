package com.solnorix.hyena.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Fragment base with a lazy lifecycle: the content is built when the fragment's view is created
 * (onCreateViewLazy), and onFragmentStartLazy/onFragmentStopLazy follow resume and pause.
 */
public abstract class HyenaFragment extends Fragment {
    protected Context mContext;

    /** Holds the fragment's layout, and the loading and abnormal views over it. */
    protected ViewGroup viewContent;

    private LayoutInflater inflater;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        viewContent = new FrameLayout(inflater.getContext());
        onCreateViewLazy(savedInstanceState);
        return viewContent;
    }

    protected void onCreateViewLazy(Bundle savedInstanceState) {
    }

    protected void setContentView(int layoutId) {
        inflater.inflate(layoutId, viewContent, true);
    }

    public View findViewById(int id) {
        return viewContent == null ? null : viewContent.findViewById(id);
    }

    @Override
    public void onResume() {
        super.onResume();
        onFragmentStartLazy();
    }

    @Override
    public void onPause() {
        super.onPause();
        onFragmentStopLazy();
    }

    protected void onFragmentStartLazy() {
    }

    protected void onFragmentStopLazy() {
    }
}
