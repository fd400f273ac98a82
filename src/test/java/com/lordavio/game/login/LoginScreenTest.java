/*
 * Each way in on the login screen is run under Robolectric against the backend that LoginTestBase
 * starts before every test. Every login test must end with the backend's tokens for the expected
 * user stored and HomeAct started. Tests start a screen, type into fields and click views through
 * the base helpers, and a click idles the main looper so handlers and dialogs have run before the
 * next assertion. Server answers arrive later than the click, so results are polled with
 * waitUntil, awaitToast or assertLoggedInAs. Accounts created during a test, by registering or by
 * guest trial, are looked up in the server data, because their userId is assigned there.
 */
package com.lordavio.game.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.lordavio.game.R;
import com.lordavio.game.act.JddH5Act;
import com.lordavio.game.act.LoginModeAct;
import com.lordavio.game.act.VerificationCodeLogin;
import com.lordavio.game.dialog.LoginDialog;
import com.lordavio.game.dialog.RegisterOrForgetDialog;
import com.lordavio.game.launch.LaunchAct;
import com.lordavio.game.utils.AppConfig;
import com.lordavio.game.utils.DeviceIdHelper;
import com.lordavio.game.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** J6-J13: each way in on the login screen ends with the tokens stored and HomeAct. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest extends LoginTestBase {

    /** J6: with no stored login the app opens the login screen, whose account and register entries open their dialogs. */
    @Test
    public void launchWithoutLoginOpensTheLoginScreen() {
        start(LaunchAct.class, null);
        // LaunchAct picks its next screen by itself, so the test waits until a started activity is
        // queued. peek leaves that intent in the queue for follow to take.
        assertTrue(waitUntil(() -> shadowOf(app()).peekNextStartedActivity() != null));
        LoginModeAct login = follow(LoginModeAct.class);
        click(login, R.id.tv_login);
        // dialog() gives the most recent dialog, so the account entry must have shown a
        // LoginDialog. It is dismissed so the register entry can be clicked next.
        assertTrue(dialog() instanceof LoginDialog && dialog().isShowing());
        dialog().dismiss();
        click(login, R.id.tv_register);
        assertTrue(dialog() instanceof RegisterOrForgetDialog);
        // The register dialog class also serves password reset; the title is what tells the two
        // modes apart.
        assertEquals("创建账号", text(dialog(), R.id.title));
    }

    /** J7: the login button waits for both fields; phone and password log in. */
    @Test
    public void accountLogin() {
        LoginModeAct login = start(LoginModeAct.class, null);
        click(login, R.id.tv_login);
        Dialog d = dialog();
        type(d, R.id.et_phone_number, "13800000001");
        // With only the phone filled, the login button has no click listener at all. The check is
        // on the listener, not on a click, because clicking a button without one would just do
        // nothing.
        assertFalse(d.findViewById(R.id.login).hasOnClickListeners());
        type(d, R.id.et_pwd, "abc123");
        click(d, R.id.login);
        // Polls until the stored access token starts with "access-10001-", the prefix the backend
        // issues for user 10001, then checks the refresh token too.
        assertLoggedInAs(10001);
        assertHomeFrom(login);
    }

    /** J8: SMS code with countdown, the agreement page, register → the new account is logged in. */
    @Test
    public void register() {
        LoginModeAct login = start(LoginModeAct.class, null);
        click(login, R.id.tv_register);
        Dialog d = dialog();
        type(d, R.id.et_phone_number, "13800000009");
        click(d, R.id.tv_send_code);
        awaitToast("验证码已发送");
        // Once the send-code request is answered, the button turns into a 60-second countdown and
        // stops taking clicks.
        assertEquals("60s后重新获取", text(d, R.id.tv_send_code));
        assertFalse(d.findViewById(R.id.tv_send_code).isClickable());
        // The main looper is paused, so idleFor advances its clock by 60 seconds and runs every
        // queued countdown tick at once, without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新验证", text(d, R.id.tv_send_code));
        assertTrue(d.findViewById(R.id.tv_send_code).isClickable());
        click(d, R.id.register_user_agreement);
        // The agreement link starts JddH5Act with the user agreement URL in KEY_URL.
        assertEquals(AppConfig.userAgreementUrl, next(JddH5Act.class).getStringExtra(JddH5Act.KEY_URL));
        type(d, R.id.et_code, "123456");
        type(d, R.id.et_pwd, "pass99");
        type(d, R.id.et_confirm_pwd, "pass99");
        click(d, R.id.btn_register_or_forget);
        // The new account's userId only exists once the server has stored it, so the test finds
        // the account by phone and then checks the tokens issued for that id.
        assertTrue(waitUntil(() -> account("phone", "13800000009") != null));
        JsonObject a = account("phone", "13800000009");
        assertLoggedInAs(a.get("userId").getAsInt());
        assertEquals("pass99", a.get("password").getAsString());
        assertHomeFrom(login);
        // A successful registration also closes the dialog.
        assertFalse(d.isShowing());
    }

    /** J9: forgot password on the login dialog → reset mode → "重置密码成功", the new password holds. */
    @Test
    public void resetPassword() {
        LoginModeAct login = start(LoginModeAct.class, null);
        click(login, R.id.tv_login);
        click(dialog(), R.id.forgerPassword);
        Dialog d = dialog();
        // Reset mode uses the same dialog with a different title and no consent row.
        assertEquals("重置密码", text(d, R.id.title));
        assertEquals(View.GONE, d.findViewById(R.id.count_consent_registration).getVisibility());
        type(d, R.id.et_phone_number, "13800000001");
        click(d, R.id.tv_send_code);
        awaitToast("验证码已发送");
        type(d, R.id.et_code, "246810");
        type(d, R.id.et_pwd, "newpw1");
        type(d, R.id.et_confirm_pwd, "newpw1");
        click(d, R.id.btn_register_or_forget);
        awaitToast("重置密码成功");
        assertFalse(d.isShowing());
        // The changed password is read back from the server's copy of account 10001.
        assertEquals("newpw1", account("userId", "10001").get("password").getAsString());
        // Resetting does not log in, so the login screen is left open, unlike in the other flows.
        assertFalse(login.isFinishing());
    }

    /** J10: guest trial logs in the visitor account of this device. */
    @Test
    public void guestLogin() {
        LoginModeAct login = start(LoginModeAct.class, null);
        click(login, R.id.btn_shiwan);
        // The prompt_ll view is visible straight after the click, while the guest login request is
        // still pending.
        assertEquals(View.VISIBLE, login.findViewById(R.id.prompt_ll).getVisibility());
        // The visitor account is keyed by this device's UUID, and it may be created by this very
        // login, so the test waits for it.
        String device = new DeviceIdHelper(app()).getDeviceUuid();
        assertTrue(waitUntil(() -> account("deviceId", device) != null));
        assertLoggedInAs(account("deviceId", device).get("userId").getAsInt());
        assertHomeFrom(login);
    }

    /** J11: WeChat auth request; WeChat's answer reaches WXEntryActivity → wxlogin → the bound account. */
    @Test
    public void weChatLogin() {
        // Must come before the click, so that WeChat is present when the app builds its auth
        // request.
        installWeChat();
        LoginModeAct login = start(LoginModeAct.class, null);
        click(login, R.id.btn_wx_login);
        assertWeChatAuthRequested();
        assertEquals(View.VISIBLE, login.findViewById(R.id.prompt_ll).getVisibility());
        // WXEntryActivity gets a successful SendAuth.Resp with the code the backend binds to
        // account 10002, and it has to finish itself once it has passed the code on.
        answerWeChat(WXEntryActivity.class, BaseResp.ErrCode.ERR_OK, "wx-code-10002");
        assertLoggedInAs(10002);
        assertHomeFrom(login);
    }

    /** J12: QQ login and user info → qqLogin → the bound account. */
    @Test
    public void qqLogin() throws Exception {
        LoginModeAct login = start(LoginModeAct.class, null);
        click(login, R.id.btn_qq_login);
        assertEquals(View.VISIBLE, login.findViewById(R.id.prompt_ll).getVisibility());
        // QQ answers through the app's last listener: first the login with the openid bound to
        // 10002, then the user info.
        answerQq("qq-openid-10002", "幸运星");
        assertLoggedInAs(10002);
        assertHomeFrom(login);
    }

    /** J13: SMS-code login screen: send code, countdown, log in. */
    @Test
    public void smsCodeLogin() {
        LoginModeAct login = start(LoginModeAct.class, null);
        click(login, R.id.tv_code_login);
        // The SMS-code entry opens a separate screen rather than a dialog.
        VerificationCodeLogin sms = follow(VerificationCodeLogin.class);
        type(sms, R.id.phone, "13800000001");
        click(sms, R.id.sendVerificationCode);
        awaitToast("验证码已发送");
        assertEquals("60s后重新获取", text(sms, R.id.sendVerificationCode));
        type(sms, R.id.verificationCode, "246810");
        click(sms, R.id.confirm);
        assertLoggedInAs(10001);
        // Home is started from the SMS screen; the login screen underneath finishes later, so it
        // is polled.
        assertHomeFrom(sms);
        assertTrue(waitUntil(login::isFinishing));
    }
}
