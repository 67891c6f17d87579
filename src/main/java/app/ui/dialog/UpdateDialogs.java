/*
 * Shows an app update prompt, downloads the new APK on request and opens the system installer. The
 * caller supplies the version title, notes, download url, checksum and force flag. Tapping update
 * runs downloadApk, which builds a notification and starts an EasyHttp download; its
 * ApkDownloadCallback then drives the progress bar, button text and notification. The callback
 * reaches this dialog's state through the static accessors, and the downloading and downloaded
 * flags it sets decide whether the next tap is ignored, installs, or downloads again.
 */
package app.ui.dialog;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.hy.check.R;

import com.hy.check.aop.CheckNet;
import app.aop.Permission;
import app.aop.SingleClick;
import app.util.AppConfig;

import base.BaseDialog;
import base.style.DialogStyle;

import com.hjq.http.EasyHttp;
import com.hjq.http.model.HttpMethod;

import java.io.File;

public final class UpdateDialogs {

    public final static class UpdateDialog extends BaseDialog.BaseDialogBuilder<UpdateDialog> {

        private final TextView nameView;
        private final TextView contentView;
        private final TextView updateButton;
        private final TextView closeButton;
        private final ProgressBar progressBar;

        /**
         * Also read by ApkDownloadCallback.onEnd to decide whether the dialog may be cancelled
         * again after a download ends.
         */
        private boolean forceUpdate;

        private String downloadUrl;
        private String apkChecksum;

        private boolean downloading;

        private boolean downloaded;

        /**
         * Target of the download and source of the install intent; it is assigned only in
         * downloadApk.
         */
        private File apkFile;

        public UpdateDialog(Context context) {
            super(context);

            setContentView(R.layout.update_dialog);
            setAnimStyle(DialogStyle.ANIM_BOTTOM);
            // Starts non-cancelable; setForceUpdate recomputes this from the flag.
            setCancelable(false);

            nameView = findViewById(R.id.tv_update_name);
            contentView = findViewById(R.id.tv_update_content);
            progressBar = findViewById(R.id.pb_update_progress);
            updateButton = findViewById(R.id.tv_update_update);
            closeButton = findViewById(R.id.tv_update_close);

            setOnClickListener(updateButton, closeButton);

            // 设置滚动
            contentView.setMovementMethod(new ScrollingMovementMethod());
        }

        /**
         * These static accessors let ApkDownloadCallback reach this dialog's private views, flags
         * and install steps; each setter returns the value it just stored.
         */
        public static ProgressBar getProgressBar(UpdateDialog dialog) {
            return dialog.progressBar;
        }

        public static TextView getUpdateButton(UpdateDialog dialog) {
            return dialog.updateButton;
        }

        public static Intent getInstallIntent(UpdateDialog dialog) {
            return dialog.createInstallIntent();
        }

        public static void requestInstall(UpdateDialog dialog) {
            dialog.installApk();
        }

        public static boolean isForceUpdate(UpdateDialog dialog) {
            return dialog.forceUpdate;
        }

        public static boolean setDownloading(UpdateDialog dialog, boolean downloading) {
            dialog.downloading = downloading;
            return downloading;
        }

        public static boolean setDownloaded(UpdateDialog dialog, boolean downloaded) {
            dialog.downloaded = downloaded;
            return downloaded;
        }

        public static TextView getCloseButton(UpdateDialog dialog) {
            return dialog.closeButton;
        }

        public UpdateDialog setDownloadUrl(String url) {
            downloadUrl = url;
            return this;
        }

        public UpdateDialog setApkChecksum(String apkChecksum) {
            this.apkChecksum = apkChecksum;
            return this;
        }

        public UpdateDialog setForceUpdate(boolean forceUpdate) {
            this.forceUpdate = forceUpdate;
            closeButton.setVisibility(forceUpdate ? View.GONE : View.VISIBLE);
            // 强制更新则不允许取消
            setCancelable(!forceUpdate);
            return this;
        }

        public UpdateDialog setContent(CharSequence content) {
            contentView.setText(content);
            // A null content hides the notes area; any other text, even empty, keeps it visible.
            contentView.setVisibility(content == null ? View.GONE : View.VISIBLE);
            return this;
        }

        public UpdateDialog setTitle(CharSequence versionName) {
            nameView.setText(versionName);
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View v) {
            if (v == closeButton) {
                dismiss();
                return;
            }

            // Update installs when a download finished and its file still exists, and does nothing
            // while a download runs. In every other case it downloads, so a finished file that has
            // since been deleted is fetched again.
            if (v == updateButton) {
                if (downloaded) {
                    if (apkFile.isFile()) {
                        installApk();
                        return;
                    }
                } else if (downloading) {
                    return;
                }
                downloadApk();
            }
        }

        @CheckNet
        @Permission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.REQUEST_INSTALL_PACKAGES})
        private void downloadApk() {
            // Cancelling is blocked for the whole download; ApkDownloadCallback.onEnd lifts this
            // for updates that are not forced.
            setCancelable(false);

            // 创建通知
            NotificationManager manager = getSystemService(NotificationManager.class);
            // The app's uid serves as the notification id, so each download reuses and replaces
            // the same notification.
            int notificationId = getContext().getApplicationInfo().uid;
            String channelId = "";
            // Notification channels exist only from Android O; below that no channel is created
            // and the builder keeps its initial channel id. The channel is low importance, with
            // lights, vibration and sound turned off.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(getString(R.string.update_notification_channel_id),
                        getString(R.string.update_notification_channel_name), NotificationManager.IMPORTANCE_LOW);
                channel.enableLights(false);
                channel.enableVibration(false);
                channel.setVibrationPattern(new long[]{0});
                channel.setSound(null, null);
                manager.createNotificationChannel(channel);
                channelId = channel.getId();
            }
            // Handed to the callback, which adds content text and progress to it and, on
            // completion, the install intent.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(getContext(), channelId)
                    .setWhen(System.currentTimeMillis())
                    .setContentTitle(getString(R.string.app_name))
                    .setSmallIcon(R.mipmap.launcher_ic)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.launcher_ic))
                    .setOnlyAlertOnce(true)
                    .setVibrate(new long[]{0})
                    .setSound(null)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT);

            // The file sits in the app's external Downloads directory and is named from the app
            // name and the title text. For a title of 2.1.0 it becomes <app name>_v2.1.0.apk, so
            // setTitle should hold the version before a download. The download is bound to the
            // dialog's lifecycle owner, and the checksum goes to the request's md5 setting.
            apkFile = new File(getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), getString(R.string.app_name) + "_v" + nameView.getText().toString() + ".apk");

            // 下载安装包
            EasyHttp.download(getLifecycleOwner())
                    .method(HttpMethod.GET)
                    .file(apkFile)
                    .url(downloadUrl)
                    .md5(apkChecksum)
                    .listener(new ApkDownloadCallback(UpdateDialog.this, manager, notificationId, builder))

                    .start();
        }


        /**
         * Used both by installApk and by the PendingIntent of the completion notification.
         */
        private Intent createInstallIntent() {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(getContext(), AppConfig.getPackageName() + ".provider", apkFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(apkFile);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // NEW_TASK is required when startActivity is called from a Context that is not an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return intent;
        }

        @Permission(Manifest.permission.REQUEST_INSTALL_PACKAGES)
        private void installApk() {
            getContext().startActivity(createInstallIntent());
        }
    }
}
