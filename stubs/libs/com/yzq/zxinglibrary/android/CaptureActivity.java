// Stand-in for zxinglibrary (com.github.yuzhiqiang1993:zxing, not served by any registry here): only
// the members this app calls. A camera is a device, so the picture it would see is an image file.
package com.yzq.zxinglibrary.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Returns, as the result extra "codedContent", what a scan would have read. The camera's picture
 * is the image file named by the intent extra or system property "capture.image"; its QR code is
 * decoded with zxing. Without an image, the text of the extra or property "capture.text" is
 * returned as read. With neither, or an image without a readable code, the scan is cancelled.
 */
public class CaptureActivity extends Activity {

    public static final String KEY_CAPTURE_IMAGE = "capture.image";
    public static final String KEY_CAPTURE_TEXT = "capture.text";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text;
        String image = setting(KEY_CAPTURE_IMAGE);
        if (image != null) {
            text = decode(image);
            if (text == null) {
                Toast.makeText(this, "未识别到二维码", Toast.LENGTH_SHORT).show();
            }
        } else {
            text = setting(KEY_CAPTURE_TEXT);
        }
        if (text == null) {
            setResult(RESULT_CANCELED);
        } else {
            Intent data = new Intent();
            data.putExtra("codedContent", text);
            setResult(RESULT_OK, data);
        }
        finish();
    }

    private String setting(String key) {
        String value = getIntent().getStringExtra(key);
        return value != null ? value : System.getProperty(key);
    }

    /** The text of the QR code in the image file, or null when there is none. */
    static String decode(String path) {
        Bitmap bitmap;
        try (InputStream in = new FileInputStream(path)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new HashMap<>();
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        // A camera reads frame after frame; here a code that zxing's finder misses is read again as a
        // picture of the code alone (a saved code), which it always reads.
        for (int attempt = 0; attempt < 2; attempt++) {
            if (attempt == 1) {
                hints.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
            }
            try {
                return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                        new RGBLuminanceSource(width, height, pixels))), hints).getText();
            } catch (ReaderException e) {
                // tried again below, or none is found
            }
        }
        return null;
    }
}
