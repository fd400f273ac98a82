package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * Stand-in for the QQ SDK's UserInfo: getUserInfo has no QQ host to ask, so the answer (a JSONObject
 * with "nickname" and "figureurl_qq_2") comes only through the listener, which a caller or a test
 * drives (Tencent.getLastListener()) once the session holds an openid and access token.
 */
public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    /** Without a valid session the request fails at once, as it would at the QQ host. */
    public void getUserInfo(IUiListener listener) {
        Tencent.setLastListener(listener);
        if (!token.isSessionValid()) {
            listener.onError(new UiError());
        }
    }
}
