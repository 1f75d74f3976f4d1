// Stand-in for the core/uiasr modules of Baidu's speech demo (com.baidu.aip.asrwakeup3, built on Baidu's
// SDK, not published; recognition needs a microphone and a remote service): only the members this
// app calls.
package com.baidu.aip.asrwakeup3.core.util;

import java.io.File;

public class FileUtil {

    /** Creates the directory and its parents; true if it exists afterwards. */
    public static boolean makeDir(String dirPath) {
        File file = new File(dirPath);
        return file.isDirectory() || file.mkdirs();
    }
}
