/*
 * Receives WeChat's answer to a login request and turns a successful one into a saved account.
 * onCreate hands the launching intent to the WeChat API, which calls onResp; a good auth code is
 * sent to the server's user/login endpoint and the returned user is written to the didicd
 * preferences that MainActivity reads. Every path ends by finishing the activity, so it never
 * stays on screen.
 */
package com.cydarex.didicd.hejorandroid.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.cydarex.didicd.hejorandroid.model.User;
import com.cydarex.didicd.hejorandroid.net.RequestHelper;
import com.cydarex.didicd.hejorandroid.util.ApiConfig;
import com.cydarex.didicd.hejorandroid.util.JsonUtil;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信登录结果：用授权码向服务器换取用户信息，保存在didicd中
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the API cannot handle the intent, no onResp will come, so the activity closes at
        // once.
        if (!WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false).handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only a successful auth response carries a code; anything else, a cancelled login
        // included, closes without touching stored data.
        if (resp.errCode != 0 || !(resp instanceof SendAuth.Resp)) {
            finish();
            return;
        }
        // The code is appended unencoded as a query parameter.
        String url = ApiConfig.baseUrl + "user/login?code=" + ((SendAuth.Resp) resp).code;
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String json) {
                User user = (User) JsonUtil.parseJson(json, User.class);
                if (user != null) {
                    // commit writes synchronously, so the four fields are stored before the
                    // activity finishes and the next press of the mine button sees them.
                    getSharedPreferences("didicd", MODE_PRIVATE).edit()
                            .putString("nickname", user.nickname)
                            .putString("headimgurl", user.headimgurl)
                            .putString("openid", user.openid)
                            .putString("userphone", user.userphone)
                            .commit();
                }
                // Finishes even when the body did not parse, leaving any previously stored account
                // unchanged.
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                finish();
            }
        });
        RequestHelper.addRequest(request, this);
    }
}
