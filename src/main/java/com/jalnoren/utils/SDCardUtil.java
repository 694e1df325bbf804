/*
 * Helpers for external storage: the root path with a trailing slash, a directory check and
 * recursive directory creation.
 */
package com.jalnoren.utils;

import android.os.Environment;

import java.io.File;

public class SDCardUtil {
    /**
     * 外部存储根目录，以"/"结尾
     */
    public static String getSDPATH() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
    }

    public static boolean checkDirExist(String path) {
        return new File(path).isDirectory();
    }

    public static File createDir2SDCard(String path) {
        File dir = new File(path);
        // The result of mkdirs is ignored, so the returned File may not exist; checkDirExist can
        // confirm it.
        dir.mkdirs();
        return dir;
    }
}
