// Stand-in for CoolRefreshView (not served by any registry here): only the members this app calls.
package com.shizhefei.view.coolrefreshview.header;

import android.content.Context;
import android.support.v4.widget.CircularProgressDrawable;
import android.view.View;

/**
 * The spinning ring shown while refreshing (drawn by the support library's CircularProgressDrawable).
 */
public class MaterialProgressDrawable extends CircularProgressDrawable {

    public MaterialProgressDrawable(Context context, View parent) {
        super(context);
        setStyle(DEFAULT);
    }
}
