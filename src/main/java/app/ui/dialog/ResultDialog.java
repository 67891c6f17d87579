/*
 * Builds a single-button result dialog with an icon, title and message; its setters write straight
 * into views looked up in the constructor. Tapping the button calls the listener's onConfirm, if
 * one is set, and then dismisses the dialog.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.shape.view.ShapeTextView;
import com.hy.check.R;

import base.BaseDialog;

/**
 * desc   : 结果提示对话框
 */
public final class ResultDialog {

    public static final class Builder
            extends BaseDialog.BaseDialogBuilder<Builder> {

        private ImageView iconView;
        private TextView titleText;
        private TextView messageText;
        private ShapeTextView button;

        private ResultListener listener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_operate_result);
            setAnimStyle(android.R.style.Animation_Toast);

            initViews();
            initListeners();
        }

        private void initViews() {
            iconView = findViewById(R.id.ivImg);
            titleText = findViewById(R.id.tvTitle);
            messageText = findViewById(R.id.tvMessage);
            button = findViewById(R.id.btn);
        }

        private void initListeners() {
            // onConfirm runs before dismiss; with no listener set, the tap only closes the dialog.
            button.setOnClickListener((v) -> {
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
            });
        }

        /**
         * true picks the success image and false the failure image.
         */
        public Builder setIcon(boolean success) {
            iconView.setImageResource(success ? R.mipmap.icon_operate_success : R.mipmap.icon_operate_fail);
            return this;
        }

        public Builder setTitle(String title) {
            titleText.setText(title);
            return this;
        }

        public Builder setMessage(String message) {
            messageText.setText(message);
            // Setting a message also forces its view visible.
            messageText.setVisibility(View.VISIBLE);
            return this;
        }

        public Builder setButtonText(String text) {
            button.setText(text);
            return this;
        }

        /**
         * The listener is read when the button is tapped, so it may be set at any point before
         * then.
         */
        public Builder setListener(ResultListener listener) {
            this.listener = listener;
            return this;
        }
    }

    /**
     * 点击监听
     */
    public interface ResultListener {

        /**
         * 点击确定
         */
        void onConfirm();

        /**
         * Does nothing unless overridden, so implementers need to provide only onConfirm.
         */
        default void onCancel() {}
    }
}
