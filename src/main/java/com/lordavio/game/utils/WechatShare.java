/*
 * Builds WeChat share messages for a web link or an image, each with a scaled thumbnail, and sends
 * them through the WeChat API held by the SDK manager. The type string stored in ShareMessage
 * becomes the prefix of each request's transaction id.
 */
package com.lordavio.game.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lordavio.game.sdk.SdkManager;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * 微信分享(链接/图片)，scene：0 好友，1 朋友圈
 */
public class WechatShare {
    private static final int THUMB_SIZE = 120;
    private static WechatShare instance;
    private final Context context;

    private WechatShare(Context context) {
        // Keeps the application context, so the singleton does not hold an activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized WechatShare getInstance(Context context) {
        if (instance == null) {
            instance = new WechatShare(context);
        }
        return instance;
    }

    public static boolean isWechatInstalled(Context context) {
        IWXAPI api = SdkManager.getInstance().getWxApi();
        // False when the SDK manager has no API object.
        return api != null && api.isWXAppInstalled();
    }

    /**
     * 网页链接消息
     */
    public ShareMessage buildShareMessage(String title, String description, String url, int iconRes) {
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(page);
        message.title = title;
        message.description = description;
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), iconRes);
        // Null when the resource cannot be decoded as a bitmap; the message is then built without
        // a thumbnail.
        if (icon != null) {
            message.setThumbImage(thumb(icon));
        }
        return new ShareMessage("webpage", message);
    }

    /**
     * 图片消息
     */
    public ShareMessage buildShareMessage(Bitmap image) {
        WXMediaMessage message = new WXMediaMessage(new WXImageObject(image));
        message.setThumbImage(thumb(image));
        return new ShareMessage("img", message);
    }

    public boolean share(ShareMessage shareMessage, int scene) {
        IWXAPI api = SdkManager.getInstance().getWxApi();
        if (api == null) {
            return false;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Type plus the current milliseconds gives each request a distinct id.
        req.transaction = shareMessage.type + System.currentTimeMillis();
        req.message = shareMessage.message;
        req.scene = scene;
        // Returns whether the API accepted the request; false also when no API object exists.
        return api.sendReq(req);
    }

    private static Bitmap thumb(Bitmap bitmap) {
        // Width is fixed at 120 and height keeps the aspect ratio: 600x300 becomes 120x60; the
        // max(1) guards avoid division by zero and a zero height.
        int height = Math.max(1, THUMB_SIZE * bitmap.getHeight() / Math.max(1, bitmap.getWidth()));
        return Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, height, true);
    }

    public static class ShareMessage {
        private final String type;
        private final WXMediaMessage message;

        ShareMessage(String type, WXMediaMessage message) {
            this.type = type;
            this.message = message;
        }
    }
}
