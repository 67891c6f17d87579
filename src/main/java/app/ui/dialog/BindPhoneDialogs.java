/*
 * Builds a dialog that binds a phone number to the account in two steps. Tapping the countdown
 * view checks the number, shows a captcha dialog, and uses the randstr and ticket it returns to
 * request an SMS code. Tapping submit checks the number and a six-digit code, then sends both in a
 * PUT request. The code input's listener copies each change into smsCode, and submit reads that
 * field rather than the view. On a successful bind, the session id and user info are saved to
 * MMKV, the session id becomes a global request header, the dialog closes and an event is posted
 * on the default EventBus.
 */
package app.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.hjq.shape.view.ShapeButton;
import com.hy.check.R;
import com.hy.check.http.api.BindPhoneApi;
import com.hy.check.http.api.GetCodeApi;
import com.hy.check.http.model.GlobalMethod;
import com.hy.check.http.model.HttpData;
import com.hy.check.http.model.UserInfo;
import com.hy.check.ui.activity.BrowserActivity;
import com.hy.check.widget.codeView.VerificationCodeInputView;
import com.hy.widget.view.CountdownView;
import com.tencent.mmkv.MMKV;

import app.common.util.JsonUtils;
import app.common.util.ValidateUtils;

import base.BaseDialog;
import base.style.DialogStyle;

import java.util.Map;

public final class BindPhoneDialogs {
    public BindPhoneDialogs() {
    }

    /**
     * Implementing LifecycleOwner lets the builder itself be passed to EasyHttp.post and
     * EasyHttp.put as the owner of each request.
     */
    public static final class BindPhoneDialog extends BaseDialog.BaseDialogBuilder<BindPhoneDialog> implements LifecycleOwner {
        /**
         * Returned by getLifecycle; nothing in this class changes its state after construction.
         */
        private LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
        private TextView reLoginView;
        private EditText phoneInput;
        private VerificationCodeInputView codeInput;
        private CountdownView countdownView;
        private ShapeButton submitButton;
        private TextView registerProtocolView;
        private TextView privateProtocolView;
        /**
         * Holds the latest digits from the code input, or "" after the input is cleared. Submit
         * goes on only when it holds exactly six characters.
         */
        private String smsCode = "";

        public BindPhoneDialog(Context context) {
            super(context);
            // The layout must be set before initViews, which looks up every view in it. The
            // listener setup runs after initViews because it dereferences the fields initViews
            // fills.
            this.setContentView(R.layout.dialog_bind_phone);
            this.setAnimStyle(DialogStyle.ANIM_DEFAULT);
            this.initViews();
            this.setProtocolClickListeners();
            this.setButtonClickListeners();
        }

        /**
         * Sends the phone text and the stored smsCode together, so the number sent is whatever the
         * field holds at submit time, not when the code was requested.
         */
        private void bindPhone() {
            ((com.hjq.http.request.PutRequest) com.hjq.http.EasyHttp.put(this).api(new BindPhoneApi().setPhone(this.phoneInput.getText().toString()).setVerifyCode(this.smsCode))).request(new com.hjq.http.listener.OnHttpListener<HttpData<UserInfo>>() {
                @Override
                public void onSucceed(HttpData<UserInfo> data) {
                    // A response whose result is null counts as a failure even though the request
                    // itself succeeded.
                    if (data != null && null != data.getResult()) {
                        com.hjq.toast.ToastUtils.show("绑定成功");
                        // The token and user info are persisted, and the header is set, before the
                        // event is posted, so subscribers reacting to it already see the new
                        // session.
                        MMKV.defaultMMKV().putString("x-auth-token", data.getResult().getSessionId());
                        MMKV.defaultMMKV().putString("UserInfo", JsonUtils.toJson(data.getResult()));
                        // Adding the header to the global EasyConfig makes later requests carry
                        // the session id without each one setting it.
                        com.hjq.http.EasyConfig.getInstance().addHeader("x-auth-token", data.getResult().getSessionId());
                        BindPhoneDialog.this.dismiss();
                        org.greenrobot.eventbus.EventBus.getDefault().post("登录成功");
                    } else {
                        com.hjq.toast.ToastUtils.show("绑定失败");
                    }

                }

                @Override
                public void onFail(Exception e) {
                    // Network and server errors are shown only as their exception message; the
                    // dialog stays open for another attempt.
                    com.hjq.toast.ToastUtils.show(e.getMessage());
                }
            });
        }

