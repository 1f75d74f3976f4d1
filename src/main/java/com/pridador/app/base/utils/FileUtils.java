package com.pridador.app.base.utils;

import java.io.File;
import java.text.DecimalFormat;

/**
 * File size helpers. A missing file counts as 0 bytes.
 */
public class FileUtils {
    public static final int SIZETYPE_B = 1;
    public static final int SIZETYPE_KB = 2;
    public static final int SIZETYPE_MB = 3;
    public static final int SIZETYPE_GB = 4;

    /** The file's size in the largest fitting unit, e.g. "1.5MB" or "300B". */
    public static String getFileSize(String path) {
        long size = new File(path).length();
        DecimalFormat format = new DecimalFormat("#.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return format.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return format.format(size / (1024.0 * 1024)) + "MB";
        }
        return format.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    /**
     * The file's size in the unit sizeType (SIZETYPE_B, _KB, _MB or _GB), rounded to two
     * decimals. An unknown sizeType gives bytes.
     */
    public static double formatFileSize(String path, int sizeType) {
        double size = new File(path).length();
        switch (sizeType) {
            case SIZETYPE_KB:
                size = size / 1024;
                break;
            case SIZETYPE_MB:
                size = size / (1024 * 1024);
                break;
            case SIZETYPE_GB:
                size = size / (1024 * 1024 * 1024);
                break;
            default:
                break;
        }
        return Math.round(size * 100) / 100.0;
    }
}
