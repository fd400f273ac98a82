/*
 * Measures and clears the app's internal and external cache directories, formats byte counts for
 * display, and saves or loads lists through DataCache by name. getCacheSize sums getFolderSize
 * over both directories and passes the total to formatSize. The external directory is included
 * only when storage reports "mounted". clearCache walks the same directories with deleteDir.
 */
package com.lordavio.game.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

public class CacheUtils {

    /**
     * Recurses into subdirectories and adds file lengths. A non-directory makes listFiles return
     * null, and the resulting exception is caught, so a plain file counts as 0. A failing subtree
     * contributes only what was summed before the failure.
     */
    public static long getFolderSize(File file) {
        long size = 0;
        try {
            File[] listFiles = file.listFiles();
            int i = 0;
            while (i < listFiles.length) {
                long length = listFiles[i].isDirectory() ? size + getFolderSize(listFiles[i]) : size + listFiles[i].length();
                i++;
                size = length;
            }
            return size;
        } catch (Exception e) {
            e.printStackTrace();
            return size;
        }
    }

    /**
     * Steps in units of 1024, rounded half up. Example: 1536 bytes gives "1.50K";
     * anything under 1024 bytes gives "0K".
     */
    public static String formatSize(double d) {
        double d2 = d / 1024.0d;
        if (d2 < 1.0d) {
            return "0K";
        }
        // d and d2 swap roles at each step, each holding the value in the next unit. Example:
        // 3145728 bytes gives d2 = 3072 and d = 3.0, which is not below 1, then 3/1024 is below 1,
        // so the result is "3.00M".
        d = d2 / 1024.0d;
        if (d < 1.0d) {
            return new BigDecimal(Double.toString(d2)).setScale(2, RoundingMode.HALF_UP).toPlainString() + "K";
        }
        d2 = d / 1024.0d;
        if (d2 < 1.0d) {
            return new BigDecimal(Double.toString(d)).setScale(2, RoundingMode.HALF_UP).toPlainString() + "M";
        }
        d = d2 / 1024.0d;
        if (d < 1.0d) {
            return new BigDecimal(Double.toString(d2)).setScale(2, RoundingMode.HALF_UP).toPlainString() + "GB";
        }
        return new BigDecimal(d).setScale(2, RoundingMode.HALF_UP).toPlainString() + "TB";
    }

    public static String getCacheSize(Context context) {
        long folderSize = 0 + getFolderSize(context.getCacheDir());
        // "mounted" is the value of Environment.MEDIA_MOUNTED.
        if (Environment.getExternalStorageState().equals("mounted")) {
            folderSize += getFolderSize(context.getExternalCacheDir());
        }
        return formatSize(folderSize);
    }

    public static void clearCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.getExternalStorageState().equals("mounted")) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /**
     * Deletes depth-first and stops at the first child that cannot be removed, leaving later
     * entries. The directory passed in is deleted too, so clearCache removes the cache directories
     * themselves.
     */
    private static boolean deleteDir(File file) {
        if (file != null && file.isDirectory()) {
            String[] list = file.list();
            for (int i = 0; i < list.length; i++) {
                if (!deleteDir(new File(file, list[i]))) {
                    return false;
                }
            }
        }
        return file.delete();
    }

    /**
     * 列表序列化到缓存目录(DataCache)，元素须可序列化
     */
    public static void saveList(Context context, ArrayList<?> list, String name) {
        DataCache.get(context).put(name, list);
    }

    /**
     * 没有缓存时返回空列表
     */
    @SuppressWarnings("unchecked")
    public static <T> ArrayList<T> readList(Context context, String name) {
        // A missing entry or any stored value that is not an ArrayList yields a new empty list.
        // Element types are not checked, so a mismatch only appears as a ClassCastException when
        // an element is used.
        Object list = DataCache.get(context).getAsObject(name);
        return list instanceof ArrayList ? (ArrayList<T>) list : new ArrayList<T>();
    }
}
