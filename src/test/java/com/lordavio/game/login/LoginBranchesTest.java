package com.lordavio.game.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.lordavio.game.R;
import com.lordavio.game.act.LoginModeAct;
import com.lordavio.game.sdk.SdkManager;
import com.lordavio.game.utils.AppUtils;
import com.lordavio.game.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.tauth.Tencent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The login screen's branches: no WeChat, cancelled WeChat / QQ, a QQ session still valid, refused login token, the WXEntryActivity copies. */
@RunWith(RobolectricTestRunner.class)
public class LoginBranchesTest extends LoginTestBase {

    private LoginModeAct login;

    @Before
    public void open() {
        login = start(LoginModeAct.class, null);
    }

    private boolean waiting() {
        return login.findViewById(R.id.prompt_ll).getVisibility() == View.VISIBLE;
    }

    /** Without WeChat the user sees "未安装微信"; nothing is sent and no wait starts. */
    @Test
    public void weChatNotInstalled() {
        click(login, R.id.btn_wx_login);
        assertEquals("未安装微信", toast());
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertFalse(waiting());
    }

    @Test
    public void cancelledWeChatAndQq() {
        installWeChat();
        click(login, R.id.btn_wx_login);
        assertWeChatAuthRequested();
        answerWeChat(WXEntryActivity.class, BaseResp.ErrCode.ERR_USER_CANCEL, null);
        assertEquals("取消登录", toast());
        assertTrue(waitUntil(() -> !waiting()));
        click(login, R.id.btn_qq_login);
        assertTrue(waiting());
        Tencent.getLastListener().onCancel();
        assertFalse(waiting());
        assertFalse(SdkManager.getInstance().getTencent().isSessionValid());
        assertTrue(server.requests().isEmpty());
        assertFalse(login.isFinishing());
    }

    /** A QQ session still valid from an earlier try goes on to the user info and logs in. */
    @Test
    public void qqSessionStillValid() throws Exception {
        SdkManager.getInstance().getTencent().setOpenId("qq-openid-10002");
        SdkManager.getInstance().getTencent().setAccessToken("qq-access", "7776000");
        click(login, R.id.btn_qq_login);
        assertTrue(waiting());
        answerQq("qq-openid-10002", "幸运星");
        assertLoggedInAs(10002);
    }

    /** The login token is refused (403): the wait ends with the server's message; nothing is stored. */
    @Test
    public void refusedLoginToken() {
        click(login, R.id.btn_shiwan);
        idleUntilAnswered("login/visitor");
        server.reset();
        awaitToast("登录已失效，请重新登录");
        assertFalse(waiting());
        assertFalse(AppUtils.isLoggedIn());
        assertFalse(login.isFinishing());
    }

    /** The wg001 and wg012 copies of WXEntryActivity hand WeChat's answer on the same way. */
    @Test
    public void weChatEntryCopies() {
        installWeChat();
        click(login, R.id.btn_wx_login);
        assertWeChatAuthRequested();
        answerWeChat(com.lordavio.game.wg001.wxapi.WXEntryActivity.class, BaseResp.ErrCode.ERR_USER_CANCEL, null);
        assertTrue(waitUntil(() -> !waiting()));
        click(login, R.id.btn_wx_login);
        assertWeChatAuthRequested();
        answerWeChat(com.lordavio.game.wg012.wxapi.WXEntryActivity.class, BaseResp.ErrCode.ERR_OK, "wx-code-10002");
        assertLoggedInAs(10002);
        assertHomeFrom(login);
    }
}
