/*
 * Wraps the Tencent SDK to share either a local image or a link to QQ, using one Tencent instance
 * per QqShare created from the configured app id. Each share builds a Bundle, adds cflag only when
 * isToZone is true, and reports the outcome through ShareListener toasts.
 */
package com.lordavio.game.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.lordavio.game.utils.AppConfig;
import com.tencent.tauth.Tencent;

/**
 * 分享到QQ
 */
public class QqShare {
	private Tencent tencent;
	private Context context;

	/**
	 * context must be an Activity, because both share methods cast it before calling shareToQQ.
	 */
	public QqShare(Context context) {
		this.context = context;
		tencent = Tencent.createInstance(AppConfig.tencentAppId, context);
	}

	/**
	 * 分享图片到QQ
	 * 
	 * @param url
	 *            图片本地路径
	 * @param isToZone
	 *            QQ空间 true
	 */
	public void shareImage(String url, boolean isToZone) {
		Bundle params = new Bundle();
		params.putInt("req_type", 5);
		params.putString("imageLocalUrl", url);
		if (isToZone) {
			params.putInt("cflag", 1);
		}
		tencent.shareToQQ((Activity) context, params, new ShareListener());
	}

	/**
	 * 分享链接到QQ
	 * 
	 * @param isToZone
	 *            QQ空间 true
	 */
	public void shareLink(boolean isToZone, String title, String summary,
			String targetUrl, String imageUrl) {
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", title);
		params.putString("summary", summary);
		params.putString("targetUrl", targetUrl);
		params.putString("imageUrl", imageUrl);
		if (isToZone) {
			params.putInt("cflag", 1);
		}
		tencent.shareToQQ((Activity) context, params, new ShareListener());
	}
}