        private void initViews() {
            this.reLoginView = this.findViewById(R.id.re_login);
            this.phoneInput = this.findViewById(R.id.et_phone);
            this.codeInput = this.findViewById(R.id.phone_code);
            this.countdownView = this.findViewById(R.id.cv_login_countdown);
            this.submitButton = this.findViewById(R.id.btn_login);
            this.registerProtocolView = this.findViewById(R.id.tv_register_protocol);
            this.privateProtocolView = this.findViewById(R.id.tv_private_protocol);
            // Text the countdown view shows while it is not counting down.
            this.countdownView.setIdleText("获取验证码  ");
        }

        /**
         * Requests a REGISTER-type SMS code for the current phone text, using the captcha result
         * as randStr and ticket.
         */
        private void sendSmsCode(String randStr, String ticket) {
            ((com.hjq.http.request.PostRequest) com.hjq.http.EasyHttp.post(this).api(new GetCodeApi().setPhone(this.phoneInput.getText().toString()).setRandStr(randStr).setType("REGISTER").setTicket(ticket))).request(new com.hjq.http.listener.OnHttpListener<HttpData<String>>() {
                @Override
                public void onSucceed(HttpData<String> data) {
                    String defaultHint = getString(R.string.common_code_send_hint);
                    com.hjq.toast.ToastUtils.show(defaultHint);
                    // The countdown starts only after the server accepts the request, so a failed
                    // send leaves the view ready to be tapped again.
                    countdownView.start();
                }

                @Override
                public void onFail(Exception e) {
                    com.hjq.toast.ToastUtils.show(e.getMessage());
                }
            });
        }

        private void setProtocolClickListeners() {
            this.registerProtocolView.setOnClickListener(v -> this.openUserAgreement());
            this.privateProtocolView.setOnClickListener(v -> this.openPrivacyPolicy());
        }

        private void setButtonClickListeners() {
            this.countdownView.setOnClickListener(v -> this.requestCaptcha());
            // Validates in order: an empty or malformed number gives the phone toast even if a
            // code was typed; only a valid number moves on to the six-digit check.
            this.submitButton.setOnClickListener(v -> {
                String phoneNumber = this.phoneInput.getText().toString();
                if (!TextUtils.isEmpty(phoneNumber) && ValidateUtils.isPhone(phoneNumber)) {
                    if (!TextUtils.isEmpty(this.smsCode) && this.smsCode.length() == 6) {
                        this.bindPhone();
                    } else {
                        com.hjq.toast.ToastUtils.show("请输入6位数验证码");
                    }
                } else {
                    com.hjq.toast.ToastUtils.show("请输入正确的手机号");
                }

            });
            this.codeInput.setOnInputListener(new VerificationCodeInputView.OnCodeInputListener() {
                @Override
                public void onCodeChanged(String code) {
                    BindPhoneDialog.this.smsCode = code;
                }

                @Override
                public void onCodeCleared() {
                    BindPhoneDialog.this.smsCode = "";
                }
            });
        }

        /**
         * The captcha step is skipped entirely for an invalid number, so no SMS can be requested
         * without a number that passes ValidateUtils.isPhone.
         */
        private void requestCaptcha() {
            String phoneNumber = this.phoneInput.getText().toString();
            if (!TextUtils.isEmpty(phoneNumber) && ValidateUtils.isPhone(phoneNumber)) {
                CaptureVerifyDialogs.CaptureVerifyDialog dialog = new CaptureVerifyDialogs.CaptureVerifyDialog(this.getContext());
                dialog.setCallback(new CaptureVerifyDialogs.CaptureVerifyDialog.ResultCallback() {
                    @Override
                    public void onResult(String result) {
                        try {
                            // Parses into a raw Map; a missing key makes get return null, and that
                            // null is passed on to sendSmsCode.
                            Map<String, String> map = JsonUtils.fromJson(result, Map.class);
                            String randStr = map.get("randstr");
                            String ticket = map.get("ticket");
                            sendSmsCode(randStr, ticket);
                        } catch (Exception e) {
                            // Malformed JSON is only logged, so no SMS is requested and no toast
                            // is shown.
                            timber.log.Timber.e(e);
                        }

                    }
                });
                dialog.show();
            } else {
                com.hjq.toast.ToastUtils.show("请输入正确的手机号");
            }

        }

        private void openPrivacyPolicy() {
            // Opens the privacy policy URL in BrowserActivity with a fixed page title.
            BrowserActivity.start(getContext(), GlobalMethod.PRIVACY_POLICY, "隐私政策");
        }

        private void openUserAgreement() {
            BrowserActivity.start(getContext(), GlobalMethod.USER_AGREEMENT, "用户协议");
        }

        @Override
        @NonNull
        public Lifecycle getLifecycle() {
            return this.lifecycleRegistry;
        }
    }
}
