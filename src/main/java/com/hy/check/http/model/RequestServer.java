/*
 * Supplies the HTTP library's server settings: the host read from AppConfig on each call, an empty
 * path, and JSON as the request body type.
 */
package com.hy.check.http.model;

import com.hjq.http.config.IRequestServer;
import com.hjq.http.model.BodyType;

import app.util.AppConfig;

/**
 * des: 请求服务器
 */
public class RequestServer implements IRequestServer {

    @Override
    public String getHost() {
        return AppConfig.getApiBaseUrl();
    }

    @Override
    public String getPath() {
        return "";
    }

    @Override
    public BodyType getType() {
        return BodyType.JSON;
    }
}
