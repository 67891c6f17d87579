package com.hjq.http.listener;

import okhttp3.Call;

/**
 * Stand-in for EasyHttp's OnHttpListener; T is the type the JSON answer is parsed into.
 */
public interface OnHttpListener<T> {

    default void onStart(Call call) {}

    default void onSucceed(T result, boolean cache) {
        onSucceed(result);
    }

    void onSucceed(T result);

    void onFail(Exception e);

    default void onEnd(Call call) {}
}
