/*
 * Turns a pass-through message's payload into a UTF-8 string and posts it to MyApp as a Message
 * with what 0. The service overrides no other event.
 */
package com.gartavan.app.push;

import android.content.Context;
import android.os.Message;

import com.gartavan.app.app.MyApp;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTTransmitMessage;

import java.nio.charset.StandardCharsets;

/** Receives the push SDK's events; a pass-through message goes to MyApp as what 0. */
public class PushIntentService extends GTIntentService {

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        byte[] payload = msg.getPayload();
        // With no payload, nothing is posted.
        if (payload == null) {
            return;
        }
        // obtain reuses a pooled Message instead of allocating one.
        Message message = Message.obtain();
        message.what = 0;
        message.obj = new String(payload, StandardCharsets.UTF_8);
        MyApp.getInstance().sendMessage(message);
    }
}
