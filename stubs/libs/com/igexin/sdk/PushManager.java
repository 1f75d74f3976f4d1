// Stand-in for the Getui push SDK (com.igexin.sdk; distributed only through Getui's own repository, and
// push is a remote service): only the members this app and its push classes use.
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.igexin.sdk.message.GTTransmitMessage;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Keeps the push settings of this install. No push server is reached: the client id is made on
 * the device, and messages come in only through the stand-in's sendLocalMessage, or from the
 * setting push.message (a payload delivered once per application start, when the SDK is up:
 * initialize and registerPushIntentService have both run).
 */
public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private Context context;
    private Class<?> userServiceClass;
    private Context initializedFor;
    private Class<? extends GTIntentService> intentServiceClass;
    private GTIntentService intentService;
    private Class<?> pushActivityClass;
    private Context settingDeliveredTo;
    private int messageCount;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(Context context, Class<?> userServiceClass) {
        this.context = context.getApplicationContext();
        this.userServiceClass = userServiceClass;
        this.initializedFor = this.context;
        reportClientId();
    }

    public synchronized void registerPushIntentService(Context context, Class<? extends GTIntentService> intentServiceClass) {
        this.context = context.getApplicationContext();
        if (intentServiceClass != this.intentServiceClass) {
            this.intentServiceClass = intentServiceClass;
            intentService = null;
        }
        reportClientId();
    }

    /** The activity vendor push channels open; the stand-in has no vendor channel to hand it to. */
    public synchronized void registerPushActivity(Context context, Class activityClass) {
        this.pushActivityClass = activityClass;
    }

    /** The id of this install (32 hex digits), made once and kept in the app's preferences. */
    public String getClientid(Context context) {
        SharedPreferences sp = context.getSharedPreferences("getui_standin", Context.MODE_PRIVATE);
        String cid = sp.getString("clientid", null);
        if (cid == null) {
            cid = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("clientid", cid).commit();
        }
        return cid;
    }

    /**
     * Stand-in only (the test entry in place of a push server): delivers a pass-through message
     * with this payload to the registered GTIntentService's onReceiveMessageData, on the calling
     * thread.
     *
     * @return false when no intent service has been registered or initialize has not run for
     *         this application
     */
    public synchronized boolean sendLocalMessage(Context context, String payload) {
        GTIntentService service = service(context);
        if (service == null || initializedFor != context.getApplicationContext()) {
            return false;
        }
        messageCount++;
        GTTransmitMessage msg = new GTTransmitMessage("task-" + messageCount, "msg-" + messageCount,
                payload.getBytes(StandardCharsets.UTF_8), getClientid(context), context.getPackageName());
        service.onReceiveMessageData(service, msg);
        return true;
    }

    /** As the SDK does once it is up: tells the intent service this install's client id. */
    private void reportClientId() {
        if (initializedFor != context || intentServiceClass == null) {
            return;
        }
        GTIntentService service = service(context);
        service.onReceiveClientId(service, getClientid(context));
        String payload = System.getProperty("push.message");
        if (payload != null && !payload.isEmpty() && settingDeliveredTo != context) {
            settingDeliveredTo = context;
            sendLocalMessage(context, payload);
        }
    }

    private GTIntentService service(Context context) {
        if (intentServiceClass == null) {
            return null;
        }
        Context app = context.getApplicationContext();
        if (intentService == null || intentService.getBaseContext() != app) {
            try {
                intentService = intentServiceClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create " + intentServiceClass, e);
            }
            intentService.attach(app);
        }
        return intentService;
    }
}
