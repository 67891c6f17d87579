/*
 * Redeems a gift CDK that the user types in or scans. Typing updates a live character count and
 * hides a cover layer once text is present; the bind button checks login and non-empty input
 * before calling redeemGift. The scan button asks for camera permission and starts a scanner
 * activity, whose result the host passes back through onActivityResult, where the CDK is cut out
 * of the scanned text and redeemed at once. A successful redeem opens the gift info screen with
 * the gift and CDK and closes the dialog, and every dismissal clears the input.
 */
package app.ui.dialog;

import android.Manifest;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.layout.ShapeRelativeLayout;
import com.hy.check.http.api.GiftApi;
import com.hy.check.http.model.GiftInfo;
import com.hy.check.http.model.HttpData;
import com.hy.check.ui.activity.MyScanActivity;
import com.hy.check.ui.activity.ReceiveGiftInfoActivity;

import app.util.PermissionCallback;
import app.common.util.LoginGuard;
import com.hjq.http.EasyHttp;
import base.style.DialogStyle;

import java.util.List;

public final class ReceiveGiftDialogs {

    /**
     * Dialog for redeeming a gift CDK, typed in or read from a scanned code. It owns its own
     * LifecycleRegistry and hands itself to EasyHttp.get(this) when it sends the redeem request.
     */
    public static final class ReceiveGiftDialog extends base.BaseDialog.BaseDialogBuilder<ReceiveGiftDialog> implements LifecycleOwner, base.BaseDialog.OnDismissListener {
        /**
         * Holds the CDK; it is filled by typing or by a scan, and emptied on every dismiss.
         */
        private EditText cdkEdit;
        private ImageView closeView;
        private LinearLayout countLayout;
        private TextView countView;
        private ShapeLinearLayout bindLayout;
        private ShapeLinearLayout scanLayout;
        private ShapeRelativeLayout headerLayout;
        private RelativeLayout coverLayout;
        private TextView titleView;
        private TextView hintView;
        /**
         * Returned as this dialog's Lifecycle; this class does not move the registry's state
         * itself.
         */
        private LifecycleRegistry lifecycle = new LifecycleRegistry(this);

        public ReceiveGiftDialog(Context context) {
            super(context);
            setContentView(com.hy.check.R.layout.dialog_receive_gift);
            setAnimStyle(DialogStyle.ANIM_BOTTOM);
            // The dialog registers itself as a dismiss listener, so the CDK box is reset whatever
            // closed the dialog.
            addOnDismissListener(this);
            // bindViews must run before bindListeners, which sets listeners on the fields that
            // bindViews fills.
            bindViews();
            bindListeners();
        }

        private void bindViews() {
            this.headerLayout = findViewById(com.hy.check.R.id.rl_header);
            this.titleView = findViewById(com.hy.check.R.id.tv_title);
            this.closeView = findViewById(com.hy.check.R.id.iv_close);
            this.cdkEdit = findViewById(com.hy.check.R.id.et_num);
            this.countLayout = findViewById(com.hy.check.R.id.ll_count);
            this.countView = findViewById(com.hy.check.R.id.tv_count);
            this.hintView = findViewById(com.hy.check.R.id.tvHint);
            this.scanLayout = findViewById(com.hy.check.R.id.ll_scan);
            this.bindLayout = findViewById(com.hy.check.R.id.ll_bind);
            this.coverLayout = findViewById(com.hy.check.R.id.rlCover);
        }

