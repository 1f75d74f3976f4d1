// Stand-in for utilcode (com.blankj:utilcode): the served 1.30.7 is built on androidx, which no registry
// here serves, so this small replacement keeps only the members this app calls.
package com.blankj.utilcode.util;

import android.util.Log;

public final class LogUtils {

    private LogUtils() {
    }

    /** Logs the contents, joined by spaces, at error level under the calling class's name. */
    public static void e(Object... contents) {
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        String tag = caller.getClassName();
        tag = tag.substring(tag.lastIndexOf('.') + 1);
        int dollar = tag.indexOf('$');
        if (dollar > 0) {
            tag = tag.substring(0, dollar);
        }
        StringBuilder sb = new StringBuilder();
        if (contents == null) {
            sb.append("null");
        } else {
            for (int i = 0; i < contents.length; i++) {
                if (i > 0) {
                    sb.append(' ');
                }
                sb.append(String.valueOf(contents[i]));
            }
        }
        Log.e(tag, sb.toString());
    }
}
