// Stand-in for the WeChat SDK's IWXAPI (WeChat itself is not part of this project); see WXAPIFactory.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);

    int getWXAppSupportAPI();

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
