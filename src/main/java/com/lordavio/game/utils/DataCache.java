/*
 * Cache that stores each key as one file of Java serialization in the app cache directory. get
 * creates the folder on each call, and put and getAsObject map a key to its file.
 */
package com.lordavio.game.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 对象缓存：每个key一个文件，放在缓存目录
 */
public class DataCache {
    private final File dir;

    private DataCache(File dir) {
        this.dir = dir;
    }

    public static DataCache get(Context context) {
        File dir = new File(context.getCacheDir(), "DataCache");
        dir.mkdirs();
        return new DataCache(dir);
    }

    private File file(String key) {
        // The file name is the key's hashCode, so distinct keys with equal hashes share one file;
        // a null key throws.
        return new File(dir, String.valueOf(key.hashCode()));
    }

    public void put(String key, Serializable value) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeObject(value);
        } catch (Exception e) {
            e.printStackTrace();
            // On a write failure, the partial file is deleted so a later read returns null instead
            // of a broken object.
            file(key).delete();
        }
    }

    /**
     * 没有缓存或读取失败返回null
     */
    public Object getAsObject(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
