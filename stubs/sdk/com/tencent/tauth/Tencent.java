package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;
import com.tencent.connect.common.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the QQ SDK's Tencent. There is no QQ app or host here: login and shareToQQ complete
 * only through their IUiListener, which a caller or a test drives (getLastListener()). The session is
 * the openid and access token the caller stores after a login answer.
 */
public class Tencent {
    private static Tencent instance;
    private static IUiListener lastListener;
    private static Bundle lastShareParams;
    private final QQToken token = new QQToken();

    /** One instance, so every caller sees the same session. */
    public static synchronized Tencent createInstance(String appId, Context context) {
        if (instance == null) {
            instance = new Tencent();
        }
        return instance;
    }

    /** The listener of the last login, user-info or share call. */
    public static IUiListener getLastListener() {
        return lastListener;
    }

    public static void setLastListener(IUiListener listener) {
        lastListener = listener;
    }

    /** The params of the last shareToQQ call. */
    public static Bundle getLastShareParams() {
        return lastShareParams;
    }

    public boolean isSessionValid() {
        return token.isSessionValid();
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        lastListener = listener;
    }

    public void logout(Context context) {
        token.setOpenId(null);
        token.setAccessToken(null, null);
    }

    public String getOpenId() {
        return token.getOpenId();
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public QQToken getQQToken() {
        return token;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        lastShareParams = params;
        lastListener = listener;
    }

    /** Hands the answer of a QQ request to listener: the JSON in extra "key_response" to onComplete, else onCancel. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (data == null || (requestCode != Constants.REQUEST_LOGIN && requestCode != Constants.REQUEST_QQ_SHARE
                && requestCode != Constants.REQUEST_QZONE_SHARE)) {
            return false;
        }
        String response = data.getStringExtra("key_response");
        if (resultCode == Activity.RESULT_OK && response != null) {
            try {
                listener.onComplete(new JSONObject(response));
            } catch (JSONException e) {
                listener.onError(new UiError());
            }
        } else {
            listener.onCancel();
        }
        return true;
    }
}
