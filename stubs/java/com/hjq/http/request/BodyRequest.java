package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.config.IRequestServer;
import com.hjq.http.model.BodyType;

import java.io.File;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Stand-in for EasyHttp's BodyRequest: the parameters go in the body, as JSON (Gson) or as a form,
 * after the server's getType(); multipart when one of them is a File.
 */
public abstract class BodyRequest<R extends BodyRequest<?>> extends BaseRequest<R> {

    private final String mMethod;

    BodyRequest(LifecycleOwner owner, String method) {
        super(owner);
        mMethod = method;
    }

    @Override
    Request createRequest(Request.Builder builder, String url, Map<String, Object> params, IRequestServer server) {
        RequestBody body;
        if (params.values().stream().anyMatch(value -> value instanceof File)) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, Object> param : params.entrySet()) {
                Object value = param.getValue();
                if (value instanceof File) {
                    File file = (File) value;
                    multipart.addFormDataPart(param.getKey(), file.getName(), RequestBody.create(file, MediaType.get("application/octet-stream")));
                } else {
                    multipart.addFormDataPart(param.getKey(), value instanceof String ? (String) value : GSON.toJson(value));
                }
            }
            body = multipart.build();
        } else if (server.getType() == BodyType.JSON) {
            body = RequestBody.create(GSON.toJson(params), MediaType.get("application/json; charset=utf-8"));
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> param : params.entrySet()) {
                Object value = param.getValue();
                form.add(param.getKey(), value instanceof String ? (String) value : GSON.toJson(value));
            }
            body = form.build();
        }
        return builder.url(url).method(mMethod, body).build();
    }
}
