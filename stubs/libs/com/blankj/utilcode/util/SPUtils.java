// Stand-in for utilcode (com.blankj:utilcode): the served 1.30.7 is built on androidx, which no registry
// here serves, so this small replacement keeps only the members this app calls.
package com.blankj.utilcode.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/** One instance per SharedPreferences file name (of the current application). */
public final class SPUtils {

    private static final Map<String, SPUtils> INSTANCES = new HashMap<>();

    private final Context app;
    private final SharedPreferences sp;

    private SPUtils(String spName) {
        app = Utils.getApp();
        sp = app.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public static synchronized SPUtils getInstance(String spName) {
        SPUtils instance = INSTANCES.get(spName);
        if (instance == null || instance.app != Utils.getApp()) {
            instance = new SPUtils(spName);
            INSTANCES.put(spName, instance);
        }
        return instance;
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void put(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public long getLong(String key, long defaultValue) {
        return sp.getLong(key, defaultValue);
    }
}
