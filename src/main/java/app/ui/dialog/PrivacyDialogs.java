/*
 * Shows a consent dialog with two checkboxes, each beside a hint text whose trailing part is a
 * clickable link. Change listeners copy each checkbox into a boolean field. The agree button
 * checks those fields in order and shows a toast for the first one that is off. When both are on,
 * it calls the OnAgreeListener if one is set, then dismisses. Each link is an AgreementSpan that
 * opens the user agreement or privacy policy in BrowserActivity. The close icon dismisses without
 * calling the listener.
 */
package app.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.hjq.shape.view.ShapeTextView;
import com.hy.check.R;
import com.hy.check.app.AppApplication;
import com.hy.check.http.model.GlobalMethod;
import com.hy.check.ui.activity.BrowserActivity;

import base.BaseDialog;

public final class PrivacyDialogs {
    public PrivacyDialogs() {
    }

    public static final class PrivacyDialog extends BaseDialog.BaseDialogBuilder<PrivacyDialog> {
        private ImageView closeButton;
        private AppCompatCheckBox privacyCheckBox;
        private TextView privacyHintView;
        private AppCompatCheckBox agreementCheckBox;
        private TextView agreementHintView;
        private ShapeTextView agreeButton;
        /**
         * Both start true, so until a checkbox reports a change, the agree button treats it as
         * ticked, whatever the layout shows.
         */
        private boolean privacyChecked = true;
        private boolean agreementChecked = true;
        private OnAgreeListener agreeListener;

        public PrivacyDialog(Context context) {
            super(context);
            this.setContentView(R.layout.dialog_select_privacy);
            // Uses the platform toast animation rather than one of the DialogStyle values.
            this.setAnimStyle(android.R.style.Animation_Toast);
            this.initViews();
            this.initHints();
        }

        private void initViews() {
            this.closeButton = this.findViewById(R.id.iv_close);
            this.privacyCheckBox = this.findViewById(R.id.checkbox1);
            this.privacyHintView = this.findViewById(R.id.tv_hint1);
            this.agreementCheckBox = this.findViewById(R.id.checkbox2);
            this.agreementHintView = this.findViewById(R.id.tv_hint2);
            this.agreeButton = this.findViewById(R.id.btnAgree);
            // Closing this way never reaches agreeListener.
            this.closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PrivacyDialog.this.dismiss();
                }
            });
            this.agreeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The privacy field is tested first, so with both unticked only the first
                    // toast appears; the second shows after the first box is ticked.
                    if (!PrivacyDialog.this.privacyChecked) {
                        com.hjq.toast.ToastUtils.show("\u8bf7\u52fe\u9009\u9690\u79c1\u58f0\u660e");
                    } else if (!PrivacyDialog.this.agreementChecked) {
                        com.hjq.toast.ToastUtils.show("\u8bf7\u52fe\u9009\u6ce8\u518c\u534f\u8bae");
                    } else {
                        // The listener runs before dismiss, and a null listener still lets the
                        // dialog close.
                        if (PrivacyDialog.this.agreeListener != null) {
                            PrivacyDialog.this.agreeListener.onAgree();
                        }

                        PrivacyDialog.this.dismiss();
                    }
                }
            });
            this.privacyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    PrivacyDialog.this.privacyChecked = isChecked;
                }
            });
            this.agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    PrivacyDialog.this.agreementChecked = isChecked;
                }
            });
        }

        private void initHints() {
            this.initPrivacyHint();
            this.initAgreementHint();
        }

        private void initPrivacyHint() {
            SpannableString hint1 = new SpannableString("\u6211\u5df2\u9605\u8bfb\uff0c\u5e76\u4e14\u540c\u610f");
            SpannableString hint2 = new SpannableString("\u300a\u9690\u79c1\u58f0\u660e\u300b");
            // false makes a tap open the privacy policy page.
            AgreementSpan privacySpan = new AgreementSpan(false);
            // The span covers all of hint2 and is kept
            // when it is appended to the builder.
            hint2.setSpan(privacySpan, 0, hint2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(hint1);
            builder.append(hint2);
            // The movement method lets the TextView pass taps to the ClickableSpan; setting text
            // alone would draw the link but not react to it.
            this.privacyHintView.setMovementMethod(LinkMovementMethod.getInstance());
            this.privacyHintView.setText(builder);
        }

        /**
         * Same construction as the privacy hint, but the span is built with true, so a tap opens
         * the user agreement.
         */
        private void initAgreementHint() {
            SpannableString hint1 = new SpannableString("\u6211\u5df2\u9605\u8bfb\uff0c\u5e76\u4e14\u540c\u610f");
            SpannableString hint2 = new SpannableString("\u300a\u6ce8\u518c\u534f\u8bae\u300b");
            AgreementSpan agreementSpan = new AgreementSpan(true);
            hint2.setSpan(agreementSpan, 0, hint2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(hint1);
            builder.append(hint2);
            this.agreementHintView.setMovementMethod(LinkMovementMethod.getInstance());
            this.agreementHintView.setText(builder);
        }

        private void openPrivacyPolicyPage() {
            // Started from the application instance rather than the dialog's context.
            BrowserActivity.start(AppApplication.getInstance(), GlobalMethod.PRIVACY_POLICY, "隐私政策");
        }

        private void openUserAgreementPage() {
            BrowserActivity.start(AppApplication.getInstance(), GlobalMethod.USER_AGREEMENT, "用户协议");
        }

        /**
         * Returns the builder for chaining; the listener is read only when agree passes both
         * checks.
         */
        public PrivacyDialog setAgreeListener(OnAgreeListener agreeListener) {
            this.agreeListener = agreeListener;
            return this;
        }

        public interface OnAgreeListener {
            void onAgree();
        }

        /**
         * An inner class rather than a static one, so it can call the dialog's private
         * page-opening methods.
         */
        public class AgreementSpan extends ClickableSpan {
            /**
             * true opens the user agreement page and false the privacy policy page.
             */
            private boolean userAgreement = true;

            public AgreementSpan(boolean userAgreement) {
                this.userAgreement = userAgreement;
            }

            @Override
            public void onClick(@NonNull View widget) {
                if (this.userAgreement) {
                    PrivacyDialog.this.openUserAgreementPage();
                } else {
                    PrivacyDialog.this.openPrivacyPolicyPage();
                }

            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // The superclass sets the default link style first, then the colour and underline
                // are overridden, so links draw blue without an underline.
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#4E95FF"));
                ds.setUnderlineText(false);
            }
        }
    }
}
