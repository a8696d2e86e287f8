/*
 * Starts WeChat login. onCreate creates the WeChat API with the app id and registers it, then
 * wires the login button to sendAuthRequest and the back button to finish. sendAuthRequest builds
 * an auth request with the snsapi_userinfo scope and a fixed state value, sends it through the
 * WeChat API and closes this screen at once, so no reply is handled in this class.
 */
package com.cydarex.didicd.hejorandroid.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.cydarex.didicd.hejorandroid.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

// 登录视图类
public class LoginActivity extends Activity {
    private Button loginButton; // 微信登录按钮
    private IWXAPI wxApi; // 微信api类
    /**
     * Rebuilt on every login click, so it only holds the last request sent.
     */
    private SendAuth.Req authReq; // 认证请求类

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 调用父类方法
        super.onCreate(savedInstanceState);
        // 设置视图
        setContentView(R.layout.activity_login);
        // 获取微信应用id
        String wxAppId = "YOUR_WX_APP_ID";
        // 初始化微信api
        wxApi = WXAPIFactory.createWXAPI(this, wxAppId, false);
        // 将应用注册到微信
        wxApi.registerApp(wxAppId);
        // 获取登录按钮
        loginButton = (Button) findViewById(R.id.weixin_login);
        // 登录按钮添加事件监听(微信登录)
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 发送授权请求
                sendAuthRequest();
            }
        });
        // 返回按钮
        findViewById(R.id.btn_back_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    // 发送认证请求
    private void sendAuthRequest(){
        // 初始化请求
        authReq = new SendAuth.Req();
        // 设置授权域
        authReq.scope = "snsapi_userinfo";
        // 设置state
        authReq.state = "didicd_login";
        // 发送请求
        wxApi.sendReq(authReq);
        // 结束当前视图
        finish();
    }

}
