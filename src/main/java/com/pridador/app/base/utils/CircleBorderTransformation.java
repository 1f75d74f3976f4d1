/*
 * Glide bitmap transformation that crops the centre square of an image, paints it as a filled
 * circle through a bitmap shader, and strokes a coloured ring on top. The constructor converts the
 * border width from dp to pixels using the system display density and prepares the stroke paint
 * once. Every transform call then reuses that paint.
 */
package com.pridador.app.base.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import java.security.MessageDigest;

public class CircleBorderTransformation extends com.bumptech.glide.load.resource.bitmap.BitmapTransformation {

    //边框宽度
    private float borderWidth;
    //边框画笔
    private Paint borderPaint;

    public CircleBorderTransformation(Context ctx, int borderWidth, int borderColor) {

        //dp-->px
        float density = Resources.getSystem().getDisplayMetrics().density;

        // dp to px: a width of 2 on a density-3 screen gives a 6 px stroke.
        this.borderWidth = borderWidth * density;

        borderPaint = new Paint();
        borderPaint.setDither(true);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(this.borderWidth);

    }

    @Override
    protected Bitmap transform(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return cropCircle(pool, toTransform);
    }

    private Bitmap cropCircle(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap source) {
        if (source == null) return null;
        //这里设置了-borderWidth/2，好让边框不会只显示一半
        int size = (int) (Math.min(source.getWidth(), source.getHeight()) - borderWidth/2);
        // Example: a 200×120 source with a 6 px border gives size (int)(120 - 3) = 117, so the
        // square is cut from x = 41, y = 1.
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;
        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
        // A pooled bitmap of the matching size is tried first; a new one is allocated only when
        // the pool returns null.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);

        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The shader maps the centre crop 1:1 onto the result, so the circle drawn next takes its
        // pixels from that crop and leaves the corners transparent.
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        if (borderPaint != null) {
            //这里设置了-borderWidth/2，好让边框不会只显示一半
            canvas.drawCircle(r, r, r-borderWidth/2, borderPaint);
        }
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }
}
