// Stand-in for ShareSDK/MobSDK (distributed only through Mob's own repository; sign-in and sharing are
// remote services): only the members this app calls.
package cn.sharesdk.framework;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.UUID;

/**
 * A sign-in and share platform. Signing in takes the identity from system properties in place of
 * the platform's server: wechat.unionid (default "wx-test-user"), wechat.openid and
 * wechat.nickname (default: the unionid), wechat.icon (default ""), wechat.gender (default none)
 * and wechat.token (default: a new random token each sign-in). The listener is called at once,
 * on the calling thread.
 */
public abstract class Platform {

    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;
    public static final int SHARE_WEBPAGE = 4;

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    public abstract String getName();

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** No platform client runs here, so there is no single sign-on to turn off. */
    public void SSOSetting(boolean disable) {
    }

    public PlatformDb getDb() {
        return db;
    }

    public boolean isAuthValid() {
        return db.getToken() != null;
    }

    public void removeAccount(boolean removeCookie) {
        db.clear();
    }

    public void authorize() {
        signIn();
        if (listener != null) {
            listener.onComplete(this, ACTION_AUTHORIZING, new HashMap<String, Object>());
        }
    }

    /** Signs in when needed, then answers with the user's information. */
    public void showUser(String account) {
        if (!isAuthValid()) {
            signIn();
        }
        HashMap<String, Object> res = new HashMap<>();
        res.put("unionid", db.get("unionid"));
        res.put("openid", db.get("openid"));
        res.put("nickname", db.get("nickname"));
        res.put("headimgurl", db.get("icon"));
        if (listener != null) {
            listener.onComplete(this, ACTION_USER_INFOR, res);
        }
    }

    /** Records the share in ShareSDK.getShared() and answers as a completed share. */
    public void share(ShareParams params) {
        HashMap<String, Object> shared = new HashMap<>(params.values);
        shared.put("platform", getName());
        ShareSDK.record(shared);
        if (listener != null) {
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        }
    }

    private void signIn() {
        String unionid = System.getProperty("wechat.unionid", "wx-test-user");
        String openid = System.getProperty("wechat.openid", unionid);
        db.put("unionid", unionid);
        db.put("openid", openid);
        db.put("userID", openid);
        db.put("nickname", System.getProperty("wechat.nickname", unionid));
        db.put("icon", System.getProperty("wechat.icon", ""));
        db.put("gender", System.getProperty("wechat.gender"));
        db.put("token", System.getProperty("wechat.token", UUID.randomUUID().toString().replace("-", "")));
    }

    public static class ShareParams {

        final HashMap<String, Object> values = new HashMap<>();

        public void setShareType(int shareType) {
            values.put("shareType", shareType);
        }

        public void setText(String text) {
            values.put("text", text);
        }

        public void setUrl(String url) {
            values.put("url", url);
        }

        public void setTitle(String title) {
            values.put("title", title);
        }

        public void setImageUrl(String imageUrl) {
            values.put("imageUrl", imageUrl);
        }

        public void setImageData(Bitmap imageData) {
            values.put("imageData", imageData);
        }

        public void setWxMiniProgramType(int type) {
            values.put("wxMiniProgramType", type);
        }

        public void setWxUserName(String userName) {
            values.put("wxUserName", userName);
        }

        public void setWxPath(String path) {
            values.put("wxPath", path);
        }

        public void setWxWithShareTicket(boolean withShareTicket) {
            values.put("wxWithShareTicket", withShareTicket);
        }
    }
}
