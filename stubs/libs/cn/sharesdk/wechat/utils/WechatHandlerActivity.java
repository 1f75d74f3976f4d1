// Stand-in for ShareSDK/MobSDK (distributed only through Mob's own repository; sign-in and sharing are
// remote services): only the members this app calls.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Entry activity for requests from the WeChat client. No WeChat client runs here: whoever plays
 * its part starts the activity with the extra "wechat.command" = "getmessage" (WeChat asks the
 * app for a message) or "showmessage" (WeChat shows a message of the app; "wechat.extInfo" is its
 * app-extend info). The request goes to the matching callback, then the activity closes.
 */
public class WechatHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String command = intent.getStringExtra("wechat.command");
        WXMediaMessage message = new WXMediaMessage();
        if ("getmessage".equals(command)) {
            onGetMessageFromWXReq(message);
        } else if ("showmessage".equals(command)) {
            WXAppExtendObject extend = new WXAppExtendObject();
            extend.extInfo = intent.getStringExtra("wechat.extInfo");
            message.mediaObject = extend;
            onShowMessageFromWXReq(message);
        }
        finish();
    }

    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
