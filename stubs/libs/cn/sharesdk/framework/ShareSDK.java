// Stand-in for ShareSDK/MobSDK (distributed only through Mob's own repository; sign-in and sharing are
// remote services): only the members this app calls.
package cn.sharesdk.framework;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDK {

    private static final HashMap<String, Platform> PLATFORMS = new HashMap<>();
    private static final List<HashMap<String, Object>> SHARED = new ArrayList<>();

    /** One instance a platform name; null for a platform this app does not use. */
    public static synchronized Platform getPlatform(String name) {
        Platform platform = PLATFORMS.get(name);
        if (platform == null && Wechat.NAME.equals(name)) {
            platform = new Wechat();
            PLATFORMS.put(name, platform);
        }
        return platform;
    }

    /**
     * Stand-in only (for tests): what was shared so far, oldest first, one map a share with the
     * share's fields and its "platform".
     */
    public static synchronized List<HashMap<String, Object>> getShared() {
        return new ArrayList<>(SHARED);
    }

    /** Stand-in only: records a share and prints it, as the platform's app would show it. */
    public static synchronized void record(HashMap<String, Object> share) {
        SHARED.add(share);
        HashMap<String, Object> shown = new HashMap<>(share);
        shown.remove("imageData");
        System.out.println("shared: " + shown);
    }
}
