package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Stand-in for EasyHttp's BodyRequest: the parameters go in the body as JSON (Gson), the app's only
 * body type.
 */
public abstract class BodyRequest<R extends BodyRequest<?>> extends BaseRequest<R> {

    private final String mMethod;

    BodyRequest(LifecycleOwner owner, String method) {
        super(owner);
        mMethod = method;
    }

    @Override
    Request createRequest(Request.Builder builder, String url, Map<String, Object> params) {
        RequestBody body = RequestBody.create(GSON.toJson(params), MediaType.get("application/json; charset=utf-8"));
        return builder.url(url).method(mMethod, body).build();
    }
}
