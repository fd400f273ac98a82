/*
 * Classifies a login name as a mobile number by delegating to ToastManager.isMobileNumber.
 */
package com.lordavio.game.jscp;

import com.lordavio.game.utils.ToastManager;

public class LoginTypeChecker {

    /**
     * 用户名是否是手机号账号
     */
    public static boolean isMobileAccount(String userName) {
        return ToastManager.isMobileNumber(userName);
    }
}
