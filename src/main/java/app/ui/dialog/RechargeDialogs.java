/*
 * Asks the user to confirm that the account being recharged is bound to their phone before a
 * recharge goes ahead. The confirm button works only after the check box is ticked; it then calls
 * the optional OnRechargeConfirmListener and closes the dialog, while close and cancel only
 * dismiss. setMessage and setBoundAccount fill the hint texts with a highlighted order text and
 * the nickname, and return the builder so calls can be chained before the dialog is shown.
 */
package app.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.hjq.shape.view.ShapeTextView;
import com.hy.check.R;

public final class RechargeDialogs {

    public static final class RechargeConfirmDialog extends base.BaseDialog.BaseDialogBuilder<RechargeConfirmDialog> {
        /**
         * Mirrors the check box; the confirm button reads this flag, not the box itself.
         */
        private boolean isCheck = false;
        private ImageView closeView;
        private AppCompatCheckBox checkBox;
        private TextView tvHint2;
        private ShapeTextView confirmView;
        private ShapeTextView cancelView;
        private TextView tvHint;
        private TextView tvHint1;
        private OnRechargeConfirmListener listener;

        public RechargeConfirmDialog(Context context) {
            super(context);
            setContentView(R.layout.dialog_recharge_confirm);
            setAnimStyle(android.R.style.Animation_Toast);
            bindViews();
            setupListeners();
        }

        private void bindViews() {
            this.closeView = findViewById(R.id.iv_close);
            this.tvHint1 = findViewById(R.id.tvHint1);
            this.tvHint = findViewById(R.id.tvHint);
            this.checkBox = findViewById(R.id.checkbox1);
            this.tvHint2 = findViewById(R.id.tvHint2);
            this.cancelView = findViewById(R.id.tvCancel);
            this.confirmView = findViewById(R.id.tvConfirm);
            this.closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RechargeConfirmDialog.this.dismiss();
                }
            });
            this.cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RechargeConfirmDialog.this.dismiss();
                }
            });
            this.confirmView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // While unticked, a toast asks the user to confirm the binding and the dialog
                    // stays open.
                    if (!RechargeConfirmDialog.this.isCheck) {
                        com.hjq.toast.ToastUtils.show("请确认是否已经绑定");
                        return;
                    }
                    // The listener is optional. The dialog still runs dismiss() after confirming without
                    // one.
                    if (RechargeConfirmDialog.this.listener != null) {
                        RechargeConfirmDialog.this.listener.onConfirm();
                    }
                    RechargeConfirmDialog.this.dismiss();
                }
            });
            this.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Unticking clears the flag again, so confirm is blocked once more.
                    RechargeConfirmDialog.this.isCheck = isChecked;
                }
            });
        }

        private void setupListeners() {
        }

        /**
         * Appends to whatever tvHint already holds. The whole orderSn is coloured: a 10-char value
         * gets a span from 0 to 10. orderSn must not be empty, because SpannableString rejects a
         * zero-length SPAN_EXCLUSIVE_EXCLUSIVE span.
         */
        public RechargeConfirmDialog setMessage(String orderSn) {
            SpannableString spanOrderSn = new SpannableString(orderSn);
            SpannableString spanRef = new SpannableString("绑定，才可通过手机号码充值成功。");
            spanOrderSn.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5656")), 0, spanOrderSn.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.tvHint.append(spanOrderSn);
            this.tvHint.append(spanRef);
            return this;
        }

        public RechargeConfirmDialog setBoundAccount(String nickname) {
            // Both hints use setText, so a repeat call replaces them; String.format puts the
            // nickname where %s stands, and a null nickname prints as "null".
            this.tvHint1.setText(String.format("您充值的%s的QQ或微信账号已经与手机", nickname));
            this.tvHint2.setText(String.format("确认，手机号已经与%s绑定", nickname));
            return this;
        }

        public RechargeConfirmDialog setCallback(OnRechargeConfirmListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Called once for each accepted confirm, before the dialog is dismissed.
         */
        public interface OnRechargeConfirmListener {
            void onConfirm();
        }
    }
}
