/*
 * Keeps the logged-in user's profile in memory and in the private "USER_DATA" SharedPreferences
 * file. saveUser updates both, while getUser reads preferences only when nothing is cached.
 * Objects are stored by Java serialization: the bytes are mapped to a string as ISO-8859-1 and
 * then URL-encoded, and readUser reverses both steps.
 */
package com.lordavio.game.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.lordavio.game.JDDApplication;
import com.lordavio.game.bean.UserPersonalBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * 保存用户数据
 */

public class UserDataStore {

    private static UserDataStore instance;

    private final static String TAG = UserDataStore.class.getSimpleName();

    public final static Object LOCK = new Object();

    private static final String SHARE_PREFERENCE_KEY_CACHE_USER = "";

    /**
     * Creates the single instance lazily, checking again inside the LOCK block so that concurrent
     * first calls create only one.
     */
    public static UserDataStore getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new UserDataStore();
                }
            }
        }
        return instance;
    }


    private UserPersonalBean cachedUser;

    public void saveUser(UserPersonalBean user) {
        // The memory copy is set before writing, so getUser returns this user even if persisting
        // fails.
        cachedUser = user;
        persist(user, SHARE_PREFERENCE_KEY_CACHE_USER);
    }

    public UserPersonalBean getUser() {
        if (cachedUser == null) {
            // A null result is not cached, so each getUser call retries the read until a user is
            // saved.
            cachedUser = readUser(SHARE_PREFERENCE_KEY_CACHE_USER);
        }
        return cachedUser;
    }

    private UserPersonalBean readUser(String key) {
        UserPersonalBean obj = null;
        SharedPreferences sp = null;
        try {
            sp = JDDApplication.mApp.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
            if (sp != null && sp.contains(key)) {
                String encoded = sp.getString(key, null);
                encoded = URLDecoder.decode(encoded, "UTF-8");
                // ISO-8859-1 maps each char back to one byte, restoring exactly the bytes that
                // serialize wrote.
                ByteArrayInputStream bais = new ByteArrayInputStream(encoded.getBytes("ISO-8859-1"));
                ObjectInputStream ois = new ObjectInputStream(bais);
                obj = (UserPersonalBean) ois.readObject();
                ois.close();
                bais.close();
            }
        } catch (Exception e) {
            // Any decoding, stream or class-mismatch failure is printed and leads to a null
            // return.
            e.printStackTrace();
        }
        return obj;
    }

    protected void persist(UserPersonalBean obj, String key) {
        try {
            SharedPreferences.Editor editor = JDDApplication.mApp.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE).edit();
            editor.putString(key, serialize(obj));
            // commit writes synchronously; any exception is printed and not passed to the caller.
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String serialize(UserPersonalBean obj) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(baos);
        oos.writeObject(obj);
        // ISO-8859-1 turns each byte 0–255 into one char, then URL encoding makes it plain text;
        // for example byte 0xAC becomes '¬', stored as "%C2%AC", and readUser decodes that back to
        // '¬' and then to 0xAC.
        String encoded = URLEncoder.encode(baos.toString("ISO-8859-1"), "UTF-8");
        oos.close();
        baos.close();
        return encoded;
    }

}
