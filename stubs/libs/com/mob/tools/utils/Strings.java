// Stand-in for ShareSDK/MobSDK (distributed only through Mob's own repository; sign-in and sharing are
// remote services): only the members this app calls.
package com.mob.tools.utils;

import com.mob.MobSDK;

public class Strings {

    /** A string resource of the application given to MobSDK.init. */
    public static String getString(int resId) {
        return MobSDK.getContext().getString(resId);
    }
}
