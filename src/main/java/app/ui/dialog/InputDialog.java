/*
 * Builds a text-input dialog on the shared input dialog builder, placing a RegexEditText from
 * input_dialog in its custom area. Text, hint and an input regex are set through chained setters,
 * and once the dialog is shown the soft keyboard is requested after a delay. Confirm, cancel and
 * the keyboard's Done action all pass through onClick, which hides the keyboard and hands the
 * current text or the cancel event to the optional InputCallback.
 */
package app.ui.dialog;

import android.content.Context;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.hy.check.R;
import com.hy.widget.view.RegexEditText;

import app.aop.SingleClick;
import base.BaseDialog;

public final class InputDialog {

    public interface InputCallback {

        /**
         * 点击确定后回调
         * @param dialog 当前的Dialog
         * @param content 输入的文本内容
         */
        void onConfirm(BaseDialog dialog, String content);

        /**
         * 点击取消后回调
         * @param dialog 当前的Dialog
         */
        void onCancel(BaseDialog dialog);
    }

    public static final class Builder extends CommonDialog.BaseInputDialogBuilder<Builder>
            implements BaseDialog.DialogShowListener, TextView.OnEditorActionListener {

        private final RegexEditText inputView;

        @Nullable
        private InputCallback callback;

        public Builder(Context context) {
            super(context);
            setCustomView(R.layout.input_dialog);
            inputView = findViewById(R.id.tv_input_message);
            // Registering this builder as editor-action and show listener ties the Done key and
            // the post-show keyboard to the methods below.
            inputView.setOnEditorActionListener(this);
            setShowListener(this);
        }

        public Builder setTextRes(@StringRes int id) {
            return setText(getString(id));
        }

        public Builder setText(CharSequence str) {
            inputView.setText(str);
            Editable editable = inputView.getText();
            if (editable == null) {
                return this;
            }

            int length = editable.length();
            // Focus and cursor placement happen only for non-empty text: setting "abc" puts the
            // cursor at index 3, after the last character, while empty text leaves focus alone.
            if (length <= 0) {
                return this;
            }

            inputView.requestFocus();
            inputView.setSelection(length);
            return this;
        }

        public Builder setHintRes(@StringRes int id) {
            return setHint(getString(id));
        }

        public Builder setHint(CharSequence text) {
            inputView.setHint(text);
            return this;
        }

        public Builder setRegex(String regex) {
            inputView.setRegex(regex);
            return this;
        }

        public Builder setCallback(InputCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * 显示输入法
         */
        private void showKeyboard() {
            showSoftInput(inputView);
        }

        @Override
        public void onShow(BaseDialog dialog) {
            // The keyboard request runs 500 ms after the show event, through postDelayed rather
            // than at once.
            postDelayed(this::showKeyboard, 500);
        }

        @Override
        @SingleClick
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.tv_ui_confirm) {
                // The keyboard is hidden before the null check, so it closes even without a
                // callback; nothing in this method dismisses the dialog, so callbacks receive it
                // via getDialog() for that.
                hideKeyboard();
                if (callback == null) {
                    return;
                }

                Editable editable = inputView.getText();
                // A null Editable is reported as an empty string, so onConfirm never receives null
                // content.
                callback.onConfirm(getDialog(), editable == null ? "" : editable.toString());
            } else if (id == R.id.tv_ui_cancel) {
                hideKeyboard();
                if (callback == null) {
                    return;
                }
                callback.onCancel(getDialog());
            }
        }

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // Done goes through onClick with the confirm view, so it behaves like a confirm
                // tap; returning true consumes it, and any other action returns false for default
                // handling.
                onClick(findViewById(R.id.tv_ui_confirm));
                return true;
            }
            return false;
        }
    }
}
