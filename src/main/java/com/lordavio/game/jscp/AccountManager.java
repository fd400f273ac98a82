/*
 * Checks login input, builds JSON request bodies and posts them all to one account endpoint; the
 * operation code passed as the second argument to HttpClient.post tells the requests apart. Each
 * reply is parsed as JSON and ends in a call on the caller's callback: AccountCallback for the SMS
 * send, and SessionManager.SessionCallback with a parsed UserInfo2 for the rest. Username login is
 * handed to SessionManager.submitLogin, while mobile login, code checks and mobile/username checks
 * post directly. Two static helpers look up an installed package and start that app's launcher
 * activity.
 */
package com.lordavio.game.jscp;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.lordavio.game.jscp.UserParser.UserInfo2;
import com.lordavio.game.jscp.http.HttpCallback;
import com.lordavio.game.jscp.http.HttpClient;
import com.lordavio.game.jscp.http.HttpResponse;
import com.lordavio.game.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountManager {

	/**
	 * Used only by sendSmsCode, whose success carries no user data.
	 */
	public interface AccountCallback {
		public void onSuccess();

		public void onFailure(int code, String msg);
	}

	private static AccountManager instance;

	/**
	 * Creates the single instance on first use; the second null check inside the class lock stops
	 * two threads that both saw null from creating two instances.
	 */
	public static AccountManager getInstance() {
		if (instance == null)
			synchronized (AccountManager.class) {
				if (instance == null) {
					instance = new AccountManager();
				}
			}
		return instance;
	}

	/**
	 * 前往彩票投注
	 */
	public static void launchLottery(final Context context) {
		// Starts the hard-coded component only when its package is present, otherwise shows a
		// toast; the caller gets no result either way.
		if (AccountManager.isAppInstalled(context, "com.cwvs.jdd")) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			ComponentName cn = new ComponentName("com.cwvs.jdd",
					"com.cwvs.jdd.StartupActivity");
			intent.setComponent(cn);
			context.startActivity(intent);
		} else {
			ToastUtils.showToast(context, "手机没有安装星河乐透");
		}
	}

	static public boolean isAppInstalled(Context context, String packagename) {
		PackageManager pm = context.getPackageManager();
		// Flag 0 asks only for basic package info; the names are copied into a list and searched
		// in order, and a null list from the package manager yields false.
		List<PackageInfo> pinfo = pm.getInstalledPackages(0);
		List<String> pName = new ArrayList<String>();
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				pName.add(pn);
			}
		}
		return pName.contains(packagename);
	}

	public void login(Context context, String username, String password,
			SessionManager.SessionCallback callback) {
		int usertype = 1;// 使用username方式登录
		// Checks run in order and stop at the first failing one with a toast; callback is not
		// called for any of these input errors.
		if (TextUtils.isEmpty(username)) {
			Toast.makeText(context, "请输入您的用户名", Toast.LENGTH_LONG).show();
		} else if (TextUtils.isEmpty(password)) {
			Toast.makeText(context, "请输入您的密码", Toast.LENGTH_LONG).show();
		} else {
			// Length counts UTF-16 chars, so a 3-char or 17-char name gets the toast while 4 to 16
			// pass; both sides of | are evaluated, with the same result as ||.
			if (username.length() < 4 | username.length() > 16) {// 长度在4-16个字符之间
				Toast.makeText(context, "用户名请输入4～16个字符，可以使用汉字、数字、字母",
						Toast.LENGTH_LONG).show();
			} else {
				JSONObject data = new JSONObject();
				// On JSONException only the stack trace is printed, and callback is never called.
				try {
					data.put("name", username);
					data.put("pw", password);
					// usertype is sent as the string "1"; SessionManager.submitLogin reads this
					// key back from the same object.
					data.put("usertype", usertype + "");

					SessionManager.getInstance().submitLogin(data, callback);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 手机号验证，发送验证码 1014
	 * 
	 * @param mobile
	 *            手机号码
	 * @param callback
	 *            请求回调
	 */
	public void sendSmsCode(String mobile, final AccountCallback callback) {
		JSONObject data = new JSONObject();
		// A failed put is only logged, and the request is still posted with whatever fields were
		// set.
		try {
			data.put("mobile", mobile);
			data.put("type", "6");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Operation "1014" selects the SMS-send action on the shared endpoint; type is always "6".
		HttpClient.post("https://user-api.lottery.example/user/public/securityMobileHandler.do", "1014", data.toString(),
				new HttpCallback<String>() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(HttpResponse response, String result) {
						super.onSuccess(response, result);
						try {
							JSONObject retJson = new JSONObject(result);
							// A reply without a code reads as -1 and so counts as a failure.
							int code = retJson.optInt("code", -1);

							if (code == 0) {
								callback.onSuccess();
							} else {
								String msg = retJson.optString("msg", "");
								// Server failures reach the caller as -1 with the server msg (""
								// if absent), not the server's own code; a reply that is not JSON
								// ends in the empty catch, and callback is not called.
								callback.onFailure(-1, msg);
							}
						} catch (JSONException ex) {
						}
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						// Transport failures pass the HttpClient error number and message through
						// unchanged.
						callback.onFailure(errorNo, strMsg);
					}

				});

	}

	/**
	 * 手机号验证，校验验证码 1016
	 * 
	 * @param mobile
	 *            手机号码
	 * @param code
	 *            验证码
	 * @param callback
	 *            请求回调
	 */
	public void verifySmsCode(String mobile, String code, final SessionManager.SessionCallback callback) {
		JSONObject data = new JSONObject();
		try {
			data.put("mobile", mobile);
			data.put("verifycode", code);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpClient.post("https://user-api.lottery.example/user/public/securityMobileHandler.do", "1016", data.toString(),
				new HttpCallback<String>() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(HttpResponse response, String result) {
						super.onSuccess(response, result);
						// A null result produces no callback at all.
						if (result != null) {
							try {
								JSONObject retJson = new JSONObject(result);

								int code = retJson.optInt("code", -1);
								// data is read as a string: on code 0 it is parsed into the user,
								// and on code 1 it is handed to the caller as the message.
								String data = retJson.optString("data", "");
								String msg = retJson.optString("msg", "网络不给力");

								if (code == 0) {
									// parseUser does not return null; bad or partial data gives a
									// user with empty fields that is still reported as success.
									UserInfo2 ui = UserParser.parseUser(data);
									callback.onSuccess(ui);
								} else if (code == 1) {
									callback.onFailure(code, data);
								} else {
									callback.onFailure(code, msg);
								}
							} catch (JSONException e) {
								callback.onFailure(-1, "解析异常");
							}
						}
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						callback.onFailure(errorNo, strMsg);
					}

				});

	}

	/**
	 * 手机号登录接口
	 * 
	 * @param context
	 * @param mobile
	 *            手机号码
	 * @param password
	 *            密码
	 * @param callback
	 *            请求回调
	 */
	public void loginWithMobile(Context context, String mobile, String password,
			final SessionManager.SessionCallback callback) {
		// The outer catch only logs, so a JSONException while building the body means no request
		// and no callback.
		try {
			if (TextUtils.isEmpty(mobile)) {
				Toast.makeText(context, "请输入您的手机号码", Toast.LENGTH_LONG).show();
			} else if (TextUtils.isEmpty(password)) {
				Toast.makeText(context, "请输入您的密码", Toast.LENGTH_LONG).show();
			} else {
				// Only the length is checked: a 10-character entry gets the toast, while any 11
				// characters are posted.
				if (mobile.length() != 11) {
					Toast.makeText(context, "请输入11位数字的手机号码", Toast.LENGTH_LONG).show();
				} else {
					JSONObject data = new JSONObject();
					data.put("mobile", mobile);
					data.put("pw", password);
					data.put("usertype", 1 + "");

					HttpClient.post("https://user-api.lottery.example/user/public/securityMobileHandler.do", "1017", data.toString(),
							new HttpCallback<String>() {
								@Override
								public void onStart() {
									super.onStart();
								}

								@Override
								public void onSuccess(HttpResponse response, String result) {
									super.onSuccess(response, result);
									try {
										JSONObject retJson = new JSONObject(result);
										int code = retJson.optInt("code", -1);
										String msg = retJson.optString("msg", "网络不给力");

										if (code == 0) {// 登录成功
											// getString throws if data is missing, and the catch
											// below turns that into a -1 "解析错误" failure; an empty
											// data string fails with the server msg instead.
											String data = retJson.getString("data");
											if (!TextUtils.isEmpty(data)) {
												UserInfo2 ui = UserParser.parseUser(data);
												callback.onSuccess(ui);
											} else {
												callback.onFailure(-1, msg);
											}
										} else if (code == -100) {// 绑定多个账号
											// The server code -100 is kept, but its message is
											// replaced by a fixed hint.
											callback.onFailure(code,
													"您的手机号码已绑定多个账号，请使用短信验证码进行登录，或使用找回密码进行用户名登录");
										} else if (code == -10 && !msg.contains("冻结")) {// 密码错误
											callback.onFailure(code,
													"您的密码输入错误，请使用短信验证码进行登录，或使用找回密码");
										} else {
											callback.onFailure(code, msg);
										}
									} catch (Exception e) {
										callback.onFailure(-1, "解析错误");
									}
								}

								@Override
								public void onFailure(int errorNo, String strMsg) {
									super.onFailure(errorNo, strMsg);
									callback.onFailure(errorNo, strMsg);
								}

							});
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 检查手机号与用户名 1015
	 * 
	 * @param mobile
	 *            手机号码
	 * @param username
	 *            用户名
	 * @param callback
	 *            请求回调
	 */
	public void checkMobileUsername(String mobile, String username, final SessionManager.SessionCallback callback) {
		JSONObject data = new JSONObject();
		try {
			data.put("mobile", mobile);
			data.put("username", username);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Operation "1015" on the same endpoint; the reply is handled like the "1016" check, but
		// without the code 1 case.
		HttpClient.post("https://user-api.lottery.example/user/public/securityMobileHandler.do", "1015", data.toString(),
				new HttpCallback<String>() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(HttpResponse response, String result) {
						super.onSuccess(response, result);
						try {
							JSONObject retJson = new JSONObject(result);
							int code = retJson.optInt("code", -1);

							UserInfo2 ui;
							// On code 0 with an empty data string, neither callback method runs.
							if (code == 0) {
								String data = retJson.getString("data");
								if (!TextUtils.isEmpty(data)) {
									ui = UserParser.parseUser(data);
									callback.onSuccess(ui);
								}
							} else {
								String msg = retJson.optString("msg", "");
								callback.onFailure(code, msg);
							}
						} catch (JSONException ex) {
							// A missing data key on code 0 also lands here, because getString
							// throws JSONException.
							callback.onFailure(-1, "解析异常");
						}
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						callback.onFailure(errorNo, strMsg);
					}

				});
	}

}
