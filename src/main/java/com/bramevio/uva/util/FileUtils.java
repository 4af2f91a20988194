/*
 * Provides file path helpers built on the application context from App.
 */
package com.bramevio.uva.util;

import com.bramevio.uva.common.App;

import java.io.File;

public class FileUtils {

    /**
     * 应用的缓存目录
     */
    public static String getCachePath() {
        return App.getContext().getCacheDir().getAbsolutePath();
    }

    public static void makeDirIfNotExist(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            // mkdirs also creates any missing parent directories.
            dir.mkdirs();
        }
    }
}
