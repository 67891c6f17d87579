package com.hy.check.http.model;

import com.hjq.http.config.IRequestServer;
import com.hjq.http.model.BodyType;
import com.hjq.http.model.CacheMode;

import okhttp3.OkHttpClient;

/**
 * des: 请求服务器
 */
public class RequestServer implements IRequestServer {

    /**
     * This delegates on every call. The value is not cached here.
     */
    @Override
    public String getHost() {
        return app.util.AppConfig.getApiBaseUrl();
    }

    @Override
    public String getPath() {
        return "";
    }

    @Override
    public CacheMode getCacheMode() {
        return IRequestServer.super.getCacheMode();
    }

    @Override
    public OkHttpClient getClient() {
        return IRequestServer.super.getClient();
    }

    /**
     * This always returns JSON.
     */
    @Override
    public BodyType getType() {
        return BodyType.JSON;
    }
}
