/*
 * Shows a bottom-sheet dialog that binds a card coupon to the logged-in member, using a password
 * that is either typed in or cut out of a scanned QR code. The constructor inflates the layout,
 * finds the views and wires the listeners, and it registers the dialog as its own dismiss
 * listener. The bind button runs a login check, then an empty-input check, then a confirmation
 * dialog, and only then calls bindCard. The scan button asks for camera permission and starts the
 * scanner. The result comes back through handleScanResult, which pulls the password out of the
 * code and calls the same bindCard.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.layout.ShapeRelativeLayout;
import com.hy.check.R;
import com.hy.check.http.api.BindCardApi;
import com.hy.check.http.model.HttpData;
import com.hy.check.ui.activity.MyScanActivity;

import app.common.util.LoginGuard;
import app.util.PermissionCallback;
import base.BaseDialog;
import base.style.DialogStyle;

import java.util.List;

/**
 * 优惠券相关对话框
 */
public final class CouponDialogs {

    /**
     * 添加卡券对话框
     */
    public static final class AddCardCouponDialog extends BaseDialog.BaseDialogBuilder<AddCardCouponDialog>
            implements LifecycleOwner, BaseDialog.OnDismissListener {

        /**
         * This registry is what getLifecycle returns, so the dialog can be passed as a
         * LifecycleOwner, as EasyHttp.post(this) does in bindCard.
         */
        private LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
        // 标题栏
        private ShapeRelativeLayout headerLayout;
        private TextView titleView;
        private ImageView closeIcon;
        // 卡号区域
        private EditText cardNumberInput;
        /**
         * This row is hidden or shown only by the focus listener below, and that listener only
         * ever makes it visible.
         */
        private LinearLayout countLayout;
        private TextView countView;
        private TextView hintView;


        private ShapeLinearLayout scanLayout;
        private ShapeLinearLayout bindLayout;

        /**
         * setContentView must run before initViews, because findViewById can only find views after
         * the layout has been inflated.
         */
        public AddCardCouponDialog(Context context) {
            super(context);

            setContentView(R.layout.dialog_add_card_coupon);
            setAnimStyle(DialogStyle.ANIM_BOTTOM);

            // The dialog listens to its own dismissal so that onDismiss can clear the typed
            // password each time the sheet closes.
            addOnDismissListener(this);
            initViews();
            setListeners();
        }

        private void initViews() {
            headerLayout = findViewById(R.id.rl_header);
            titleView = findViewById(R.id.tv_title);
            closeIcon = findViewById(R.id.iv_close);
            cardNumberInput = findViewById(R.id.et_num);
            countLayout = findViewById(R.id.ll_count);
            countView = findViewById(R.id.tv_count);
            hintView = findViewById(R.id.tvHint);
            scanLayout = findViewById(R.id.ll_scan);
            bindLayout = findViewById(R.id.ll_bind);

            setupHintText();
        }

        /**
         * The hint is built from three separate spans so that only the middle phrase gets the red
         * color. The span range 0 to 4 covers exactly the four characters of "一位会员".
         */
        private void setupHintText() {
            SpannableString part1 = new SpannableString("每张卡只可与");
            SpannableString part2 = new SpannableString("一位会员");
            SpannableString part3 = new SpannableString("绑定，绑定后不会改变卡的余额及状态。");
            part2.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5656")),
                    0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            hintView.append(part1);
            hintView.append(part2);
            hintView.append(part3);
        }

        private void setListeners() {
            closeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AddCardCouponDialog.this.dismiss();
                }
            });

            // The counter row appears the first time the field gains focus and stays visible after
            // focus leaves.
            cardNumberInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        countLayout.setVisibility(View.VISIBLE);
                    }
                }
            });

            cardNumberInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // This counts UTF-16 characters of the whole input. For example, typing "AB12"
                    // shows "4", and clearing the field shows "0".
                    String count = s.toString().length() + "";
                    countView.setText(count);
                }
            });

            bindLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The login check comes first. When requireLogin returns false the click ends
                    // here, and nothing is read or sent.
                    if(!LoginGuard.requireLogin(getContext())){
                        return;
                    }
                    // The text is read once at click time and captured by the confirmation
                    // callback. The value that gets bound is the one present at the click, even if
                    // the field is edited while the confirmation is open.
                    String cardNumber = cardNumberInput.getText().toString();
                    // Only a truly empty field is rejected. Input made of spaces is not trimmed
                    // and is sent as it is.
                    if (TextUtils.isEmpty(cardNumber)) {
                        com.hjq.toast.ToastUtils.show("请输入一卡通密码");
                        return;
                    }
                    new AlertDialogs.AlertDialogBuilder(getContext())
                            .setTitleText("确认密码绑定？")
                            .setCancelText("我再想想")
                            .setConfirmText("立即绑定")
                            .setCallback(new AlertDialogs.AlertCallback() {
                                @Override
                                public void onConfirm() {
                                    bindCard(cardNumber);
                                }
                            })
                            .show();
                }
            });

            scanLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The scanner is started only from onGranted. Nothing else in this handler
                    // runs when the camera permission is requested.
                    com.hjq.permissions.XXPermissions.with(getContext())
                            .permission("android.permission.CAMERA")
                            .request(new PermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    AddCardCouponDialog.this.launchScanner();
                                }
                            });
                }
            });
        }

        /**
         * getDimension returns the pixel size as a float, and intValue truncates it, so a
         * dimension of 150.7 px becomes 150. The scan size gets the dp_300 width and the negated
         * dp_50 value. The other numeric style and mode arguments are passed to the scanner config
         * as they are.
         */
        private void launchScanner() {
            Double scanW = (double) this.getResources().getDimension(R.dimen.dp_300);
            Double scanMargin = (double) this.getResources().getDimension(R.dimen.dp_50);
            com.yxing.ScanCodeConfig.create(getActivity())
                    .setStyle(1003)
                    .setPlayAudio(true)
                    .setAudioId(R.raw.beep)
                    .setScanSize(scanW.intValue(), 0, -scanMargin.intValue())
                    .setShowFrame(true)
                    .setFrameColor(R.color.white)
                    .setFrameRaduis(2)
                    .setFrameWith(4)
                    .setFrameLenth(15)
                    .setShowShadow(true)
                    .setShaowColor(R.color.black_tran30)
                    .setScanMode(2)
                    .setScanDuration(3000L)
                    .setScanBitmapId(R.mipmap.scan_wechatline)
                    .buidler()
                    .start(MyScanActivity.class);
        }

        /**
         * The password is sent through BindCardApi with this dialog as the request's lifecycle
         * owner. Any failure, whatever the exception, shows the same fixed "wrong or already used"
         * result dialog. On success a string event is posted on the default EventBus for any
         * subscribers, and then a success dialog is shown. The add-card dialog itself is not
         * dismissed here.
         */
        private void bindCard(String cardNumber) {
            com.hjq.http.EasyHttp.post(this)
                    .api(new BindCardApi().setPassword(cardNumber))
                    .request(new com.hjq.http.listener.OnHttpListener<HttpData<Object>>() {
                        @Override
                        public void onFail(Exception e) {
                            ResultDialog.Builder builder = new ResultDialog.Builder(getContext())
                                    .setTitle("绑定失败")
                                    .setMessage("密码不正确或已使用")
                                    .setIcon(false);
                            builder.show();
                        }

                        @Override
                        public void onSucceed(HttpData<Object> result) {
                            org.greenrobot.eventbus.EventBus.getDefault().post("绑定卡券成功");
                            ResultDialog.Builder builder = new ResultDialog.Builder(getContext())
                                    .setTitle("绑定成功")
                                    .setIcon(true);
                            builder.show();
                        }
                    });

        }

        /**
         * This is the only request code that handleScanResult acts on. Results with any other code
         * are ignored.
         */
        private static final int REQUEST_CODE = 1;

        /**
         * This method does nothing unless the result is RESULT_OK and the intent and its extras
         * are present. The password is whatever follows the first "?HYcardPay=" in the "code"
         * extra. For example, "pay?HYcardPay=AB12" gives "AB12", which goes straight to bindCard
         * without the confirmation dialog. A code without the marker only shows a toast.
         */
        public void handleScanResult(int requestCode, int resultCode, @Nullable Intent data) {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            switch (requestCode) {
                case REQUEST_CODE:
                    if (data != null) {
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            String qrCode = bundle.getString("code");
                            if (qrCode.contains("?HYcardPay=")) {
                                int endIndex = qrCode.indexOf("?HYcardPay=");
                                String pwd = qrCode.substring(endIndex + "?HYcardPay=".length());
                                bindCard(pwd);
                            } else {
                                com.hjq.toast.ToastUtils.show("密码不正确");
                            }
                        }
                    }
                    break;
                default:
            }
        }

        //-------------------------------------------------------------------------------------

        @NonNull
        @Override
        public Lifecycle getLifecycle() {
            // The same registry object is returned every time. It is the owner handed to EasyHttp
            // in bindCard.
            return lifecycleRegistry;
        }

        /**
         * Clearing the field here also fires afterTextChanged, which resets the counter to "0". A
         * reopened sheet therefore starts blank.
         */
        @Override
        public void onDismiss(BaseDialog dialog) {
            // 置空卡号
            cardNumberInput.setText("");
        }
    }

    //-------------------------------------------------------------------------------------
}
