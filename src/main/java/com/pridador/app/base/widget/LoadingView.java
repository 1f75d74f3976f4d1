/*
 * Supplies the loading indicator for ViewLoading: a progress bar and message text inflated into
 * this view, shown by onStart and hidden by onStop.
 */
package com.pridador.app.base.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solnorix.hyena.view.viewgroup.ViewLoading;
import com.pridador.app.base.R;

public class LoadingView extends ViewLoading {
    private ProgressBar progressBar;
    private TextView messageView;

    public   Context mContext;

    public LoadingView(Context context) {
        super(context);
        this.mContext=context;
    }
    @Override
    public void bingLayout() {
        // With this view as root, the layout is attached directly, so the returned view is this
        // view itself; onStart and onStop depend on these lookups having run.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_custom_baseload, this);
        progressBar = (ProgressBar) view.findViewById(R.id.pb1);
        messageView = (TextView) view.findViewById(R.id.pb_msg);
    }

    @Override
    public void onStart() {
        progressBar.setVisibility(View.VISIBLE);
        messageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStop() {
        progressBar.setVisibility(View.GONE);
        messageView.setVisibility(View.GONE);
    }
}
