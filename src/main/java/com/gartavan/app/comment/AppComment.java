/*
 * Holds the app-wide integer request codes, numbered 1 through 5 with no repeats.
 */
package com.gartavan.app.comment;

/**
 * 全局的
 */
public class AppComment {

    /**
     * Give any new code a value distinct from these.
     */
    public static int REQUESTCODE_GET_SHARE_CALENDAR = 1;
    public static int REQUESTCODE_GET_FRIEND = 2;
    public static int REQUESTCODE_GET_PHOTO = 3;
    public static int REQUESTCODE_GET_TIMEPACKAGE_SORT = 4;
    public static int REQUESTCODE_GET_TIMEPACKAGE_SCHEDULE = 5;
}
