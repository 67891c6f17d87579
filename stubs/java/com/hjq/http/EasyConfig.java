package com.hjq.http;

import com.hjq.http.config.IRequestHandler;
import com.hjq.http.config.IRequestServer;

import java.util.HashMap;

import okhttp3.OkHttpClient;

/**
 * Stand-in for EasyHttp's EasyConfig: the client, the server and the global headers.
 */
public final class EasyConfig {

    private static volatile EasyConfig sConfig;

    private final OkHttpClient mClient;
    private IRequestServer mServer;
    private IRequestHandler mHandler;
    private final HashMap<String, String> mHeaders = new HashMap<>();

    public static EasyConfig with(OkHttpClient client) {
        return new EasyConfig(client);
    }

    public static EasyConfig getInstance() {
        if (sConfig == null) {
            throw new IllegalStateException("You haven't initialized the configuration");
        }
        return sConfig;
    }

    private EasyConfig(OkHttpClient client) {
        mClient = client;
    }

    public EasyConfig setServer(IRequestServer server) {
        mServer = server;
        return this;
    }

    public EasyConfig setHandler(IRequestHandler handler) {
        mHandler = handler;
        return this;
    }

    public IRequestHandler getHandler() {
        return mHandler;
    }

    public EasyConfig addHeader(String key, String value) {
        if (key != null && value != null) {
            mHeaders.put(key, value);
        }
        return this;
    }

    public EasyConfig removeHeader(String key) {
        mHeaders.remove(key);
        return this;
    }

    public HashMap<String, String> getHeaders() {
        return mHeaders;
    }

    public IRequestServer getServer() {
        return mServer;
    }

    public OkHttpClient getClient() {
        return mClient;
    }

    /**
     * Only the client and the server are checked here; EasyHttp's into also rejects a missing
     * request handler.
     */
    public void into() {
        if (mClient == null || mServer == null) {
            throw new IllegalArgumentException("The OkHttp client and the server must be set");
        }
        sConfig = this;
    }
}
