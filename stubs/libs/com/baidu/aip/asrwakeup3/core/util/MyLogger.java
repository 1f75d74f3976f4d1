// Stand-in for the core/uiasr modules of Baidu's speech demo (com.baidu.aip.asrwakeup3, built on Baidu's
// SDK, not published; recognition needs a microphone and a remote service): only the members this
// app calls.
package com.baidu.aip.asrwakeup3.core.util;

import android.util.Log;

public class MyLogger {

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }
}
