/*
 * Process-wide singleton that holds the chat input field through a weak reference, so the
 * reference alone does not keep a closed screen's views alive; the instance is created lazily
 * under the class lock.
 */
package com.gartavan.app.ui.imschedule.util;

import android.content.Context;
import android.widget.EditText;

import java.lang.ref.WeakReference;

/**
 * Holds the chat screen's input field for the input panel's items.
 */
public class GlobalOnItemClickManagerUtils {

    private static GlobalOnItemClickManagerUtils instance;
    /**
     * Each attach replaces it, and get() returns null once the field has been garbage collected.
     */
    private WeakReference<EditText> mEditTextRef;

    public static GlobalOnItemClickManagerUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (GlobalOnItemClickManagerUtils.class) {
                if (instance == null) {
                    instance = new GlobalOnItemClickManagerUtils();
                }
            }
        }
        return instance;
    }

    public void attachToEditText(EditText editText) {
        mEditTextRef = new WeakReference<>(editText);
    }
}
