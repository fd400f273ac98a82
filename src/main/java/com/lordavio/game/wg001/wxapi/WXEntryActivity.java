/*
 * Handles the answers that WeChat sends back to the app through its open SDK. The IWXAPI built in
 * onCreate reads each incoming intent and calls onReq or onResp on this activity. onResp picks the
 * outcome by result code and then by response type. A successful login posts the authorization
 * code on RxBus as an event of type 8, and a cancelled login posts type 8 with the code
 * "CANCEL_LOGIN". The other outcomes show a toast or simply close the activity.
 */
package com.lordavio.game.wg001.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import com.lordavio.game.event.JDDEvent;
import com.lordavio.game.net.RxBus;
import com.lordavio.game.utils.AppConfig;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    //微信
    private String tag = "WXEntryActivity";
    /**
     * Set in onCreate with the app id from AppConfig, and later used by onNewIntent. onCreate
     * always runs first on an activity instance, so the field is set by then.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The false argument is the SDK's checkSignature flag, so no signature check is done when
        // the API is created.
        api = WXAPIFactory.createWXAPI(this, AppConfig.wxAppId, false);
        // Parses the launching intent and calls back onReq or onResp on this handler when the
        // intent carries a WeChat message.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Replaces the stored intent so that getIntent() returns this newest delivery rather than
        // the one that created the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
        // Closes the activity even when the callback chosen by handleIntent did not call finish
        // itself.
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests that come from WeChat are not acted on; the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // The outer switch picks the result code and the inner one the response type: the login
        // (SendAuth) response, which the cast below relies on, or the share result.
        switch (baseResp.errCode) {
            // A denied login only shows a toast ("login denied") and closes. Unlike a cancelled
            // login, it posts no event.
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                switch (baseResp.getType()) {
                    case ConstantsAPI.COMMAND_SENDAUTH:
                        Toast.makeText(WXEntryActivity.this, "登录被拒绝", Toast.LENGTH_LONG).show();
                        finish();
                        break;
                    case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                        finish();
                        break;
                }
                break;
            // A cancelled login is reported twice: once to the user as a toast, and once to RxBus
            // subscribers as event type 8. That event carries "CANCEL_LOGIN" where a real
            // authorization code would otherwise go.
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                switch (baseResp.getType()) {
                    case ConstantsAPI.COMMAND_SENDAUTH:
                        Toast.makeText(WXEntryActivity.this, "取消登录", Toast.LENGTH_LONG).show();
                        JDDEvent cancelEvent = new JDDEvent(8);
                        cancelEvent.setCode("CANCEL_LOGIN");
                        RxBus.getInstance().post(cancelEvent);
                        finish();
                        break;
                    case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                        finish();
                        break;
                }
                break;
            case BaseResp.ErrCode.ERR_OK:
                switch (baseResp.getType()) {
                    case ConstantsAPI.COMMAND_SENDAUTH:
                        // The temporary authorization code returned by WeChat login.
                        String code = ((SendAuth.Resp) baseResp).code;
                        Log.i("yym", "auth code received");
                        JDDEvent jddEvent = new JDDEvent(8);
                        // Same event type as in the cancel case. Only the code value tells a real
                        // login apart from a cancelled one.
                        jddEvent.setCode(code);
                        RxBus.getInstance().post(jddEvent);
                        finish();
                        break;
                    case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                        Toast.makeText(WXEntryActivity.this, "分享成功", Toast.LENGTH_LONG).show();
                        finish();
                        break;
                }
                break;
            // Any other result code, such as ERR_SENT_FAILED or ERR_UNSUPPORT, shows a generic
            // toast for login and just closes for a share.
            default:
                switch (baseResp.getType()) {
                    case ConstantsAPI.COMMAND_SENDAUTH:
                        Toast.makeText(WXEntryActivity.this, "发送返回", Toast.LENGTH_LONG).show();
                        finish();
                        break;
                    case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                        finish();
                        break;
                }
                break;

        }
    }
}
