/*
 * Puts text on the system clipboard as a plain-text clip labelled "text", replacing the current
 * primary clip; the application context comes from AppUtils.
 */
package com.pridador.app.base.utils.common;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 复制到粘贴板
 */
public final class ClipboardUtils {

    public static void copyToClipboard(CharSequence text) {
        ClipboardManager clipboardManager = (ClipboardManager) AppUtils.getApp().
                getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("text", text);
        clipboardManager.setPrimaryClip(clipData);
    }
}
