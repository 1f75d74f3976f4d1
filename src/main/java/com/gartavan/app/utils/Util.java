package com.gartavan.app.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Small shared helpers.
 */
public class Util {

    /**
     * The bitmap as PNG bytes (used as a share thumbnail). With needRecycle the bitmap is recycled
     * afterwards, so the caller must not use it again.
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
