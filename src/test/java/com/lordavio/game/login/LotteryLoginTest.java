/*
 * Covers logging in with a lottery account: the lottery screens ask the lottery user API, and a
 * success logs in the app account linked to that lottery account, storing its tokens and starting
 * HomeAct. A lottery id is mapped to the linked app userId through the server data, polled because
 * the link can appear only once the login reaches the server. Tests cover phone and password, an
 * SMS login for a phone with two accounts where one is picked, and the messages for local input
 * checks and for API refusals.
 */
package com.lordavio.game.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.lordavio.game.R;
import com.lordavio.game.act.LoginModeAct;
import com.lordavio.game.jscp.Act.JscpMsgLoginAct;
import com.lordavio.game.jscp.Act.JscpNormalLoginAct;
import com.lordavio.game.jscp.Act.JscpSelectAccountAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J14: lottery-account login through the lottery user API → getJsToken → requestToken → HomeAct. */
@RunWith(RobolectricTestRunner.class)
public class LotteryLoginTest extends LoginTestBase {

    /**
     * Reaches JscpNormalLoginAct from the lottery entry of the login screen.
     */
    private JscpNormalLoginAct openNormalLogin() {
        LoginModeAct login = start(LoginModeAct.class, null);
        click(login, R.id.tv_jscp_login);
        return follow(JscpNormalLoginAct.class);
    }

    /**
     * Waits for the app account whose lotteryId matches, then returns its userId for
     * assertLoggedInAs.
     */
    private int linkedAccount(String lotteryId) {
        assertTrue(waitUntil(() -> account("lotteryId", lotteryId) != null));
        return account("lotteryId", lotteryId).get("userId").getAsInt();
    }

    /** A phone number and password log in the app account linked to that lottery account. */
    @Test
    public void phonePasswordLogin() {
        JscpNormalLoginAct normal = openNormalLogin();
        type(normal, R.id.et_phone_number, "13900000001");
        type(normal, R.id.et_pwd, "abc123");
        click(normal, R.id.login);
        assertLoggedInAs(linkedAccount("90001"));
        assertHomeFrom(normal);
    }

    /** SMS login on a phone with several accounts: pick one, it logs in, and the SMS screen closes. */
    @Test
    public void smsLoginPickingOneOfSeveralAccounts() {
        JscpNormalLoginAct normal = openNormalLogin();
        click(normal, R.id.msg_login);
        // Switching to SMS login finishes the password screen at once, during the click.
        assertTrue(normal.isFinishing());
        JscpMsgLoginAct msg = follow(JscpMsgLoginAct.class);
        type(msg, R.id.et_phone_number, "13900000002");
        click(msg, R.id.tv_send_code);
        // The countdown text only appears after the send-code request is answered, so it is
        // polled.
        assertTrue(waitUntil(() -> text(msg, R.id.tv_send_code).equals("60s后重新获取")));
        type(msg, R.id.et_code, "123456");
        click(msg, R.id.login);
        // This phone has two accounts, so a successful code login starts the account picker
        // instead of logging in.
        assertTrue(waitUntil(() -> shadowOf(app()).peekNextStartedActivity() != null));
        JscpSelectAccountAct select = follow(JscpSelectAccountAct.class);
        RecyclerView list = select.findViewById(R.id.recycle_view);
        assertEquals(2, list.getAdapter().getItemCount());
        // The second row is selected by clicking it; its username, caimin03, belongs to lottery id
        // 90003, which is the account expected to log in.
        list.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("caimin03", text(list.getChildAt(1), R.id.username));
        click(select, R.id.login);
        assertLoggedInAs(linkedAccount("90003"));
        assertHomeFrom(select);
        // The SMS screen under the picker is finished as well.
        assertTrue(msg.isFinishing());
    }

    /** Input checks and the API's refusals show their messages. */
    @Test
    public void inputChecks() {
        JscpNormalLoginAct normal = openNormalLogin();
        type(normal, R.id.et_phone_number, "abc");
        type(normal, R.id.et_pwd, "abc123");
        click(normal, R.id.login);
        // "abc" fails the local 4 to 16 character rule. The toast is read without polling because
        // it is shown during the click, before any request.
        assertEquals("用户名请输入4～16个字符，可以使用汉字、数字、字母", toast());
        type(normal, R.id.et_phone_number, "caimin01");
        type(normal, R.id.et_pwd, "wrong1");
        click(normal, R.id.login);
        // The three refusals below come from the API, so each one is awaited: a wrong password for
        // a username, then for a phone with one account, then for a phone bound to several
        // accounts.
        awaitToast("密码错误");
        type(normal, R.id.et_phone_number, "13900000001");
        click(normal, R.id.login);
        awaitToast("您的密码输入错误，请使用短信验证码进行登录，或使用找回密码");
        type(normal, R.id.et_phone_number, "13900000002");
        click(normal, R.id.login);
        awaitToast("您的手机号码已绑定多个账号，请使用短信验证码进行登录，或使用找回密码进行用户名登录");
        click(normal, R.id.msg_login);
        JscpMsgLoginAct msg = follow(JscpMsgLoginAct.class);
        type(msg, R.id.et_phone_number, "1390000");
        click(msg, R.id.tv_send_code);
        // A seven-digit number is refused locally, before any code is sent.
        assertEquals("请输入正确的手机号码", toast());
        type(msg, R.id.et_phone_number, "13900000001");
        type(msg, R.id.et_code, "000000");
        click(msg, R.id.login);
        awaitToast("验证码错误或已失效");
        // A rejected code leaves the SMS screen open for another try.
        assertFalse(msg.isFinishing());
    }
}
