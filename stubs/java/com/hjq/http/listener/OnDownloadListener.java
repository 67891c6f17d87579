package com.hjq.http.listener;

import java.io.File;

/**
 * Stand-in for EasyHttp's OnDownloadListener.
 */
public interface OnDownloadListener {

    void onStart(File file);

    void onProgress(File file, int progress);

    default void onByte(File file, long totalByte, long downloadByte) {}

    void onComplete(File file);

    void onError(File file, Exception e);

    void onEnd(File file);
}
