/*
 * Drives the login forms under Robolectric by typing into fields and clicking buttons, then checks
 * the toast text, the screen state and the account the test server stores. One test binds a phone
 * from settings all the way through. The others feed bad input: a 7-digit number, blank or
 * whitespace fields, mismatched passwords, and numbers or codes the server refuses. They check
 * that each form reports the first problem and stays open without logging in. Local field checks
 * are read with toast() right after the click, while server answers are checked with awaitToast.
 */
package com.lordavio.game.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.lordavio.game.R;
import com.lordavio.game.act.LoginModeAct;
import com.lordavio.game.act.PhonebindingActivity;
import com.lordavio.game.act.SetUpAct;
import com.lordavio.game.act.VerificationCodeLogin;
import com.lordavio.game.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J16 phone binding, and the messages each login form shows for an empty or wrong field. */
@RunWith(RobolectricTestRunner.class)
public class FormChecksTest extends LoginTestBase {

    /** J16: settings → phone binding → code → "绑定成功"; the account now has the phone. */
    @Test
    public void bindPhoneFromSettings() {
        loginAs(10003);
        SetUpAct setUp = start(SetUpAct.class, null);
        click(setUp, R.id.phone_binding);
        PhonebindingActivity bind = follow(PhonebindingActivity.class);
        assertEquals("绑定手机", text(bind, R.id.tv_activity_title));
        type(bind, R.id.binding_phone, "13800000009");
        click(bind, R.id.seng_phone);
        awaitToast("验证码已发送");
        // Once the code is sent, the send button turns into a countdown label.
        assertEquals("60s后重新获取", text(bind, R.id.seng_phone));
        type(bind, R.id.seng_identifying, "123456");
        click(bind, R.id.confirm);
        awaitToast("绑定成功");
        assertTrue(bind.isFinishing());
        // The binding is checked on the server's stored account for userId 10003, not only on
        // screen.
        assertEquals("13800000009", account("userId", "10003").get("phone").getAsString());
    }

    @Test
    public void phoneBindingChecks() {
        loginAs(10003);
        PhonebindingActivity bind = start(PhonebindingActivity.class, null);
        type(bind, R.id.binding_phone, "1380000");
        click(bind, R.id.seng_phone);
        assertEquals("请输入正确的手机号码", toast());
        // The code field is still empty here, yet the phone message wins, so the phone is checked
        // before the code.
        click(bind, R.id.confirm);
        assertEquals("请输入正确的手机号码", toast());
        type(bind, R.id.binding_phone, "13800000001");
        click(bind, R.id.confirm);
        assertEquals("请输入验证码", toast());
        type(bind, R.id.seng_identifying, "000000");
        click(bind, R.id.confirm);
        awaitToast("该手机号已被绑定");
        assertFalse(bind.isFinishing());
    }

    /**
     * A refused password leaves the dialog showing and nobody logged in.
     */
    @Test
    public void loginDialogWrongPassword() {
        LoginModeAct login = start(LoginModeAct.class, null);
        click(login, R.id.tv_login);
        type(dialog(), R.id.et_phone_number, "13800000001");
        type(dialog(), R.id.et_pwd, "wrong1");
        click(dialog(), R.id.login);
        awaitToast("用户名或密码错误");
        assertTrue(dialog().isShowing());
        assertFalse(AppUtils.isLoggedIn());
    }

    @Test
    public void registerChecks() {
        LoginModeAct login = start(LoginModeAct.class, null);
        click(login, R.id.tv_register);
        Dialog d = dialog();
        type(d, R.id.et_phone_number, "1380000");
        click(d, R.id.tv_send_code);
        assertEquals("请输入正确的手机号码", toast());
        type(d, R.id.et_code, "123456");
        type(d, R.id.et_pwd, "pass99");
        type(d, R.id.et_confirm_pwd, "pass98");
        click(d, R.id.btn_register_or_forget);
        // The passwords still differ here, but the bad phone is reported first.
        assertEquals("请输入正确的手机号码", toast());
        type(d, R.id.et_phone_number, "13800000001");
        click(d, R.id.btn_register_or_forget);
        assertEquals("两次密码输入不一致", toast());
        // Six spaces count as no password, and this check runs before the mismatch check, since
        // "pass98" is still in the confirm field.
        type(d, R.id.et_pwd, "      ");
        click(d, R.id.btn_register_or_forget);
        assertEquals("请输入密码", toast());
        // The password is still blank, yet the code message shows, so the order is phone, then
        // code, then password, then match.
        type(d, R.id.et_code, " ");
        click(d, R.id.btn_register_or_forget);
        assertEquals("请输入验证码", toast());
        type(d, R.id.et_code, "123456");
        type(d, R.id.et_pwd, "pass98");
        click(d, R.id.count_consent_registration);
        assertFalse(d.findViewById(R.id.btn_register_or_forget).hasOnClickListeners());
        click(d, R.id.count_consent_registration);
        click(d, R.id.btn_register_or_forget);
        awaitToast("该手机号已注册");
        // A number not yet registered passes that check, but the server then refuses the code.
        type(d, R.id.et_phone_number, "13800000009");
        click(d, R.id.btn_register_or_forget);
        awaitToast("验证码错误或已失效");
        assertTrue(d.isShowing());
        assertFalse(AppUtils.isLoggedIn());
    }

    /**
     * Same order as the other forms: the short phone is reported for both buttons, then the
     * missing code, then the server refuses "000000".
     */
    @Test
    public void smsCodeLoginChecks() {
        VerificationCodeLogin sms = start(VerificationCodeLogin.class, null);
        type(sms, R.id.phone, "1380000");
        click(sms, R.id.sendVerificationCode);
        assertEquals("请输入正确的手机号码", toast());
        click(sms, R.id.confirm);
        assertEquals("请输入正确的手机号码", toast());
        type(sms, R.id.phone, "13800000001");
        click(sms, R.id.confirm);
        assertEquals("请输入验证码", toast());
        type(sms, R.id.verificationCode, "000000");
        click(sms, R.id.confirm);
        awaitToast("验证码错误或已失效");
        assertFalse(sms.isFinishing());
        assertFalse(AppUtils.isLoggedIn());
    }
}
