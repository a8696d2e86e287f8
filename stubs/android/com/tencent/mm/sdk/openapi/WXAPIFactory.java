// Stand-in for the WeChat SDK's WXAPIFactory and for WeChat itself, which can't run here.
// Every request sent is kept in SENT, where a run can read it. WeChat's level is
// supportApi (a test may set it to 0: WeChat missing). A SendAuth.Req is answered as WeChat
// does once the user agrees: the app's wxapi.WXEntryActivity is started with the response.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class WXAPIFactory {
    public static final List<BaseReq> SENT = new ArrayList<BaseReq>();
    public static int supportApi = 0x21020001;

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                // The app ID and checkSignature go unchecked here.
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                SENT.add(req);
                // Only sign-in is answered: a share never reaches WXEntryActivity, though WeChat
                // answers one with a SendMessageToWX.Resp.
                if (req instanceof SendAuth.Req) {
                    Intent intent = new Intent()
                            .setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity")
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .putExtra("_wxapi_errcode", 0)
                            .putExtra("_wxapi_code", UUID.randomUUID().toString())
                            .putExtra("_wxapi_state", ((SendAuth.Req) req).state);
                    context.startActivity(intent);
                }
                return true;
            }

            @Override
            public int getWXAppSupportAPI() {
                return supportApi;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (!intent.hasExtra("_wxapi_code")) {
                    return false;
                }
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.errCode = intent.getIntExtra("_wxapi_errcode", -1);
                resp.code = intent.getStringExtra("_wxapi_code");
                resp.state = intent.getStringExtra("_wxapi_state");
                handler.onResp(resp);
                return true;
            }
        };
    }
}
