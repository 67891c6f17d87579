package com.hjq.http.request;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.hjq.http.EasyConfig;
import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHandler;
import com.hjq.http.config.IRequestServer;
import com.hjq.http.listener.OnHttpListener;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Stand-in for EasyHttp's request base: api(..) then request(listener) runs the call on OkHttp's threads
 * and hands the parsed answer to the listener on the main thread while the owner is alive.
 */
@SuppressWarnings("unchecked")
public abstract class BaseRequest<R extends BaseRequest<?>> {

    static final Handler HANDLER = new Handler(Looper.getMainLooper());
    static final Gson GSON = new Gson();

    private final LifecycleOwner mOwner;
    private IRequestApi mApi;

    BaseRequest(LifecycleOwner owner) {
        mOwner = owner;
    }

    public R api(IRequestApi api) {
        mApi = api;
        return (R) this;
    }

    public R api(String api) {
        return api(new PathApi(api));
    }

    public void request(OnHttpListener<?> listener) {
        OnHttpListener<Object> l = (OnHttpListener<Object>) listener;
        Type type = getGenericType(listener);
        Request.Builder builder = new Request.Builder();
        for (Map.Entry<String, String> header : EasyConfig.getInstance().getHeaders().entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        IRequestServer server = EasyConfig.getInstance().getServer();
        String api = mApi.getApi();
        String url = api.startsWith("http") ? api : server.getHost() + server.getPath() + api;
        Call call = server.getClient().newCall(createRequest(builder, url, getParams(mApi)));
        post(() -> l.onStart(call));
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                post(() -> {
                    l.onFail(e);
                    l.onEnd(c);
                });
            }

            @Override
            public void onResponse(Call c, Response response) {
                Object result;
                try (ResponseBody body = response.body()) {
                    IRequestHandler handler = EasyConfig.getInstance().getHandler();
                    if (handler != null) {
                        result = handler.requestSucceed(response, type);
                    } else {
                        if (!response.isSuccessful()) {
                            throw new IOException("HTTP " + response.code() + " " + response.message());
                        }
                        String text = body.string();
                        result = type == String.class ? text : GSON.fromJson(text, type);
                    }
                } catch (Exception e) {
                    post(() -> {
                        l.onFail(e);
                        l.onEnd(c);
                    });
                    return;
                }
                post(() -> {
                    l.onSucceed(result, false);
                    l.onEnd(c);
                });
            }
        });
    }

    abstract Request createRequest(Request.Builder builder, String url, Map<String, Object> params);

    private static final class PathApi implements IRequestApi {

        @HttpIgnore
        private final String mApi;

        PathApi(String api) {
            mApi = api;
        }

        @Override
        public String getApi() {
            return mApi;
        }
    }

    /** Posts to the main thread; dropped once the owner is destroyed. */
    void post(Runnable runnable) {
        // This stub only drops callbacks once the owner is destroyed and leaves the OkHttp call
        // running, unlike EasyHttp, which cancels the owner's requests when its lifecycle is
        // destroyed.
        HANDLER.post(() -> {
            if (mOwner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
                runnable.run();
            }
        });
    }

    /** The api object's fields, except static, synthetic, @HttpIgnore and null ones. */
    static Map<String, Object> getParams(IRequestApi api) {
        Map<String, Object> params = new LinkedHashMap<>();
        for (Class<?> c = api.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic() || field.isAnnotationPresent(HttpIgnore.class)) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    Object value = field.get(api);
                    if (value != null && !params.containsKey(field.getName())) {
                        params.put(field.getName(), value);
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return params;
    }

    /** The T of the listener's OnHttpListener&lt;T&gt;, from its class's interfaces or superclass. */
    static Type getGenericType(Object listener) {
        for (Class<?> c = listener.getClass(); c != null; c = c.getSuperclass()) {
            for (Type t : c.getGenericInterfaces()) {
                if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == OnHttpListener.class) {
                    return ((ParameterizedType) t).getActualTypeArguments()[0];
                }
            }
            Type t = c.getGenericSuperclass();
            if (t instanceof ParameterizedType) {
                return ((ParameterizedType) t).getActualTypeArguments()[0];
            }
        }
        return Object.class;
    }
}
