/*
 * Receives WeChat payment results. The IWXAPI built in onCreate passes each intent it receives to
 * onResp. For a pay response, onResp posts an RxBus event carrying the order number and then
 * closes.
 */
package com.lordavio.game.wxapi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.lordavio.game.event.JDDEvent;
import com.lordavio.game.net.RxBus;
import com.lordavio.game.utils.AppConfig;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Receives WeChat payment results, posts them as order events and closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{

	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	
    private IWXAPI api;
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This uses the two-argument createWXAPI, which does not pass a checkSignature value.
		api = WXAPIFactory.createWXAPI(this, AppConfig.wxAppId);
        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
        // This does not call finish; the activity closes only from onResp, once a pay response
        // arrives.
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@SuppressLint("LongLogTag")
	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
		
		// The type check decides whether the PayResp cast below applies; only pay responses are
		// accepted.
		if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){
			// PayAct puts the order number in extData; 5 = paid, 6 = failed or cancelled.
			JDDEvent event = new JDDEvent(resp.errCode == BaseResp.ErrCode.ERR_OK ? 5 : 6);
			// extData holds the order number, copied from the value sent with the payment request.
			event.setOrderNum(((PayResp) resp).extData);
			RxBus.getInstance().post(event);
			finish();
		}
	}
}
