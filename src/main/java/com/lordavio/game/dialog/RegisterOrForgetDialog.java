/*
 * One dialog serves two flows, picked by the isRegister flag: creating an account, or resetting a
 * password by phone number and SMS code. Typing in any field rechecks the inputs and either
 * enables or greys out the submit button. Sending a code starts a 60-second countdown on the send
 * view. Submitting first checks the inputs, then calls the register or reset endpoint. A
 * successful registration feeds the returned string into a token request, which logs the user in
 * and closes the dialog. Every request is bound to the host activity's lifecycle.
 */
package com.lordavio.game.dialog;

import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordavio.game.R;
import com.lordavio.game.act.base.BaseActivity;
import com.lordavio.game.bean.ForgetPwdReq;
import com.lordavio.game.bean.RegisterBean;
import com.lordavio.game.bean.SendVerCode;
import com.lordavio.game.bean.TokenParams;
import com.lordavio.game.bean.TokenRes;
import com.lordavio.game.dialog.base.BaseDialog;
import com.lordavio.game.net.JDDApiService;
import com.lordavio.game.net.retrofit.RxUtils;
import com.lordavio.game.net.retrofit.factory.ServiceFactory;
import com.lordavio.game.net.retrofit.subscriber.HttpResultSubscriber;
import com.lordavio.game.utils.AppConfig;
import com.lordavio.game.utils.AppUtils;
import com.lordavio.game.utils.RapidClickGuard;
import com.lordavio.game.utils.ScreenInfo;
import com.lordavio.game.utils.ToastManager;
import com.lordavio.game.utils.ToastUtils;
import com.lordavio.game.view.MyTextView;
import com.umeng.analytics.MobclickAgent;

