/*
 * Turns a JSON response body into an object of the type argument with Gson, optionally first
 * pulling a named field out of the top-level object.
 */
package com.lordavio.game.net.retrofit.json;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.lordavio.game.utils.LogUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonConvert<T> extends AbsConvert<T> {

    private String dataName = null;   //数据名称

    @Override
    public T parseData(String body) {
        T data = null;
        try {
            // Reads T from the runtime class's generic superclass, so a subclass that fixes the
            // type argument supplies the target type.
            Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            Gson gson = new Gson();
            if (TextUtils.isEmpty(dataName)) {
                data = gson.fromJson(body, type);
            } else {
                // With a dataName set, only that field's string is parsed; a missing field throws
                // JSONException, and the method then returns null.
                JSONObject jsonObject = new JSONObject(body);
                String body_string = jsonObject.getString(dataName);
                data = gson.fromJson(body_string, type);
            }
            LogUtils.logInfo("responseJson",String.valueOf(data));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    public void setDataName(String dataName) {
        this.dataName = dataName;
    }
}
