/*
 * Chooses the offline-map cache folder and creates it. It uses the app's external files dir if
 * there is one, else the internal files dir, so that gives <files>/amap/.
 */
package com.ixlebex.amap;

import android.content.Context;

import java.io.File;

/**
 * 离线地图工具
 */
public class OffLineMapUtils {
    /**
     * 离线地图缓存目录：有 SD 卡时在应用的外部文件目录下，否则在内部文件目录下，以 "/" 结尾。
     */
    public static String getSdCacheDir(Context context) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, "amap");
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }
}
