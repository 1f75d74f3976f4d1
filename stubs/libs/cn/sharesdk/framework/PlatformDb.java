// Stand-in for ShareSDK/MobSDK (distributed only through Mob's own repository; sign-in and sharing are
// remote services): only the members this app calls.
package cn.sharesdk.framework;

import java.util.HashMap;

/** The signed-in account of a platform: its identity values by key. */
public class PlatformDb {

    private final HashMap<String, String> values = new HashMap<>();

    public String get(String key) {
        return values.get(key);
    }

    void put(String key, String value) {
        values.put(key, value);
    }

    void clear() {
        values.clear();
    }

    public String getUserId() {
        return get("userID");
    }

    public String getUserName() {
        return get("nickname");
    }

    public String getToken() {
        return get("token");
    }

    public String getUserIcon() {
        return get("icon");
    }

    public String getUserGender() {
        return get("gender");
    }
}
