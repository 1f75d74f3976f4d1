/*
 * Checks the server's Version against the installed versionCode and, on request, fetches and
 * installs the new package. showDownloadDialog must run on a thread that can show a dialog. It
 * starts a worker thread for the download, and that thread posts every progress step, the success
 * path and the failure path through one main-looper Handler. This way the dialog and the install
 * intent are touched only on the main thread, and installing happens only after download returns
 * without throwing.
 */
package com.gartavan.app.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.gartavan.app.ui.setting.bean.Version;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Compares the server's version info with this app's version code, and downloads and opens the
 * new package.
 */
public class UpdateManager {
    /** Authority of the FileProvider declared in the manifest. */
    private static final String FILE_PROVIDER_AUTHORITY = "com.chatui.fileprovider";

    private Context mContext;
    private Version mVersion;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public UpdateManager(Context context, Version version) {
        this.mContext = context;
        this.mVersion = version;
    }

    /** True when the server's lastVersion is newer than this app's version code. */
    public boolean checkUpdate() {
        // Example: lastVersion 12 against versionCode 11 is true, 11 against 11 false; if the
        // package lookup fails the code reads 0 and any positive lastVersion counts as newer.
        return mVersion.lastVersion > getVersionCode();
    }

    /** True when this app's version code is below minVersion, so the update is required. */
    public boolean checkMinVersion() {
        // Example: minVersion 10 with versionCode 9 forces the update, with versionCode 10 it does
        // not.
        return getVersionCode() < mVersion.minVersion;
    }

    /**
     * Downloads updateUrl into the app's download folder while a progress dialog shows the
     * percentage, then hands the file to the package installer. A failed download closes the
     * dialog with a toast.
     */
    public void showDownloadDialog() {
        final ProgressDialog dialog = new ProgressDialog(mContext);
        dialog.setTitle("正在更新");
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMax(100);
        // Back presses cannot close the dialog; only the success or failure posts below dismiss
        // it.
        dialog.setCancelable(false);
        dialog.show();
        // The fixed name means each download overwrites the previous update.apk, since
        // FileOutputStream truncates an existing file.
        final File apk = new File(mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update.apk");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    download(apk, dialog);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            installApk(apk);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }

    private void download(File apk, final ProgressDialog dialog) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(mVersion.updateUrl).openConnection();
        try {
            // getContentLength is -1 when the server sends no length; the copy still runs, but the
            // bar stays at 0.
            int length = connection.getContentLength();
            InputStream input = connection.getInputStream();
            OutputStream output = new FileOutputStream(apk);
            try {
                byte[] buffer = new byte[8192];
                long done = 0;
                int count;
                while ((count = input.read(buffer)) != -1) {
                    output.write(buffer, 0, count);
                    done += count;
                    if (length > 0) {
                        // done is a long, so done * 100 cannot overflow; example: 5,000,000 of
                        // 20,000,000 bytes gives 25.
                        final int percent = (int) (done * 100 / length);
                        // One post per chunk read, each at most 8192 bytes.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                dialog.setProgress(percent);
                            }
                        });
                    }
                }
            } finally {
                output.close();
                input.close();
            }
        } finally {
            // The outer finally disconnects even when opening the input stream or the file throws.
            connection.disconnect();
        }
    }

    private void installApk(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the intent start from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(mContext, FILE_PROVIDER_AUTHORITY, apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        mContext.startActivity(intent);
    }

    private int getVersionCode() {
        try {
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
