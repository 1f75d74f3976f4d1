// Stand-in for the core/uiasr modules of Baidu's speech demo (com.baidu.aip.asrwakeup3, built on Baidu's
// SDK, not published; recognition needs a microphone and a remote service): only the members this
// app calls.
package com.baidu.aip.asrwakeup3.core.mini;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;

import java.io.File;
import java.util.Map;

/**
 * Looks for the common setup faults: missing record-audio or internet permission, and an
 * "outfile" whose directory does not exist. The report is posted to the handler as what 100 with
 * this object.
 */
public class AutoCheck {

    private final Context context;
    private final Handler handler;
    private final boolean enableOffline;
    private final StringBuilder errors = new StringBuilder();

    public AutoCheck(Context context, Handler handler, boolean enableOffline) {
        this.context = context;
        this.handler = handler;
        this.enableOffline = enableOffline;
    }

    public void checkAsr(Map<String, Object> params) {
        synchronized (this) {
            errors.setLength(0);
            check(Manifest.permission.RECORD_AUDIO);
            if (!enableOffline) {
                check(Manifest.permission.INTERNET);
            }
            Object outfile = params.get("outfile");
            if (outfile != null) {
                File dir = new File(outfile.toString()).getParentFile();
                if (dir == null || !dir.isDirectory()) {
                    errors.append("outfile 的目录不存在：").append(dir).append('\n');
                }
            }
        }
        handler.sendMessage(handler.obtainMessage(100, this));
    }

    private void check(String permission) {
        if (context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            errors.append("缺少权限：").append(permission).append('\n');
        }
    }

    public String obtainErrorMessage() {
        return errors.length() == 0 ? "自动检测：没有发现问题" : errors.toString();
    }
}
