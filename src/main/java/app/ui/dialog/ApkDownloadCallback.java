/*
 * Drives the update dialog and a progress notification from the events of one APK download.
 * UpdateDialog.downloadApk creates it with the dialog, a notification manager, a notification id
 * and a builder it keeps reusing, so every update replaces the same notification. Through the
 * dialog's static accessors it sets the downloading and downloaded flags that UpdateDialog.onClick
 * reads, and on completion it hands off to the dialog's install step.
 */
package app.ui.dialog;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.view.View;

import androidx.core.app.NotificationCompat;

import com.hy.check.R;

import com.hjq.http.listener.OnDownloadListener;

import java.io.File;

public class ApkDownloadCallback implements OnDownloadListener {
    public final UpdateDialogs.UpdateDialog dialog;
    public final NotificationManager manager;
    public final int notificationId;
    /**
     * Shared builder: each notify changes it and rebuilds, so settings from an earlier call, such
     * as ongoing, stay in effect until a later call overwrites them.
     */
    public final NotificationCompat.Builder builder;

    public ApkDownloadCallback(UpdateDialogs.UpdateDialog dialog, NotificationManager manager, int notificationId, NotificationCompat.Builder builder) {
        this.dialog = dialog;
        this.manager = manager;
        this.notificationId = notificationId;
        this.builder = builder;
    }

    @Override
    public void onByte(File file, long progress, long total) {
        OnDownloadListener.super.onByte(file, progress, total);
    }

    @Override
    public void onStart(File file) {
        // Marks the download as running so further taps on the update button are ignored, and
        // hides the close button so the dialog cannot be closed mid-download.
        UpdateDialogs.UpdateDialog.setDownloading(dialog, true);
        UpdateDialogs.UpdateDialog.setDownloaded(dialog, false);
        UpdateDialogs.UpdateDialog.getCloseButton(dialog).setVisibility(View.GONE);
        UpdateDialogs.UpdateDialog.getProgressBar(dialog).setVisibility(View.VISIBLE);
        UpdateDialogs.UpdateDialog.getUpdateButton(dialog).setText(R.string.update_status_start);
    }

    @Override
    public void onEnd(File file) {
        UpdateDialogs.UpdateDialog.getProgressBar(dialog).setProgress(0);
        UpdateDialogs.UpdateDialog.getProgressBar(dialog).setVisibility(View.GONE);
        UpdateDialogs.UpdateDialog.setDownloading(dialog, false);
        if (!UpdateDialogs.UpdateDialog.isForceUpdate(dialog)) {
            // 如果不是强制更新就允许取消
            dialog.setCancelable(true);
        }
    }

    @Override
    public void onProgress(File file, int progress) {
        // progress is treated as a percentage: it fills the bar and goes to the notification
        // against a max of 100, so 42 shows as 42 of 100.
        UpdateDialogs.UpdateDialog.getUpdateButton(dialog).setText(String.format(dialog.getString(R.string.update_status_running), progress));
        UpdateDialogs.UpdateDialog.getProgressBar(dialog).setProgress(progress);
        // 更新下载进度通知
        manager.notify(notificationId, builder.setContentText(String.format(dialog.getString(R.string.update_status_running), progress))
                .setProgress(100, progress, false)
                .setAutoCancel(false)
                .setOngoing(true) // 禁止删除
                .build());
    }

    @Override
    public void onComplete(File data) {
        // 更新下载完毕通知
        manager.notify(notificationId, builder.setContentText(String.format(dialog.getString(R.string.update_status_successful), 100))
                .setProgress(100, 100, false)
                .setContentIntent(PendingIntent.getActivity(dialog.getContext(), 1, UpdateDialogs.UpdateDialog.getInstallIntent(dialog), 1))
                .setAutoCancel(true)
                .setOngoing(false) // 允许删除
                .build());

        // Setting downloaded lets a later tap on the update button install this file instead of
        // downloading it again.
        UpdateDialogs.UpdateDialog.getUpdateButton(dialog).setText(R.string.update_status_successful);
        UpdateDialogs.UpdateDialog.setDownloaded(dialog, true);
        // 直接安装
        UpdateDialogs.UpdateDialog.requestInstall(dialog);
    }

    @Override
    public void onError(File file, Exception e) {
        // Removes the progress notification and deletes the partial file, so a retry writes a new
        // file; downloaded stays false as set in onStart.
        manager.cancel(notificationId);
        UpdateDialogs.UpdateDialog.getUpdateButton(dialog).setText(R.string.update_status_failed);
        file.delete();
    }
}