        private void bindListeners() {
            this.closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ReceiveGiftDialog.this.dismiss();
                }
            });
            this.cdkEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // The count row is only ever shown here, when the box gains focus; losing
                    // focus leaves it visible.
                    if (hasFocus) {
                        ReceiveGiftDialog.this.countLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
            this.cdkEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The count is the length in chars of the whole text, so "AB12" shows 4 and an
                    // empty box shows 0.
                    ReceiveGiftDialog.this.countView.setText(s.toString().length() + "");
                    // The cover shows only while the box is empty, so clearing the box on dismiss
                    // brings it back.
                    if (!TextUtils.isEmpty(s.toString())) {
                        ReceiveGiftDialog.this.coverLayout.setVisibility(View.GONE);
                    } else {
                        ReceiveGiftDialog.this.coverLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
            this.bindLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Login is checked first; when requireLogin returns false the click ends
                    // without reading the box.
                    if (!LoginGuard.requireLogin(ReceiveGiftDialog.this.getContext())) {
                        return;
                    }
                    String cdk = ReceiveGiftDialog.this.cdkEdit.getText().toString();
                    // Only empty input is rejected here; any other value is left to the server to
                    // check.
                    if (TextUtils.isEmpty(cdk)) {
                        com.hjq.toast.ToastUtils.show("请输入礼包CDK");
                    } else {
                        ReceiveGiftDialog.this.redeemGift(cdk);
                    }
                }
            });
            this.scanLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The scanner opens only from onGranted. With CAMERA as the single permission
                    // requested, reaching onGranted means that permission was given, so allGranted
                    // is not checked.
                    com.hjq.permissions.XXPermissions.with(ReceiveGiftDialog.this.getContext()).permission(Manifest.permission.CAMERA).request(new PermissionCallback() {
                        @Override
                        public void onGranted(List<String> list, boolean allGranted) {
                            ReceiveGiftDialog.this.openScanner();
                        }
                    });
                }
            });
        }

        private void setHintSpans() {
            SpannableString span1 = new SpannableString("每张卡只可与");
            SpannableString span2 = new SpannableString("一位会员");
            SpannableString span3 = new SpannableString("绑定，绑定后不会改变卡的余额及状态。");
            // The span runs from 0 to 4, which is exactly the four characters of "一位会员". Only that
            // span is coloured.
            span2.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5656")), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.hintView.append(span1);
            this.hintView.append(span2);
            this.hintView.append(span3);
        }

        @Override
        public void onDismiss(base.BaseDialog dialog) {
            // Clearing the text triggers afterTextChanged, which resets the count to 0 and shows
            // the cover again.
            this.cdkEdit.setText("");
        }

        public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
            // A result with another request code, a non-OK result code or no intent is ignored.
            if (resultCode == Activity.RESULT_OK && requestCode == com.yxing.ScanCodeConfig.QUESTCODE && data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    String result = bundle.getString(com.yxing.ScanCodeConfig.CODE_KEY);
                    // the scanned code carries the CDK after "?cdk="
                    if (result.contains("?cdk=")) {
                        // Everything after the marker is taken as the CDK, and 5 is the marker's
                        // length: "x?cdk=AB12" gives "AB12".
                        String cdk = result.substring(result.indexOf("?cdk=") + 5);
                        // The box is filled before redeeming so the scanned value is shown in it.
                        this.cdkEdit.setText(cdk);
                        redeemGift(cdk);
                    } else {
                        com.hjq.toast.ToastUtils.show("礼包cdk不正确");
                    }
                }
            }
        }

        private void redeemGift(final String cdk) {
            EasyHttp.get(this).api(new GiftApi().setCdk(cdk)).request(new com.hjq.http.listener.OnHttpListener<HttpData<GiftInfo>>() {
                @Override
                public void onSucceed(HttpData<GiftInfo> data) {
                    // Success needs code 1, a result, and a non-empty merchant id in its gift
                    // info. Any other reply shows the same toast as a failed request and leaves
                    // the dialog open.
                    if (data.getCode() == 1 && data.getResult() != null && !TextUtils.isEmpty(data.getResult().getGiftVo().getMallMerchId())) {
                        Intent intent = new Intent(ReceiveGiftDialog.this.getContext(), ReceiveGiftInfoActivity.class);
                        intent.putExtra("giftInfo", data.getResult());
                        intent.putExtra("cdk", cdk);
                        // The activity starts before dismiss, whose listener then clears the CDK
                        // box.
                        ReceiveGiftDialog.this.startActivity(intent);
                        ReceiveGiftDialog.this.dismiss();
                        return;
                    }
                    com.hjq.toast.ToastUtils.show("请输入正确的CDK");
                }

                @Override
                public void onFail(Exception e) {
                    com.hjq.toast.ToastUtils.show("请输入正确的CDK");
                }
            });
        }

        private void openScanner() {
            // getDimension gives pixels, and intValue truncates them. If dp_300 resolves to 900 px
            // and dp_50 to 150 px, setScanSize receives 900, 0 and -150.
            Double cornerScanWindowWidth = Double.valueOf(getResources().getDimension(com.hy.check.R.dimen.dp_300));
            Double topOffset = Double.valueOf(getResources().getDimension(com.hy.check.R.dimen.dp_50));
            // Starts MyScanActivity through the scanner library's builder with a 3000 ms scan
            // duration, a beep and a framed, shadowed window; onActivityResult accepts only
            // results carrying ScanCodeConfig.QUESTCODE.
            com.yxing.ScanCodeConfig.create(getActivity()).setStyle(1003).setPlayAudio(true).setAudioId(com.hy.check.R.raw.beep).setScanSize(cornerScanWindowWidth.intValue(), 0, - topOffset.intValue()).setShowFrame(true).setFrameColor(com.hy.check.R.color.white).setFrameRaduis(2).setFrameWith(4).setFrameLenth(15).setShowShadow(true).setShaowColor(com.hy.check.R.color.black_tran30).setScanMode(2).setScanDuration(3000L).setScanBitmapId(com.hy.check.R.mipmap.scan_wechatline).buidler().start(MyScanActivity.class);
        }

        @Override
        @NonNull
        public Lifecycle getLifecycle() {
            return this.lifecycle;
        }
    }
}