public class RegisterOrForgetDialog extends BaseDialog implements
		View.OnClickListener {
	private BaseActivity activity;
	private TextView title;
	private ImageView closeImageView;
	private EditText phoneNumberEditText;
	private EditText codeEditText;
	private TextView sendCodeTextView;
	private EditText newPwdEditText;
	private EditText confirmNewPwdEditText;
	private MyTextView btnSubmit;
	private LinearLayout countConsentRegistrationLayout;
	private TextView registerUserAgreement;
	private ImageView ivRegisterAgree;
	/**
	 * 1 means the user agreement is ticked and 0 means it is not; it starts ticked.
	 */
	private int agreeState = 1;
	/**
	 * Set by refreshSubmitState from the field contents alone, whatever the agreement state.
	 */
	private boolean fieldsValid = false;
	private boolean isRegister = false;
	/**
	 * When true, a successful login goes through the visitor path with time instead of the account
	 * path.
	 */
	private boolean isTimedLogin = false;
	private long time=0;

	public RegisterOrForgetDialog(BaseActivity activity, boolean isRegister) {
		super(activity);
		this.activity = activity;
		this.isRegister = isRegister;
		initView();
	}

	/**
	 * Used when the login after registration must carry a timed visitor session; the other
	 * constructor leaves isTimedLogin false and time 0.
	 */
	public RegisterOrForgetDialog(BaseActivity activity, boolean isRegister,boolean isTimedLogin,long time) {
		super(activity);
		this.activity = activity;
		this.isRegister = isRegister;
		this.isTimedLogin = isTimedLogin;
		this.time = time;
		initView();
	}
	/**
	 * 重置密码注册账号
	 * @param phone
	 * @param code
	 * @param pwd
	 */
	private void submit(String phone, String code, final String pwd) {
		// Both branches send the same three values: phone, SMS code and password. Only the request
		// type and the endpoint differ.
		if (isRegister) {

			RegisterBean registerReq = new RegisterBean();
			registerReq.setUsername(phone);
			registerReq.setSmsCode(code);
			registerReq.setPassword(pwd);

			ServiceFactory
					.getInstance()
					.createService(JDDApiService.class, AppConfig.uicApiUrl)
					.register(registerReq)
					.compose(RxUtils.defaultSchedulers())
					.compose(activity.bindToLifecycle())
					.subscribe(new HttpResultSubscriber<String>() {
						@Override
						public void onSuccess(String msg) {
							// The string returned by registration is used directly as the token
							// for loginWithToken, so registration also logs the user in.
							loginWithToken(msg);
						}

						@Override
						public void onError(Throwable e, int code) {

						}
					});
		} else {

			ForgetPwdReq forgetPwdReq = new ForgetPwdReq();
			forgetPwdReq.setNewPassword(pwd);
			forgetPwdReq.setSmsCode(code);
			forgetPwdReq.setUsername(phone);

			ServiceFactory
					.getInstance()
					.createService(JDDApiService.class, AppConfig.uicApiUrl)
					.newForgetpassword(forgetPwdReq)
					.compose(RxUtils.defaultSchedulers())
					.compose(activity.bindToLifecycle())
					.subscribe(new HttpResultSubscriber<String>() {
						@Override
						public void onSuccess(String msg) {
							ToastManager.showToast("重置密码成功", activity);
							// A password reset does not log in; the dialog just closes after the
							// toast.
							dismissDialog();
						}

						@Override
						public void onError(Throwable e, int code) {

						}
					});
		}
	}

	/**
	 * 发送验证码
	 * @param phone
	 */
	private void sendVerifyCode(String phone) {
		SendVerCode param = new SendVerCode();
		param.setUsername(phone);
		// The flag only chooses which send-code endpoint is called; success is handled the same
		// way in both branches.
		if (isRegister) {
			ServiceFactory
					.getInstance()
					.createService(JDDApiService.class, AppConfig.uicApiUrl)
					.sendVer(param)
					.compose(RxUtils.defaultSchedulers())
					.compose(activity.bindToLifecycle())
					.subscribe(new HttpResultSubscriber<String>() {
						@Override
						public void onSuccess(String msg) {
							// 60000 ms counted down at 1000 ms steps gives the send view about
							// sixty ticks before onFinish makes it clickable again.
							new VerifyCodeTimer(60000, 1000).start();
							ToastManager.showToast("验证码已发送", activity);
						}

						@Override
						public void onError(Throwable e, int code) {

						}
					});
		} else {

			ServiceFactory
					.getInstance()
					.createService(JDDApiService.class, AppConfig.uicApiUrl)
					.sendForgetVerificationCode(param)
					.compose(RxUtils.defaultSchedulers())
					.compose(activity.bindToLifecycle())
					.subscribe(new HttpResultSubscriber<String>() {
						@Override
						public void onSuccess(String msg) {
							new VerifyCodeTimer(60000, 1000).start();
							ToastManager.showToast("验证码已发送", activity);
						}

						@Override
						public void onError(Throwable e, int code) {

						}
					});
		}
	}

	private void initView() {
		Window window = getWindow();
		window.setBackgroundDrawableResource(android.R.color.transparent);
		WindowManager.LayoutParams attributes = window.getAttributes();

		int screenWidth = ScreenInfo.getScreenWidth(activity);
		// The dialog is 100 pixels narrower than the screen, sits at the top, and is pushed 300
		// pixels down by the decor padding.
		attributes.width = screenWidth - 100;
		window.getDecorView().setPadding(10, 300, 10, 0);
		window.setGravity(Gravity.TOP);
		window.setAttributes(attributes);
		// A touch outside the dialog does not close it, but the back key still does.
		setCanceledOnTouchOutside(false);
		setCancelable(true);
		// appVersion "3" gets a different layout file. Both layouts must contain every view id
		// looked up below, or the lookups return null.
		if(AppConfig.appVersion.equals("3")){
			setContentView(R.layout.regisit_or_forgetpsw_dialog_wg012);
		}else{
			setContentView(R.layout.regisit_or_forgetpsw_dialog);
		}
		title = findViewById(R.id.title);
		closeImageView = findViewById(R.id.close);
		phoneNumberEditText = findViewById(R.id.et_phone_number);
		codeEditText = findViewById(R.id.et_code);
		sendCodeTextView = findViewById(R.id.tv_send_code);
		newPwdEditText = findViewById(R.id.et_pwd);
		confirmNewPwdEditText = findViewById(R.id.et_confirm_pwd);
		btnSubmit = findViewById(R.id.btn_register_or_forget);
		countConsentRegistrationLayout = findViewById(R.id.count_consent_registration);
		ivRegisterAgree = findViewById(R.id.iv_register_agree);
		registerUserAgreement = findViewById(R.id.register_user_agreement);
		registerUserAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		registerUserAgreement.getPaint().setAntiAlias(true);
		// The agreement row is only shown for registration. For a reset it is GONE, so agreeState
		// never changes there.
		if (isRegister) {
			countConsentRegistrationLayout.setVisibility(View.VISIBLE);
			title.setText("创建账号");
		} else {
			countConsentRegistrationLayout.setVisibility(View.GONE);
			title.setText("重置密码");
		}
		bindListeners();
	}

	private void bindListeners() {
		closeImageView.setOnClickListener(this);
		phoneNumberEditText
				.addTextChangedListener(new InputTextWatcher(phoneNumberEditText));
		codeEditText.addTextChangedListener(new InputTextWatcher(codeEditText));
		newPwdEditText.addTextChangedListener(new InputTextWatcher(newPwdEditText));
		confirmNewPwdEditText
				.addTextChangedListener(new InputTextWatcher(confirmNewPwdEditText));
		sendCodeTextView.setOnClickListener(this);
		registerUserAgreement.setOnClickListener(this);
		countConsentRegistrationLayout.setOnClickListener(this);
	}

	/**
	 * 重置button的状态
	 */
	private void refreshSubmitState() {
		// Each password field needs at least 6 characters. For example, "12345" (length 5) keeps
		// the button grey, and "123456" passes.
		if (phoneNumberEditText.getText().length() == 0
				|| codeEditText.getText().length() == 0
				|| newPwdEditText.getText().length() <= 5
				|| confirmNewPwdEditText.getText().length() <= 5) {

			btnSubmit.setBackgroundResource(R.mipmap.me_popup_button_gray);
			// Removing the click listener is what makes the grey button inert; the background
			// change is only visual.
			btnSubmit.setOnClickListener(null);
			fieldsValid = false;
		} else {
			// When registering, filled fields are not enough: the agreement must also be ticked
			// for the button to become active.
			if (isRegister) {
				if (agreeState == 1) {
					btnSubmit
							.setBackgroundResource(R.mipmap.dialog_weal_ok);
					btnSubmit.setOnClickListener(this);
				} else {
					btnSubmit
							.setBackgroundResource(R.mipmap.me_popup_button_gray);
					btnSubmit.setOnClickListener(null);
				}
			} else {
				btnSubmit
						.setBackgroundResource(R.mipmap.dialog_weal_ok);
				btnSubmit.setOnClickListener(this);
			}
			// This is set to true even when the unticked agreement kept the button grey, so later
			// code must check agreeState separately.
			fieldsValid = true;
		}
	}

	public void showDialog() {
		this.show();
	}

	public void loginWithToken(String token) {
		// The progress indicator shown here is dismissed in both the success and the error
		// callbacks.
		activity.showProgress(true, "登录中...");

		TokenParams tokenParams = new TokenParams();
		// Type 1 marks the token as coming from this flow; the same value is sent for registration
		// and for timed visitor logins.
		tokenParams.setType(1);
		tokenParams.setToken(token);

		ServiceFactory
				.getInstance()
				.createService(JDDApiService.class, AppConfig.uicApiUrl)
				.requestToken(tokenParams)

				.compose(RxUtils.defaultSchedulers())
				.compose(activity.bindToLifecycle())

				.subscribe(new HttpResultSubscriber<TokenRes>() {

					public void onTokenReceived(TokenRes tokenRes) {
						// The analytics event is recorded before the login is handed to AppUtils.
						MobclickAgent.onEvent(activity, "register_0001");

						activity.dismissProgress();
						if (!isTimedLogin) {
							AppUtils.onAccountLogin(activity, tokenRes);
						} else {
							AppUtils.onVisitorLogin(activity, tokenRes, time);
						}
						dismissDialog();
					}

					@Override
					public void onError(Throwable e, int code) {

						ToastUtils.showToast(activity, "登录失败");
						activity.dismissProgress();
					}

					@Override
					public void onSuccess(TokenRes tokenRes) {
						onTokenReceived(tokenRes);
					}
				});
	}

	public void dismissDialog() {
		this.dismiss();
	}

	@Override
	public void onClick(View view) {
		final int id = view.getId();
		if (id == R.id.close) {
			dismissDialog();
		} else if (id == R.id.btn_register_or_forget) {
			// The checks run in a fixed order: agreement, code, phone, both passwords present,
			// phone format, then matching passwords. Only the first failure is shown as a toast.
			if (agreeState == 0 && isRegister) {
				ToastManager.getInstance().showToast("请勾选用户协议");
				return;
			}
			if (TextUtils.isEmpty(codeEditText.getText().toString().trim())) {
				ToastManager.getInstance().showToast("请输入验证码");
				return;
			}
			if (TextUtils.isEmpty(phoneNumberEditText.getText().toString().trim())) {
				ToastManager.getInstance().showToast("请输入手机号");
				return;
			}
			// All values are trimmed, so a password typed with surrounding spaces is compared and
			// submitted without them.
			final String pwd = newPwdEditText.getText().toString().trim();
			String confirmPwd = confirmNewPwdEditText.getText().toString().trim();
			final String phone = phoneNumberEditText.getText().toString().trim();
			final String msgCode = codeEditText.getText().toString().trim();
			if (!TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(confirmPwd)) {
				if (ToastManager.isMobileNumber(phoneNumberEditText.getText()
						.toString().trim())) {
					if (TextUtils.equals(pwd, confirmPwd)) {
						submit(phone, msgCode, pwd);
					} else {
						ToastManager.getInstance().showToast("两次密码输入不一致");
					}
				} else {
					ToastManager.getInstance().showToast("请输入正确的手机号码");
				}
			} else {
				ToastManager.getInstance().showToast("请输入密码");
			}
		} else if (id == R.id.register_user_agreement) {
			AppUtils.openH5Page(activity, AppConfig.userAgreementUrl);
		} else if (id == R.id.count_consent_registration) {
			/**
			 * 选择用户协议
			 */
			if (agreeState == 0) {
				agreeState = 1;
				ivRegisterAgree.setImageResource(R.mipmap.login_button_option);
			} else {
				agreeState = 0;
				ivRegisterAgree
						.setImageResource(R.mipmap.login_button_option_unselected);

			}
			// refreshSubmitState runs first to update fieldsValid. The block below then sets the
			// button from fieldsValid, agreeState and isRegister together, replacing what
			// refreshSubmitState just set.
			refreshSubmitState();

			if (fieldsValid && agreeState == 1 && isRegister) {
				btnSubmit.setBackgroundResource(R.mipmap.dialog_weal_ok);
				btnSubmit.setOnClickListener(this);
			} else {
				btnSubmit.setBackgroundResource(R.mipmap.me_popup_button_gray);
				btnSubmit.setOnClickListener(null);
			}
		} else if (id == R.id.tv_send_code) {
			String phone = phoneNumberEditText.getText().toString().trim();
			// Rapid repeated taps are dropped before the phone number is checked, so a burst of
			// taps sends at most one request.
			if (RapidClickGuard.isFastClick()) {
				return;
			}

			if (ToastManager.getInstance().isMobileNumber(phone)) {
				sendVerifyCode(phone);
			} else {
				ToastManager.showToast("请输入正确的手机号码",
						activity);
			}
		}
	}

	@Override
	public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
		super.setOnDismissListener(onDismissListener);
	}

	/**
	 * Each successful send starts a new timer instance; nothing cancels an earlier one.
	 */
	class VerifyCodeTimer extends CountDownTimer {

		public VerifyCodeTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {

			sendCodeTextView.setText("重新验证");
			sendCodeTextView.setTextColor(activity
					.getResources().getColor(R.color.textcolor_03));
			sendCodeTextView
					.setBackgroundResource(R.mipmap.me_verification_button_yellow);
			sendCodeTextView.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Every tick turns clickability off again, so the send view stays disabled for the
			// whole countdown.
			sendCodeTextView.setClickable(false);
			sendCodeTextView.setTextColor(activity
					.getResources().getColor(R.color.textcolor_01));
			sendCodeTextView
					.setBackgroundResource(R.mipmap.me_verification_button_gray);
			// Integer division rounds down: 59999 ms left shows 59, and 999 ms shows 0.
			sendCodeTextView.setText(millisUntilFinished / 1000 + "s后重新获取");
		}
	}

	/**
	 * One watcher is attached to each of the four inputs; the field is stored, but any change
	 * rechecks every field the same way.
	 */
	private class InputTextWatcher implements TextWatcher {
		EditText changeText;

		public InputTextWatcher(EditText changeText) {
			this.changeText = changeText;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			refreshSubmitState();
		}
	}
}
