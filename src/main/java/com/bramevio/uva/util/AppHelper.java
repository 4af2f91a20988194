/*
 * Chooses a base directory: the external storage root when it is mounted, otherwise the app cache
 * directory.
 */
package com.bramevio.uva.util;

import android.os.Environment;

public class AppHelper {

    /**
     * SD卡已挂载时返回外部存储目录，否则返回应用缓存目录
     */
    public static String getSDCardOrCachePath() {
        // Only the MEDIA_MOUNTED state counts, so any other state falls back to the cache path.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return FileUtils.getCachePath();
    }
}
