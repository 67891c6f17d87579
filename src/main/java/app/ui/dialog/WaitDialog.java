/*
 * Builds a wait dialog that neither the back key nor a touch outside can close, with an optional
 * message line.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.hy.check.R;

import base.BaseDialog;

/**
 * desc   : 等待加载框
 */
public final class WaitDialog {

    public static final class Builder
            extends BaseDialog.BaseDialogBuilder<Builder> {

        private final TextView messageText;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.wait_dialog);
            setAnimStyle(android.R.style.Animation_Toast);
            setCancelable(false);
            setCanceledOnTouchOutside(false);

            messageText = findViewById(R.id.tv_wait_message);
        }

        public Builder setMessageRes(@StringRes int id) {
            // Resolves the string resource and goes through setMessageText, so the same visibility
            // rule applies.
            return setMessageText(getString(id));
        }

        public Builder setMessageText(CharSequence text) {
            messageText.setText(text);
            // A null text hides the message view; any other text, even an empty one, shows it.
            messageText.setVisibility(text == null ? View.GONE : View.VISIBLE);
            return this;
        }
    }
}
