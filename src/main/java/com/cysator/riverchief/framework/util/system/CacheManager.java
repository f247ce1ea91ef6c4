/*
 * Singleton that measures and clears the app's internal and external cache directories plus an
 * optional directory given by the caller, leaving the file walking to FileUtils. cacheDirs builds
 * the list on each call from AppContext, so with no context only the extra directory is used.
 * formatSize turns the summed byte count into a short display string.
 */
package com.cysator.riverchief.framework.util.system;

import android.content.Context;

import com.cysator.riverchief.framework.app.AppContext;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用缓存：内部缓存目录、外部缓存目录，以及调用方指定的目录
 */
public class CacheManager {

    private static volatile CacheManager instance;

    private CacheManager() {
    }

    /**
     * Double-checked locking; the volatile field makes the constructed instance visible to other
     * threads.
     */
    public static CacheManager getInstance() {
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager();
                }
            }
        }
        return instance;
    }

    private List<File> cacheDirs(String extraDir) {
        List<File> dirs = new ArrayList<>();
        Context context = AppContext.getContext();
        if (context != null) {
            dirs.add(context.getCacheDir());
            // The external cache directory can be null, so it is added only when present.
            File externalCache = context.getExternalCacheDir();
            if (externalCache != null) {
                dirs.add(externalCache);
            }
        }
        if (extraDir != null && !extraDir.isEmpty()) {
            dirs.add(new File(extraDir));
        }
        return dirs;
    }

    /**
     * @param extraDir 另外计入缓存的目录
     * @return 缓存大小，如 "0B"、"512B"、"12.5KB"、"1.2MB"
     */
    public String getCacheSize(String extraDir) {
        long size = 0;
        for (File dir : cacheDirs(extraDir)) {
            size += FileUtils.getInstance().sizeOf(dir);
        }
        return formatSize(size);
    }

    /**
     * 清空各缓存目录的内容
     */
    public void clearCache(String extraDir) {
        for (File dir : cacheDirs(extraDir)) {
            FileUtils.getInstance().clearDirectory(dir);
        }
    }

    public static String formatSize(long bytes) {
        // Counts below 1024 are shown as whole bytes, e.g. 512 gives "512B".
        if (bytes < 1024) {
            return bytes + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        BigDecimal value = BigDecimal.valueOf(bytes);
        BigDecimal step = BigDecimal.valueOf(1024);
        int unit = -1;
        // Divides by 1024 until the value is below 1024 or the unit reaches TB; e.g. 1,300,000
        // bytes becomes 1269.53 KB, then 1.2398 MB.
        while (value.compareTo(step) >= 0 && unit < units.length - 1) {
            value = value.divide(step, 10, RoundingMode.HALF_UP);
            unit++;
        }
        // Rounds to two decimals and drops trailing zeros, e.g. 1536 bytes gives "1.5KB";
        // toPlainString turns 1000 KB into "1000KB" instead of "1E+3KB".
        return value.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString() + units[unit];
    }
}
