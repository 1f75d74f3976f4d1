/*
 * Recognition screen that passes the app name and true to ActivityAbstractRecog.
 */
package com.gartavan.app.baiduaudio;

import com.gartavan.app.R;

public class ActivityNlu extends ActivityAbstractRecog {

    public ActivityNlu() {
        super(R.string.app_name, true);
    }
}
