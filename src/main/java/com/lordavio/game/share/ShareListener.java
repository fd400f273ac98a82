/*
 * Shows a toast through the ToastManager singleton for each QQ share outcome, ignoring the result
 * object and the error details.
 */
package com.lordavio.game.share;

import com.lordavio.game.utils.ToastManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * 分享监听器
 */
public class ShareListener implements IUiListener {

	@Override
	public void onComplete(Object o) {
		ToastManager.getInstance().showToast("分享成功");
	}

	@Override
	public void onError(UiError e) {
		ToastManager.getInstance().showToast("分享出错");
	}

	@Override
	public void onCancel() {
		ToastManager.getInstance().showToast("分享取消");
	}

}
