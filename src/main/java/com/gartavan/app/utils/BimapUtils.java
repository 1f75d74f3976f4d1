package com.gartavan.app.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * Bitmap helpers.
 */
public class BimapUtils {

    /**
     * Crops the middle square of src to a circle inside a white ring. The result is as wide as
     * the shorter side of src; the ring is a twentieth of that (at least 1 px). The label is not
     * used. src itself is left as it is.
     */
    public static Bitmap getRoundeBitmapWithWhite(String label, Bitmap src) {
        int size = Math.min(src.getWidth(), src.getHeight());
        float radius = size / 2f;
        float border = Math.max(1, size / 20);
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setColor(Color.WHITE);
        canvas.drawCircle(radius, radius, radius, ringPaint);

        // The shader moves the middle square of src to the output's origin.
        BitmapShader shader = new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        matrix.setTranslate(-(src.getWidth() - size) / 2f, -(src.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        Paint imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        imagePaint.setShader(shader);
        canvas.drawCircle(radius, radius, radius - border, imagePaint);
        return output;
    }
}
