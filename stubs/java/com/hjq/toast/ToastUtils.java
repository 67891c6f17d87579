package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Stand-in for the Toast library (com.hjq.toast.ToastUtils, getActivity): only the members this app calls;
 * real android.widget.Toast messages, shown on the main thread.
 */
public final class ToastUtils {

    private static Application sApplication;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private ToastUtils() {}

    public static void init(Application application) {
        sApplication = application;
    }

    public static void show(int id) {
        show(checkInit().getResources().getText(id));
    }

    public static void show(CharSequence text) {
        final Application application = checkInit();
        if (text == null || text.length() == 0) {
            return;
        }
        Runnable task = () -> Toast.makeText(application, text,
                text.length() > 20 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            HANDLER.post(task);
        }
    }

    private static Application checkInit() {
        if (sApplication == null) {
            throw new IllegalStateException("ToastUtils has not been initialized");
        }
        return sApplication;
    }
}
