/*
 * Shares a fixed web page link to WeChat. onCreate creates the WeChat API with the app id,
 * registers it, and routes both the share button and the back button to onClick. onClick finishes
 * on the back button. For any other id it builds a webpage message with a fixed title and
 * description. It sends the message and closes the screen only when isWxApiSupported passes, and
 * otherwise shows a toast asking the user to install WeChat.
 */
package com.cydarex.didicd.hejorandroid.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.cydarex.didicd.hejorandroid.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

/**
 * 分享
 */
public class ShareUsActivity extends AppCompatActivity implements View.OnClickListener {
    // 微信api
    private IWXAPI wxApi;
    // 微信API ID
    private final String appId = "YOUR_WX_APP_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_us);
        // 初始化微信api
        wxApi = WXAPIFactory.createWXAPI(this, appId, false);
        // 将应用注册到微信
        wxApi.registerApp(appId);
        // 获取分享按钮
        Button shareBtn = (Button) findViewById(R.id.share_friends);
        // 添加按钮监听
        shareBtn.setOnClickListener(this);
        // 返回按钮
        findViewById(R.id.btn_back_share).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back_share) {
            finish();
        } else {
            // 创建WXWebpageObject
            WXWebpageObject webpage = new WXWebpageObject();
            // 设置链接
            webpage.webpageUrl = "http://share.example/";
            // 创建WXMediaMessage
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = "嘀嘀充电";
            msg.description = "嘀嘀充电";
            // 创建请求
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds gives each click its own transaction id, unless two
            // clicks land in the same millisecond.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            // The support check comes after the request is built, so an unsupported install still
            // builds the request but discards it.
            if (isWxApiSupported()) {
                // 设置分享场景
                req.scene = 1;
                // 发送分享信息
                wxApi.sendReq(req);
                // 结束activity
                finish();
            } else {
                Toast.makeText(ShareUsActivity.this, "请安装微信", Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any items, so the options menu has nothing in it.
        return true;
    }

    /**
     * Sharing goes ahead only when the level WeChat reports reaches this fixed minimum; below it,
     * onClick shows the install toast instead.
     */
    public boolean isWxApiSupported() {
        // 判断微信API是否支持分享
        return wxApi.getWXAppSupportAPI() >= 0x21020001;
    }
}
