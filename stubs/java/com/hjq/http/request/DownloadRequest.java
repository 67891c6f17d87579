/*
 * Only GET downloads are possible here: HttpMethod offers no other value and the request carries
 * no body, whereas EasyHttp can also download by POST.
 */
package com.hjq.http.request;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.EasyConfig;
import com.hjq.http.listener.OnDownloadListener;
import com.hjq.http.model.HttpMethod;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Stand-in for EasyHttp's DownloadRequest: streams the url into the file through OkHttp, checks the md5
 * when one is given, and reports to the listener on the main thread while the owner is alive.
 */
public final class DownloadRequest {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private final LifecycleOwner mOwner;
    private HttpMethod mMethod = HttpMethod.GET;
    private File mFile;
    private String mUrl;
    private String mMd5;
    private OnDownloadListener mListener;

    public DownloadRequest(LifecycleOwner owner) {
        mOwner = owner;
    }

    public DownloadRequest method(HttpMethod method) {
        mMethod = method;
        return this;
    }

    public DownloadRequest file(File file) {
        mFile = file;
        return this;
    }

    public DownloadRequest url(String url) {
        mUrl = url;
        return this;
    }

    public DownloadRequest md5(String md5) {
        mMd5 = md5;
        return this;
    }

    public DownloadRequest listener(OnDownloadListener listener) {
        mListener = listener;
        return this;
    }

    public DownloadRequest start() {
        post(() -> mListener.onStart(mFile));
        if (mMd5 != null && mFile.isFile() && mMd5.equalsIgnoreCase(md5(mFile))) {
            post(() -> {
                mListener.onComplete(mFile);
                mListener.onEnd(mFile);
            });
            return this;
        }
        Request request = new Request.Builder().url(mUrl).method(mMethod.name(), null).build();
        EasyConfig.getInstance().getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                post(() -> {
                    mListener.onError(mFile, e);
                    mListener.onEnd(mFile);
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    long total = body.contentLength();
                    long done = 0;
                    int lastProgress = -1;
                    File parent = mFile.getParentFile();
                    if (parent != null) {
                        parent.mkdirs();
                    }
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(mFile)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            done += n;
                            long downloaded = done;
                            post(() -> mListener.onByte(mFile, total, downloaded));
                            int progress = total > 0 ? (int) (done * 100 / total) : 0;
                            if (progress != lastProgress) {
                                lastProgress = progress;
                                post(() -> mListener.onProgress(mFile, progress));
                            }
                        }
                    }
                    if (mMd5 != null && !mMd5.equalsIgnoreCase(md5(mFile))) {
                        throw new IOException("MD5 verification failed");
                    }
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                post(() -> {
                    mListener.onComplete(mFile);
                    mListener.onEnd(mFile);
                });
            }
        });
        return this;
    }

    private void post(Runnable runnable) {
        HANDLER.post(() -> {
            // Callbacks are only dropped once the owner is destroyed; the OkHttp call and the file
            // writing carry on, whereas EasyHttp cancels an owner's calls when it is destroyed.
            if (mOwner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
                runnable.run();
            }
        });
    }

    private static String md5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            return String.format("%032x", new BigInteger(1, digest.digest()));
        } catch (Exception e) {
            return null;
        }
    }
}
