// Stand-in for utilcode (com.blankj:utilcode): the served 1.30.7 is built on androidx, which no registry
// here serves, so this small replacement keeps only the members this app calls.
package com.blankj.utilcode.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Disk cache of Serializable values: one file a key in the directory "cacheUtils" under the
 * application's cache directory. There is one instance (renewed only if that directory changes).
 */
public final class CacheDiskUtils {

    private static CacheDiskUtils sInstance;

    private final File dir;

    private CacheDiskUtils(File dir) {
        this.dir = dir;
    }

    public static synchronized CacheDiskUtils getInstance() {
        File dir = new File(Utils.getApp().getCacheDir(), "cacheUtils");
        if (sInstance == null || !sInstance.dir.equals(dir)) {
            sInstance = new CacheDiskUtils(dir);
        }
        return sInstance;
    }

    private File fileOf(String key) {
        return new File(dir, "cdu_" + EncryptUtils.encryptMD5ToString(key, null));
    }

    public synchronized void put(String key, Serializable value) {
        if (value == null) {
            remove(key);
            return;
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return;
        }
        File tmp = new File(dir, fileOf(key).getName() + ".tmp");
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(tmp))) {
            out.writeObject(value);
        } catch (IOException e) {
            tmp.delete();
            e.printStackTrace();
            return;
        }
        File target = fileOf(key);
        target.delete();
        tmp.renameTo(target);
    }

    public synchronized Object getSerializable(String key) {
        return getSerializable(key, null);
    }

    /** The stored value, or defaultValue when there is none or it cannot be read back. */
    public synchronized Object getSerializable(String key, Object defaultValue) {
        File file = fileOf(key);
        if (!file.isFile()) {
            return defaultValue;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    public synchronized boolean remove(String key) {
        File file = fileOf(key);
        return !file.exists() || file.delete();
    }

    public synchronized boolean clear() {
        File[] files = dir.listFiles();
        boolean ok = true;
        if (files != null) {
            for (File file : files) {
                ok &= file.delete();
            }
        }
        return ok;
    }

    /** Total bytes of the cached files. */
    public synchronized long getCacheSize() {
        long size = 0;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                size += file.length();
            }
        }
        return size;
    }
}
