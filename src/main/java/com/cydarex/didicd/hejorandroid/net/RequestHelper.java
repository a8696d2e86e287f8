/*
 * Holds one app-wide Volley queue; init must create it before addRequest, getQueue or cancelAll
 * are used, and tags let a caller cancel a group of requests together.
 */
package com.cydarex.didicd.hejorandroid.net;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class RequestHelper {

    private static RequestQueue requestQueue = null;


    public static void init(Context context) {
        requestQueue = Volley.newRequestQueue(context);
    }


    public static RequestQueue getQueue() {
        if (requestQueue == null)
            throw new IllegalStateException("RequestQueue not initialized");
        return requestQueue;
    }


    /**
     * Every request gets a 30-second timeout with one retry and a backoff multiplier of 1, so the
     * retry also waits 30 seconds.
     */
    public static void addRequest(Request<?> request, Object tag) {
        if (tag != null) {
            request.setTag(tag);
        }
        //设置请求超时时间

        request.setRetryPolicy(new DefaultRetryPolicy(30000,1,1));
        requestQueue.add(request);
    }

    public static void cancelAll(Object tag) {
        requestQueue.cancelAll(tag);
    }
}
