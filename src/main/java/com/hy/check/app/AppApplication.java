package com.hy.check.app;

import android.app.Application;
import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * The application.
 */
public class AppApplication extends Application {

    private static AppApplication instance;

    /** WeChat API registered for the app's WeChat app id. */
    public static IWXAPI wxApi;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static AppApplication getInstance() {
        return instance;
    }
}
