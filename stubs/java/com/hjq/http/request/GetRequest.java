package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;


import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Stand-in for EasyHttp's GetRequest: the parameters go in the query string.
 */
public final class GetRequest extends BaseRequest<GetRequest> {

    public GetRequest(LifecycleOwner owner) {
        super(owner);
    }

    @Override
    Request createRequest(Request.Builder builder, String url, Map<String, Object> params) {
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            Object value = param.getValue();
            urlBuilder.addQueryParameter(param.getKey(), value instanceof String || value instanceof Number
                    || value instanceof Boolean ? String.valueOf(value) : GSON.toJson(value));
        }
        return builder.url(urlBuilder.build()).get().build();
    }
}
