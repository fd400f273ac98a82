/*
 * Writes a bitmap as a JPEG file named after the given name into the app's pictures folder,
 * falling back to internal files, and returns the path or null.
 */
package com.lordavio.game.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import com.lordavio.game.JDDApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageSaver {

    /**
     * 保存为jpg，返回文件路径；bitmap为空或写入失败返回null
     */
    public static String saveBitmap(String name, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File dir = JDDApplication.mApp.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Null when external storage is not available, so the app's internal files directory is
        // used instead.
        if (dir == null) {
            dir = JDDApplication.mApp.getFilesDir();
        }
        dir.mkdirs();
        // A file with the same name is overwritten.
        File file = new File(dir, name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
