package com.gartavan.app.ui.imschedule.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.gartavan.app.ui.imschedule.enity.MessageInfo;
import com.pridador.app.base.utils.DateUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Turns content handed to the chat screen by another app into input for it.
 */
public class MessageCenter {

    /**
     * Shared text (a "text/" type with EXTRA_TEXT) is posted as a typed message, which the
     * screen turns into a schedule card. Without a type (the screen's own starts) nothing
     * happens.
     */
    public static void handleIncoming(Bundle extras, String type, Context context) {
        if (type == null || !type.startsWith("text/")) {
            return;
        }
        CharSequence text = extras.getCharSequence(Intent.EXTRA_TEXT);
        if (TextUtils.isEmpty(text)) {
            return;
        }
        MessageInfo messageInfo = new MessageInfo();
        messageInfo.setContent(text.toString());
        messageInfo.setFileType("text");
        messageInfo.setType(2);
        messageInfo.setTime(DateUtils.getCurrentTime());
        messageInfo.setSendtime(System.currentTimeMillis());
        EventBus.getDefault().post(messageInfo);
    }
}
