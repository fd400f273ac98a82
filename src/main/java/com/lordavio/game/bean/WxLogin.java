/*
 * Holds the app id, code and visitor token sent with a login request. The constructor fills the
 * visitor token from the device UUID only when AppUtils reports a logged-in session; otherwise the
 * token stays null until it is set.
 */
package com.lordavio.game.bean;

import com.lordavio.game.JDDApplication;
import com.lordavio.game.utils.DeviceIdHelper;
import com.lordavio.game.utils.AppUtils;

public class WxLogin {

	String appId;
	String code;
	String visitorToken;

	public WxLogin() {
		//有登录信息
		if (AppUtils.isLoggedIn()) {
			// The helper is built from JDDApplication.mApp, so the application object must already
			// exist when this bean is constructed.
			setVisitorToken(new DeviceIdHelper(JDDApplication.mApp).getDeviceUuid().toString());
		}
	}

	public String getAppId() {
		return appId;
	}

	public String getCode() {
		return code;
	}

	public String getVisitorToken() {
		return visitorToken;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setVisitorToken(String visitorToken) {
		this.visitorToken = visitorToken;
	}
}
