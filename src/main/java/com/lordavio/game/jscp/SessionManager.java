/*
 * Serializes username logins: submitLogin reads usertype from the request JSON, drops the call
 * while the requesting flag is set, and otherwise posts the body as operation "1011". The reply is
 * parsed into a UserInfo2 and delivered through SessionCallback, which AccountManager also uses
 * for its mobile requests.
 */
package com.lordavio.game.jscp;

import android.text.TextUtils;

import com.lordavio.game.jscp.UserParser.UserInfo2;
import com.lordavio.game.jscp.http.HttpCallback;
import com.lordavio.game.jscp.http.HttpClient;
import com.lordavio.game.jscp.http.HttpResponse;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SessionManager {

	public interface SessionCallback {
		void onSuccess(UserParser.UserInfo2 ui);

		void onFailure(int code, String msg);
	}

	private static SessionManager instance;

	/**
	 * Same lazy, class-locked creation as AccountManager.getInstance.
	 */
	public static SessionManager getInstance() {
		if (instance == null)
			synchronized (SessionManager.class) {
				if (instance == null) {
					instance = new SessionManager();
				}
			}
		return instance;
	}

	private void postRequest(String usertype, final SessionCallback callback,
			String... datas) {
		// The flag is set before the empty-varargs check, so a call with no datas returns with
		// requesting still true.
		requesting = true;
		if (datas.length == 0) {
			return;
		}
		try {
			// Only datas[0] is posted; any further strings are ignored.
			HttpClient.post("https://user-api.lottery.example/user/public/securityMobileHandler.do", "1011", datas[0],
					new HttpCallback<String>() {

						@Override
						public void onSuccess(HttpResponse response, String result) {
							super.onSuccess(response, result);
							if (TextUtils.isEmpty(result)) {
								callback.onFailure(-1, "数据异常,请重试！");
								return;
							}

							JSONObject retJson = null;
							try {
								// nextValue returns whatever JSON value the text holds; a reply
								// that is not an object throws ClassCastException, which is caught
								// below as "数据异常".
								retJson = (JSONObject) new JSONTokener(result).nextValue();
								int code = retJson.optInt("code", -1);
								if (code == 0) {// 操作正常
									String data = retJson.getString("data");
									UserInfo2 ui;
									// On code 0, an empty data string produces no callback.
									if (!TextUtils.isEmpty(data)) {
										ui = UserParser.parseUser(data);
										callback.onSuccess(ui);
									}
								} else {
									String msg = retJson.optString("msg");
									// Server errors are reported as -1 rather than the server
									// code; optString gives "" when msg is absent.
									callback.onFailure(-1, msg);

								}
							} catch (Exception e) {
								callback.onFailure(-1, "数据异常");
							}
						}

						@Override
						public void onFailure(int errorNo, String strMsg) {
							super.onFailure(errorNo, strMsg);
							callback.onFailure(errorNo, strMsg);
						}

						@Override
						public void onStart() {
							super.onStart();
							// The flag is cleared when the request starts, not when it completes,
							// so a later submitLogin can post once onStart has run.
							requesting = false;
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
			requesting = false;
		}
	}

	/**
	 * 提交1011登录请求
	 * 
	 * @param json
	 *            请求参数
	 * @param callback
	 *            请求回调
	 */
	public void submitLogin(JSONObject json, final SessionCallback callback) {

		// Default for a JSON with no usertype key; the getString failure is swallowed.
		String usertype = "1";
		try {
			usertype = json.getString("usertype");
		} catch (JSONException e) {
		}

		// While requesting is true the call is dropped, and callback never hears back.
		if (!isRequesting()) {
			postRequest(usertype, callback, json.toString());
		}
	}

	private boolean requesting = false;

	/**
	 * 判断是否正在请求登录接口
	 */
	public boolean isRequesting() {
		return requesting;
	}

}
