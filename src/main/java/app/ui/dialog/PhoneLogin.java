/*
 * Handles phone-number login in a dialog. A click on the countdown view checks the phone number
 * and shows a captcha, the captcha result triggers the SMS code request, and the login button
 * submits the phone and code. Login is blocked locally until the phone passes
 * ValidateUtils.isPhone, the code is non-empty and the agreement box is checked. On success the
 * session and user are persisted, the dialog closes and a plain string event is posted on
 * EventBus. The agreement line holds two clickable spans that open the user agreement and privacy
 * policy in BrowserActivity.
 */
package app.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.hjq.shape.view.ShapeTextView;
import com.hy.check.R;
import com.hy.check.app.AppApplication;
import com.hy.check.http.api.GetCodeApi;
import com.hy.check.http.api.PhoneLoginApi;
import com.hy.check.http.model.GlobalMethod;
import com.hy.check.http.model.HttpData;
import com.hy.check.http.model.UserInfo;
import com.hy.check.ui.activity.BrowserActivity;
import com.hy.widget.view.CountdownView;
import com.tencent.mmkv.MMKV;

import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;
import base.BaseDialog;

import app.common.util.JsonUtils;
import app.common.util.KeyboardUtils;
import app.common.util.ValidateUtils;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public final class PhoneLogin {
    /**
     * Login dialog that signs in with a phone number and an SMS code. The SMS request is sent only
     * after a captcha succeeds. The builder passes itself to EasyHttp as the owner of each request.
     */
    public final static class PhoneLoginDialog extends BaseDialog.BaseDialogBuilder<PhoneLoginDialog> implements LifecycleOwner {

        /**
         * Mirrors the checkbox through its listener and starts false, so login is refused until
         * the box is checked.
         */
        private boolean agreed = false;
        private ImageView closeButton;
        private ShapeTextView loginButton;
        private AppCompatCheckBox agreeCheckBox;
        private EditText phoneEdit;
        private EditText codeEdit;

        private final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
        private TextView agreementText;
        private CountdownView countdownView;

        public PhoneLoginDialog(Context context) {
            super(context);
            setContentView(R.layout.dialog_phone_login);
            setAnimStyle(android.R.style.Animation_Toast);

            initViews();
            setListeners();
        }

        private void initViews() {
            closeButton = findViewById(R.id.iv_close);
            phoneEdit = findViewById(R.id.et_phone);
            codeEdit = findViewById(R.id.et_code);
            countdownView = findViewById(R.id.cv_login_countdown);
            loginButton = findViewById(R.id.btn_login);
            agreeCheckBox = findViewById(R.id.checkbox);
            agreementText = findViewById(R.id.tv_hint);
            // setAgreementText uses agreementText, so it must run after that view is found.
            setAgreementText();
        }

        private void setListeners() {
            // The click never sends a code directly; it goes through the phone check and the
            // captcha first.
            countdownView.setOnClickListener(view -> {
                showCaptcha();
            });
            closeButton.setOnClickListener(v -> {
                PhoneLoginDialog.this.dismiss();
            });
            agreeCheckBox.setOnCheckedChangeListener((compoundButton, checked) -> {
                agreed = checked;
            });
            loginButton.setOnClickListener(view -> {
                // The inputs are read at click time and are not trimmed.
                String phone = phoneEdit.getText().toString();
                String code = codeEdit.getText().toString();
                // The checks run in the order phone, code, agreement; the first one that fails
                // shows its toast and stops the login.
                if(TextUtils.isEmpty(phone) || !ValidateUtils.isPhone(phone)){
                    ToastUtils.show("请输入正确的手机号");
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.show("请输入验证码");
                    return;
                }
                if (!agreed) {
                    ToastUtils.show("请勾选隐私协议");
                    return;
                }
                phoneLogin(phone,code);
            });
        }

        /**
         * The phone is read again from the field here, not taken from the value checked in
         * showCaptcha, so an edit made while the captcha is open is what gets sent.
         */
        private void sendSmsCode(String randStr, String ticket) {
            EasyHttp.post(PhoneLoginDialog.this)
                    .api(new GetCodeApi().setPhone(phoneEdit.getText().toString())
                            .setRandStr(randStr)
                            .setType("REGISTER")
                            .setTicket(ticket))
                    .request(new OnHttpListener<HttpData<String>>() {
                        @Override
                        public void onSucceed(HttpData<String> data) {
                            ToastUtils.show(getString(R.string.common_code_send_hint));
                            // The countdown starts only after a successful response, so after a
                            // failure the user can ask again at once.
                            countdownView.start();
                        }

                        @Override
                        public void onFail(Exception e) {
                            ToastUtils.show(e.getMessage());
                        }
                    });
        }

        private void setAgreementText() {
            //设置部分文字点击事件
            SpannableString ss = new SpannableString("已经阅读并同意");
            SpannableString ss1 = new SpannableString("《用户协议》");
            SpannableString ss0 = new SpannableString("和");
            SpannableString ss2 = new SpannableString("《隐私政策》");
            ClickableSpan userClickableSpan = new AgreementSpan(true);
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing over text added next to it, so
            // only the bracketed words respond to clicks.
            ss1.setSpan(userClickableSpan, 0, ss1.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ClickableSpan privacyClickableSpan = new AgreementSpan(false);
            ss2.setSpan(privacyClickableSpan, 0, ss2.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            spannableStringBuilder.append(ss).append(ss1)
                    .append(ss0).append(ss2);

            // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpans.
            agreementText.setMovementMethod(LinkMovementMethod.getInstance());
            agreementText.setText(spannableStringBuilder);
        }

        /**
         * On success, the session id is stored as "x-auth-token" in MMKV and also given to EasyConfig.getInstance()
         * under the same key. The user JSON and the login flag are stored as well. All of this
         * happens before the dialog closes.
         */
        private void phoneLogin(String phone, String code) {
            EasyHttp.post(this)
                    .api(new PhoneLoginApi().setPhone(phone).setVerifyCode(code))
                    .request(new OnHttpListener<HttpData<UserInfo>>() {
                        @Override
                        public void onSucceed(HttpData<UserInfo> result) {
                            // A response without a result shows the failure toast and leaves the
                            // dialog open.
                            if (result != null && result.getResult() != null) {
                                MMKV.defaultMMKV().putBoolean("isLogin", true);
                                MMKV.defaultMMKV().putString("x-auth-token", result.getResult().getSessionId());
                                MMKV.defaultMMKV().putString("UserInfo", JsonUtils.toJson(result.getResult()));
                                EasyConfig.getInstance().addHeader("x-auth-token", result.getResult().getSessionId());
                                ToastUtils.show("登录成功");
                                KeyboardUtils.hideKeyboard(codeEdit);
                                PhoneLoginDialog.this.dismiss();
                                // Subscribers receive a plain String and must compare it to this
                                // exact text.
                                EventBus.getDefault().post("登录成功");
                            } else {
                                ToastUtils.show("登录失败");
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            ToastUtils.show(e.getMessage());
                        }
                    });
        }

        /**
         * Uses the same phone rule as the login button, and builds a new captcha dialog on each
         * click.
         */
        private void showCaptcha() {
            String phone = phoneEdit.getText().toString();
            if (TextUtils.isEmpty(phone) || !ValidateUtils.isPhone(phone)) {
                ToastUtils.show("请输入正确的手机号");
                return;
            }
            new CaptureVerifyDialogs.CaptureVerifyDialog(getContext())
                    .setCallback(new CaptureVerifyDialogs.CaptureVerifyDialog.ResultCallback() {
                        @Override
                        public void onResult(String msg) {
                            // msg must be JSON with string values under "randstr" and "ticket". A
                            // parse or cast failure is caught and passed to Timber.e, and no SMS
                            // is sent. A missing key passes null on.
                            try {
                                Map map = JsonUtils.fromJson(msg, Map.class);
                                String randStr = (String) map.get("randstr");
                                String ticket = (String) map.get("ticket");
                                sendSmsCode(randStr, ticket);
                            } catch (Exception e) {
                                timber.log.Timber.e(e);
                            }
                        }
                    }).show();
        }

        private void openPrivacyPolicy() {
            // Started with the application instance as context, not the dialog's context.
            BrowserActivity.start(AppApplication.getInstance(), GlobalMethod.PRIVACY_POLICY,"隐私政策");
        }

        public class AgreementSpan extends ClickableSpan {

            /**
             * The constructor always overwrites this default.
             */
            private boolean isUserAgreement = true;

            public AgreementSpan(boolean isUserAgreement) {
                this.isUserAgreement = isUserAgreement;
            }

            @Override
            public void onClick(@NonNull View widget) {
                // true opens the user agreement and false the privacy policy.
                if (isUserAgreement) {
                    openUserAgreement();
                } else {
                    openPrivacyPolicy();
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Keeps the base link styling, then replaces its color and removes the underline.
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#4E95FF"));
                ds.setUnderlineText(false);
            }

        }

        private void openUserAgreement() {
            BrowserActivity.start(AppApplication.getInstance(),GlobalMethod.USER_AGREEMENT,"用户协议");
        }

        /**
         * This registry is what EasyHttp sees as the owner of the code and login requests.
         */
        @NonNull
        @Override
        public Lifecycle getLifecycle() {
            return lifecycleRegistry;
        }
    }
}
