/*
 * Builds a simple alert dialog from the dialog_alert layout, with a title, an optional message,
 * cancel and confirm buttons, and a close icon. The constructor inflates the layout, looks up the
 * views and attaches the click handlers, so each setter writes straight into an existing view and
 * returns the builder for chaining. A button tap reports to the single stored AlertCallback and
 * then dismisses, while the close icon dismisses without any callback.
 */
package app.ui.dialog;

import android.content.Context;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.shape.view.ShapeTextView;
import com.hy.check.R;

import base.BaseDialog;

public final class AlertDialogs {

    /**
     * Callback for the two buttons; onCancel has an empty default, so callers need only implement
     * onConfirm.
     */
    public interface AlertCallback {

        void onConfirm();

        default void onCancel() {}
    }

    public static final class AlertDialogBuilder extends BaseDialog.BaseDialogBuilder<AlertDialogBuilder> {

        private TextView titleView;
        private TextView messageView;
        private ShapeTextView cancelView, confirmView;
        private ImageView closeView;
        private AlertCallback callback;

        public AlertDialogBuilder(Context context) {
            super(context);
            setContentView(R.layout.dialog_alert);
            setAnimStyle(android.R.style.Animation_Toast);
            // The views must be looked up before setListeners runs, since it calls
            // setOnClickListener on each of them.
            initViews();
            setListeners();
        }

        private void initViews() {
            titleView = findViewById(R.id.tvTitle);
            messageView = findViewById(R.id.tvMessage);
            cancelView = findViewById(R.id.tvCancel);
            confirmView = findViewById(R.id.tvConfirm);
            closeView = findViewById(R.id.ivClose);
        }

        private void setListeners() {
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The callback is read at click time, so whichever setCallback value came last
                    // is used, and the dialog is dismissed whether or not a callback exists.
                    if (callback != null) {
                        callback.onCancel();
                    }
                    dismiss();
                }
            });

            confirmView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (callback != null) {
                        callback.onConfirm();
                    }
                    dismiss();
                }
            });

            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closing through the icon skips onCancel entirely.
                    dismiss();
                }
            });
        }

        public AlertDialogBuilder setCancelText(String cancel) {
            // Shows the cancel button as well as setting its text, whereas the confirm setter
            // changes only the text.
            cancelView.setVisibility(View.VISIBLE);
            cancelView.setText(cancel);
            return this;
        }

        public AlertDialogBuilder setConfirmText(String confirm) {
            confirmView.setText(confirm);
            return this;
        }

        public AlertDialogBuilder setSpannedMessage(Spanned span) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(span);
            // Unlike setMessageText, this clears the message gravity; a later setMessageText call
            // does not restore it.
            messageView.setGravity(Gravity.NO_GRAVITY);
            return this;
        }

        public AlertDialogBuilder setMessageText(String message) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
            return this;
        }

        public AlertDialogBuilder setCallback(AlertCallback callback) {
            this.callback = callback;
            return this;
        }

        public AlertDialogBuilder setTitleText(String title) {
            titleView.setText(title);
            return this;
        }

        public AlertDialogBuilder setCloseVisible(boolean isVisible) {
            // Can only show the icon: false leaves the current visibility untouched.
            if (isVisible) {
                closeView.setVisibility(View.VISIBLE);
            }
            return this;
        }

    }
}
