package com.pridador.app.base.utils.common;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

/** The running application, as set up in BaseApplication. */
public class AppUtils {

    public static Application getApp() {
        return Utils.getApp();
    }
}
