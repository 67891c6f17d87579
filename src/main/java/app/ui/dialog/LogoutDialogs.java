/*
 * Logout confirmation dialog with a close icon, a confirm button and a cancel button; each one
 * dismisses it, and confirm also shows a short toast first.
 */
package app.ui.dialog;

import android.content.Context;
import android.widget.ImageView;

import com.hjq.shape.view.ShapeTextView;
import com.hy.check.R;

import base.BaseDialog;

public final class LogoutDialogs {
    public static final class LogoutDialog extends BaseDialog.BaseDialogBuilder<LogoutDialog> {
        private ImageView closeIcon;
        private ShapeTextView sureButton;
        private ShapeTextView cancelButton;

        public LogoutDialog(Context context) {
            super(context);
            setContentView(R.layout.dialog_logout);
            // Uses the platform toast animation for showing and hiding.
            setAnimStyle(android.R.style.Animation_Toast);

            initViews();
            // Runs after initViews but has an empty body, so it changes nothing.
            initEmpty();
        }

        private void initViews() {
            closeIcon = findViewById(R.id.iv_close);
            sureButton = findViewById(R.id.tvSure);
            cancelButton = findViewById(R.id.tvCancel);

            closeIcon.setOnClickListener(v -> dismiss());
            // Confirm only hands a fixed message to ToastUtils.show and closes; nothing else runs from
            // this dialog.
            sureButton.setOnClickListener(v -> {
                com.hjq.toast.ToastUtils.show("申请成功");
                dismiss();
            });
            cancelButton.setOnClickListener(v -> dismiss());

        }

        private void initEmpty() {
        }
    }

}
