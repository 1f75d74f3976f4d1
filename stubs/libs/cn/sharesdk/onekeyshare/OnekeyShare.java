// Stand-in for ShareSDK/MobSDK (distributed only through Mob's own repository; sign-in and sharing are
// remote services): only the members this app calls.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import java.util.HashMap;

import cn.sharesdk.framework.ShareSDK;

/** Share sheet: show records what would be shared in ShareSDK.getShared(). */
public class OnekeyShare {

    private final HashMap<String, Object> values = new HashMap<>();

    public void disableSSOWhenAuthorize() {
        values.put("disableSSO", true);
    }

    public void setTitle(String title) {
        values.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        values.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        values.put("text", text);
    }

    public void setImagePath(String imagePath) {
        values.put("imagePath", imagePath);
    }

    public void setUrl(String url) {
        values.put("url", url);
    }

    public void setComment(String comment) {
        values.put("comment", comment);
    }

    public void setSite(String site) {
        values.put("site", site);
    }

    public void setSiteUrl(String siteUrl) {
        values.put("siteUrl", siteUrl);
    }

    public void show(Context context) {
        HashMap<String, Object> shared = new HashMap<>(values);
        shared.put("platform", "OnekeyShare");
        ShareSDK.record(shared);
    }
}
