/*
 * Sets up the shared request queue once, when the process starts, so it exists before any screen
 * sends a request.
 */
package com.cydarex.didicd.hejorandroid;

import android.app.Application;

import com.cydarex.didicd.hejorandroid.net.RequestHelper;

/**
 * 应用启动时初始化请求队列
 */
public class DidicdApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        RequestHelper.init(this);
    }
}
