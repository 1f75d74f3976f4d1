// Stand-in for zxinglibrary (com.github.yuzhiqiang1993:zxing, not served by any registry here): only
// the members this app calls. A camera is a device, so nothing is scanned here.
package com.yzq.zxinglibrary.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Returns, as the result extra "codedContent", the text a scan would have read: the intent
 * extra "capture.text" or else the system property "capture.text". With neither, the scan is
 * cancelled.
 */
public class CaptureActivity extends Activity {

    public static final String KEY_CAPTURE_TEXT = "capture.text";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = getIntent().getStringExtra(KEY_CAPTURE_TEXT);
        if (text == null) {
            text = System.getProperty(KEY_CAPTURE_TEXT);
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
}
