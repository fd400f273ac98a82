/*
 * Receives the loading state and the final outcome of each login presenter's flow.
 */
package com.lordavio.game.login;

import com.lordavio.game.bean.TokenRes;

/**
 * 登陆回调接口
 */

public interface LoginCallback {

    void showLoading(String message);

    void onLoginSuccess(TokenRes result);

    void onLoginFailed();
}
