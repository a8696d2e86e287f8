/*
 * Shares a web page through WeChat, either to the timeline or to a chat. A single instance,
 * created on first use with the application context, holds the API object registered under the app
 * id; share builds a webpage message with a PNG thumbnail and sends it through that object.
 */
package com.cydarex.didicd.hejorandroid.wxapi;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.ByteArrayOutputStream;

/**
 * 微信网页分享
 */
public class WxShareHelper {
    private static WxShareHelper instance;
    // 微信API ID
    private final String appId = "YOUR_WX_APP_ID";
    private IWXAPI wxApi;

    private WxShareHelper(Context context) {
        wxApi = WXAPIFactory.createWXAPI(context, appId, false);
        wxApi.registerApp(appId);
    }

    /**
     * Synchronized so concurrent first calls create only one instance; the application context is
     * passed so the long-lived instance is not built on an activity.
     */
    public static synchronized WxShareHelper getInstance(Context context) {
        if (instance == null) {
            instance = new WxShareHelper(context.getApplicationContext());
        }
        return instance;
    }

    // 分享网页，timeline为true时分享到朋友圈，否则分享给好友
    public void share(boolean timeline, String url, String title, String description, Bitmap thumb) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // The thumbnail must be non-null; it is encoded as lossless PNG and attached as raw bytes.
        thumb.compress(Bitmap.CompressFormat.PNG, 100, bos);
        msg.thumbData = bos.toByteArray();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the request's transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // Scene 1 posts to the timeline and 0 sends to a chat, following the timeline flag.
        req.scene = timeline ? 1 : 0;
        wxApi.sendReq(req);
    }
}
