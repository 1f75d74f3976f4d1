package com.solnorix.hyena.view.viewgroup;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A loading view: the subclass inflates its layout into this view in bingLayout(), called once by
 * the constructor; onStart/onStop run when it is shown and removed.
 */
public abstract class ViewLoading extends FrameLayout {

    public ViewLoading(Context context) {
        super(context);
        bingLayout();
    }

    public abstract void bingLayout();

    public abstract void onStart();

    public abstract void onStop();
}
