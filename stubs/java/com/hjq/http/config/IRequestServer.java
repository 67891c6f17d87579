package com.hjq.http.config;

import com.hjq.http.EasyConfig;
import com.hjq.http.model.BodyType;

import okhttp3.OkHttpClient;

/**
 * Stand-in for EasyHttp's IRequestServer (with the host, path, type and client members folded in).
 */
public interface IRequestServer {

    String getHost();

    default String getPath() {
        return "";
    }

    default BodyType getType() {
        return BodyType.FORM;
    }

    default OkHttpClient getClient() {
        return EasyConfig.getInstance().getClient();
    }
}
