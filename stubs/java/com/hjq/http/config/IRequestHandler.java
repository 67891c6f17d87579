package com.hjq.http.config;

import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * Stand-in for EasyHttp's IRequestHandler: turns a server answer into the listener's type, or
 * throws to have the listener's onFail called instead.
 */
public interface IRequestHandler {

    Object requestSucceed(Response response, Type type) throws Exception;
}
