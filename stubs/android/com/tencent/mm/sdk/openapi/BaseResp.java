// Stand-in for the WeChat SDK's BaseResp: WeChat's answer; errCode 0 means success.
package com.tencent.mm.sdk.openapi;

public abstract class BaseResp {
    public int errCode;
}
