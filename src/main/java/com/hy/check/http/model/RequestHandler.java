package com.hy.check.http.model;

import com.google.gson.Gson;
import com.hjq.http.EasyConfig;
import com.hjq.http.config.IRequestHandler;
import com.tencent.mmkv.MMKV;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * 请求处理: only an answer whose HttpData code is ok reaches a listener's onSucceed; any other code
 * goes to onFail with the server's message. An invalid token is dropped, so the next guarded action
 * asks for a login again.
 */
public final class RequestHandler implements IRequestHandler {

    private final Gson gson = new Gson();

    @Override
    public Object requestSucceed(Response response, Type type) throws Exception {
        if (!response.isSuccessful()) {
            throw new IOException("HTTP " + response.code() + " " + response.message());
        }
        String text = response.body().string();
        if (type == String.class) {
            return text;
        }
        Object result = gson.fromJson(text, type);
        if (result instanceof HttpData) {
            HttpData<?> model = (HttpData<?>) result;
            if (model.isTokenInvalid()) {
                MMKV.defaultMMKV().putString("x-auth-token", "");
                EasyConfig.getInstance().removeHeader("x-auth-token");
            }
            if (!model.isOk()) {
                throw new IllegalStateException(model.getMessage());
            }
        }
        return result;
    }
}
