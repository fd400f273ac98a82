package com.lordavio.game.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.lordavio.game.R;
import com.lordavio.game.act.SprayGoldAct;
import com.lordavio.game.act.YouKeLoginAct;
import com.lordavio.game.dialog.BindDialog;
import com.lordavio.game.sdk.SdkManager;
import com.lordavio.game.utils.DeviceIdHelper;
import com.lordavio.game.utils.ToastManager;
import com.lordavio.game.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.tauth.Tencent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** J15: a guest (visitor 10003 on this device) upgrades from YouKeLoginAct; bind status 1, cancel and 403. */
@RunWith(RobolectricTestRunner.class)
public class GuestUpgradeTest extends LoginTestBase {

    private YouKeLoginAct youke;

    @Before
    public void openAsGuest() {
        synchronized (server) {
            seedAccount(10003).addProperty("deviceId", new DeviceIdHelper(app()).getDeviceUuid());
        }
        loginAs(10003);
        youke = start(YouKeLoginAct.class, new Intent(app(), YouKeLoginAct.class).putExtra("giveLeafs", 2000L));
        assertEquals("游客账号存在信息丢失风险，请使用账号登录\n登录完毕后可得2000金叶子", text(youke, R.id.youke_des));
    }

    /** The sign broadcast went out instead of the leaf shower. */
    private void assertSignBroadcast() {
        assertTrue(shadowOf(app()).getBroadcastIntents().stream().anyMatch(i -> "app.weguessing.sign".equals(i.getAction())));
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertTrue(youke.isFinishing());
    }

    /** Register from the guest account upgrades it and shows the leaf shower, which closes itself. */
    @Test
    public void registerShowsLeafShower() {
        click(youke, R.id.tv_register);
        Dialog d = dialog();
        type(d, R.id.et_phone_number, "13800000009");
        click(d, R.id.tv_send_code);
        awaitToast("验证码已发送");
        type(d, R.id.et_code, "123456");
        type(d, R.id.et_pwd, "pass99");
        type(d, R.id.et_confirm_pwd, "pass99");
        click(d, R.id.btn_register_or_forget);
        assertLoggedInAs(10003);
        assertEquals("13800000009", account("userId", "10003").get("phone").getAsString());
        Intent shower = next(SprayGoldAct.class);
        assertEquals(2000L, shower.getLongExtra("give_leafs", 0));
        assertTrue(youke.isFinishing());
        SprayGoldAct spray = start(SprayGoldAct.class, shower);
        assertEquals("金叶子x2000", text(spray, R.id.compound_article_bride_name));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(spray.isFinishing());
    }

    /** QQ (not yet bound) upgrades the guest account with the leaves too. */
    @Test
    public void qqUpgradesTheGuest() throws Exception {
        click(youke, R.id.qq_login);
        answerQq("qq-openid-new", "新玩家");
        assertLoggedInAs(10003);
        assertEquals("qq-openid-new", account("userId", "10003").get("qqOpenid").getAsString());
        assertEquals(2000L, next(SprayGoldAct.class).getLongExtra("give_leafs", 0));
    }

    /** Account login from the guest screen sends the sign broadcast. */
    @Test
    public void accountLoginSendsSignBroadcast() {
        click(youke, R.id.tv_login);
        type(dialog(), R.id.et_phone_number, "13800000001");
        type(dialog(), R.id.et_pwd, "abc123");
        click(dialog(), R.id.login);
        assertLoggedInAs(10001);
        assertSignBroadcast();
    }

    /** WeChat already bound: BindDialog names the account; "use directly" logs into it, without leaves. */
    @Test
    public void boundWeChatUsedDirectly() {
        installWeChat();
        click(youke, R.id.weixin_login);
        assertWeChatAuthRequested();
        answerWeChat(WXEntryActivity.class, BaseResp.ErrCode.ERR_OK, "wx-code-10002");
        assertTrue(waitUntil(() -> dialog() instanceof BindDialog));
        assertEquals("该微信已绑定过", text(dialog(), R.id.bind_des1));
        assertEquals("游戏账号: 幸运星", text(dialog(), R.id.bind_des2));
        click(dialog(), R.id.direct_use);
        assertLoggedInAs(10002);
        assertSignBroadcast();
    }

    /** QQ already bound: "rebind" ends the QQ session and the wait; the guest stays logged in as before. */
    @Test
    public void boundQqRebind() throws Exception {
        click(youke, R.id.qq_login);
        answerQq("qq-openid-10002", "幸运星");
        assertTrue(waitUntil(() -> dialog() instanceof BindDialog));
        assertEquals("该QQ已绑定过", text(dialog(), R.id.bind_des1));
        click(dialog(), R.id.rebinding);
        assertFalse(dialog().isShowing());
        assertFalse(SdkManager.getInstance().getTencent().isSessionValid());
        assertTrue(requests("login/qq").isEmpty());
        assertEquals("seed-access-10003", ToastManager.getInstance().getString("accessToken", ""));
        assertFalse(youke.isFinishing());
    }

    /** Cancelled WeChat or QQ login: the wait ends, the guest stays. */
    @Test
    public void cancelledLogins() {
        installWeChat();
        click(youke, R.id.weixin_login);
        assertWeChatAuthRequested();
        assertTrue(isProgressShowing());
        answerWeChat(WXEntryActivity.class, BaseResp.ErrCode.ERR_USER_CANCEL, null);
        assertEquals("取消登录", toast());
        assertTrue(waitUntil(() -> !isProgressShowing()));
        click(youke, R.id.qq_login);
        assertTrue(isProgressShowing());
        Tencent.getLastListener().onCancel();
        assertFalse(isProgressShowing());
        assertTrue(requests("bind/").isEmpty());
        assertFalse(youke.isFinishing());
    }

    private boolean isProgressShowing() {
        return dialog() instanceof android.app.ProgressDialog && dialog().isShowing();
    }

    /** The platform login token is refused (403): the wait ends with the server's message, the guest stays. */
    @Test
    public void refusedLoginToken() throws Exception {
        click(youke, R.id.qq_login);
        answerQq("qq-openid-new", "新玩家");
        idleUntilAnswered("login/qq");
        server.reset();
        awaitToast("登录已失效，请重新登录");
        assertFalse(isProgressShowing());
        assertEquals("seed-access-10003", ToastManager.getInstance().getString("accessToken", ""));
        assertFalse(youke.isFinishing());
    }
}
