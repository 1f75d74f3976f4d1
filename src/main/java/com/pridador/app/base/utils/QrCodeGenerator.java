/*
 * Encodes a string as a QR code with ZXing, converts the bit matrix into an ARGB bitmap of the
 * requested size, and shows it in an ImageView. When a logo is given, it is scaled and drawn over
 * the centre of the code. Empty input returns without touching the view, and an encoding error is
 * only printed.
 */
package com.pridador.app.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.ImageView;

import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;

import java.util.Hashtable;

public class QrCodeGenerator {

    /**
     * 生成二维码
     *
     * @param qrCodeUrl 源数据
     * @param imageView 需要显示的view
     * @param mWidth    显示的宽
     * @param mheight   显示的高
     * @param logo      LOGO图片
     */
    public static void showQrCode(Context context,String qrCodeUrl, ImageView imageView,
                                  int mWidth, int mheight, Bitmap logo) {

        Bitmap starrTreka;
        try {

            // Null or empty text returns early, so the view keeps whatever image it already had.
            if (qrCodeUrl == null || "".equals(qrCodeUrl) || qrCodeUrl.length() < 1) {
                return;
            }
            Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();

            // The UTF-8 hint makes non-ASCII text be encoded as UTF-8 bytes in the code.
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");

            com.google.zxing.common.BitMatrix bitMatrix = new com.google.zxing.qrcode.QRCodeWriter().encode(qrCodeUrl, com.google.zxing.BarcodeFormat.QR_CODE, mWidth, mheight, hst);

            int[] pixels = new int[mWidth * mheight];

            // Row-major fill: cell (x, y) goes to index y * mWidth + x, with set cells black and
            // the rest white; with mWidth 300, cell (5, 2) lands at index 605.
            for (int y = 0; y < mheight; y++) {

                for (int x = 0; x < mWidth; x++) {

                    if (bitMatrix.get(x, y)) {
                        pixels[y * mWidth + x] = 0xff000000;
                    } else {
                        pixels[y * mWidth + x] = 0xffffffff;
                    }
                }
            }

            starrTreka = Bitmap.createBitmap(mWidth, mheight, Bitmap.Config.ARGB_8888);

            // A stride of mWidth matches the row-major layout of the pixels array.
            starrTreka.setPixels(pixels, 0, mWidth, 0, 0, mWidth, mheight);

            /**
             * 判断是否有LOGO
             */
            if (logo != null) {
                starrTreka = overlayCenter(starrTreka, logo);
                imageView.setImageBitmap(starrTreka);
            } else {
                imageView.setImageBitmap(starrTreka);
            }

        } catch (WriterException e1) {

            e1.printStackTrace();

        }
    }

    /**
     * 向Bitmap中间添加logo图片--水印
     */
    private static Bitmap overlayCenter(Bitmap source, Bitmap overlay) {
        /**
         * bitmap 不能为null 空,不然会报错
         */
        if (source == null) {
            return null;
        }

        if (source == null || overlay == null) {
            return source;
        }

        int srcWidth = source.getWidth();
        int srcHeight = source.getHeight();
        int overlayWidth = overlay.getWidth();
        int overlayHeight = overlay.getHeight();

        // A zero-size code yields null; a zero-size logo returns the code unchanged.
        if (srcWidth == 0 || srcHeight == 0) {
            return null;
        }
        if (overlayWidth == 0 || overlayHeight == 0) {
            return source;
        }
        // The logo is scaled to one fifth of the code's width: a 500 px code with a 250 px logo
        // gives scaleSize 0.4, so the logo is drawn 100 px wide.
        float scaleSize = 1.0f * srcWidth / 5 / overlayWidth;
        Bitmap bmp = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(bmp);
            canvas.drawBitmap(source, 0, 0, null);
            // Scaling about the centre and then drawing the logo at its unscaled centred offset
            // keeps the logo centred after it is shrunk.
            canvas.scale(scaleSize, scaleSize, srcWidth / 2, srcHeight / 2);
            canvas.drawBitmap(overlay, (srcWidth - overlayWidth) / 2, (srcHeight - overlayHeight) / 2, null);
            canvas.save();
            canvas.restore();
        } catch (Exception e) {
            // Any drawing failure makes the result null, and that null is what showQrCode then
            // hands to setImageBitmap.
            bmp = null;
            e.getStackTrace();
        }
        return bmp;
    }
}
