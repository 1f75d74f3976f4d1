/*
 * Holds the string keys for cached user, location, area, address and default plan and category
 * values, and returns the shared CacheDiskUtils disk cache they are stored in.
 */
package com.pridador.app.base.utils.common;

import com.blankj.utilcode.util.CacheDiskUtils;

public class CacheStore {
    public static String userKey = "user";

    public static String locationKey = "location";

    public static String areaKey = "area";

    public static String addressKey="Address";

    public static String defaultPlanIdKey = "defaultplanid";

    public static String defaultCateIdKey = "defaultcateid";

    public static CacheDiskUtils getInstance(){
        return CacheDiskUtils.getInstance();
    }
}
