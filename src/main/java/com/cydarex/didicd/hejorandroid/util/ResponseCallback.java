package com.cydarex.didicd.hejorandroid.util;

import com.android.volley.Response;

/**
 * 请求回调，同时监听成功与失败
 */
public interface ResponseCallback<T> extends Response.ErrorListener, Response.Listener<T> {
}
