/*
 * Shows a bottom-anchored dialog that collects a phone number, email and QQ number and, once the
 * user confirms, submits a gift recharge request. A tap on the receive button runs checkInput
 * through canSubmit, then opens a confirmation AlertDialog whose confirm callback reaches
 * receiveGift through doReceive. A successful POST shows a toast, posts a string event on the
 * default EventBus and opens a ResultDialog whose confirm action opens HomeActivity. The Builder
 * also acts as the LifecycleOwner passed to EasyHttp. Callers must call setGiftItem and
 * setReceiveModels before the user confirms, because receiveGift reads both without null checks.
 */
package app.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hjq.shape.view.ShapeButton;
import com.hjq.shape.view.ShapeEditText;
import com.hy.check.R;
import com.hy.check.http.api.GiftRechargeApi;
import com.hy.check.http.api.SubmitOrderApi;
import com.hy.check.http.model.GiftReceiveModel;
import com.hy.check.http.model.HttpData;
import com.hy.check.http.model.MyGiftItem;
import com.hy.check.ui.activity.HomeActivity;

import com.hy.check.manager.AppManager;
import app.common.util.ValidateUtils;
import base.BaseDialog;
import base.style.DialogStyle;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 礼包领取对话框
 */
public final class GiftReceiveDialog {

    /**
     * Implements LifecycleOwner so that the builder itself can be handed to EasyHttp.post as the
     * request's lifecycle owner.
     */
    public static final class Builder
            extends  BaseDialog.BaseDialogBuilder<Builder>
            implements androidx.lifecycle.LifecycleOwner {
        private RelativeLayout headerLayout;
        private LinearLayout phoneLayout;
        private ShapeEditText phoneEdit;
        private LinearLayout qqLayout;
        private ShapeEditText qqEdit;
        private LinearLayout emailLayout;
        private ShapeEditText emailEdit;
        private ShapeButton receiveButton;

        private TextView titleView;
        private ImageView closeView;

        /**
         * Supplies the record id sent with the recharge request; it must be non-null by the time
         * receiveGift runs.
         */
        private MyGiftItem giftItem;
        /**
         * Each model adds one merchant entry to the request map; it must be non-null before
         * receiveGift iterates it.
         */
        private List<GiftReceiveModel> receiveModels;

        /**
         * Built with this builder as its owner; getLifecycle returns it, and receiveGift passes
         * the builder to EasyHttp.post, which binds the request to it.
         */
        private  androidx.lifecycle.LifecycleRegistry lifecycleRegistry = new androidx.lifecycle.LifecycleRegistry(this);

        public Builder(Context context) {
            super(context);

            // 设置内容布局
            setContentView(R.layout.dialog_gift_receive);

            // 设置窗口动画
            setAnimStyle(DialogStyle.DIALOG_ANIM);

            setGravity(Gravity.BOTTOM);

            // Views are looked up only after setContentView, since findViewById searches the
            // layout set just above.
            initViews();
        }



        /**
         * Binds each field to its view in dialog_gift_receive and wires the close and receive
         * listeners; every field is non-null only if the layout contains all these ids.
         */
        private void initViews() {
            headerLayout = findViewById(R.id.rl_header);
            titleView = findViewById(R.id.tv_title);
            closeView = findViewById(R.id.iv_close);
            phoneLayout = findViewById(R.id.ll_phone);
            phoneEdit = findViewById(R.id.et_phone);
            qqLayout = findViewById(R.id.ll_qq);
            qqEdit = findViewById(R.id.etQQ);
            emailLayout = findViewById(R.id.ll_email);
            emailEdit = findViewById(R.id.etEmail);
            receiveButton = findViewById(R.id.btn_receive);
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            receiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Validation runs before the confirmation dialog, so invalid input shows a
                    // toast and no confirmation appears.
                    if(canSubmit(Builder.this)) {
                        new AlertDialogs.AlertDialogBuilder(getContext())
                                .setTitleText("确认领取礼包？")
                                .setCancelText("我再想想")
                                .setConfirmText("立即领取")
                                .setCallback(new AlertDialogs.AlertCallback() {
                                    @Override
                                    public void onConfirm() {
                                        // Builder.this refers to the outer builder, not the
                                        // anonymous callback, so the request uses this dialog's
                                        // fields.
                                        doReceive(Builder.this);
                                    }
                                }).show();
                    }
                }
            });
        }

        private void refresh() {}

        /**
         * Builds a map from merchant id to a one-element parameter list holding the phone text;
         * email and QQ are not sent.
         */
        private void receiveGift() {
            Map<String, List<SubmitOrderApi.RechargeParam>> param = new HashMap<>();
            for(GiftReceiveModel model : receiveModels) {
                List<SubmitOrderApi.RechargeParam> params = new ArrayList<>();
                SubmitOrderApi.RechargeParam p1 = new SubmitOrderApi.RechargeParam();
                p1.setKey("phone");
                p1.setValue(phoneEdit.getText().toString());
                params.add(p1);
                // Keys are merchant ids. For models with ids A and B the map holds two entries,
                // each with phone set to the same text, and a repeated id overwrites the earlier
                // entry, leaving one.
                param.put(model.getMerchId(), params);
            }
            // The record id comes from giftItem, so a null gift item fails here before any request
            // is sent.
            GiftRechargeApi api = new GiftRechargeApi()
                    .setParameterMap(param)
                    .setRecordId(giftItem.getid());
            // Passing this as lifecycle owner ties the request to lifecycleRegistry rather than to
            // an activity.
            EasyHttp.post(this)
                    .api(api)
                    .request(new OnHttpListener<HttpData<String>>() {
                        @Override
                        public void onFail(Exception e) {
                            ToastUtils.show(e.getMessage());
                        }

                        @Override
                        public void onSucceed(HttpData<String> result) {
                            ToastUtils.show("领取成功!");
                            // Other subscribers receive this plain String event; they must match
                            // on this exact text.
                            EventBus.getDefault().post("领取礼包成功");
                            // setCancelable(false) makes the dialog dismissable only through its
                            // own buttons, so the confirm path to HomeActivity is the expected
                            // exit.
                            new ResultDialog.Builder(Builder.this.getContext())
                                    .setTitle("领取成功")
                                    .setCancelable(false)
                                    .setMessage("领取成功，请10分钟后查询到账信息。")
                                    .setIcon(true)
                                    .setListener(new ResultDialog.ResultListener() {
                                        @Override
                                        public void onConfirm() {
                                            AppManager.getInstance().openActivity(HomeActivity.class);
                                        }
                                    }).show();
                        }
                    });
        }

        // 是否可以提交
        public static boolean canSubmit(Builder builder) {
            // Exposes the private checkInput to the anonymous click listener through the builder
            // instance.
            return builder.checkInput();
        }
        // 执行领取
        public static void doReceive(Builder builder) {
            builder.receiveGift();
        }
        /**
         * Checks fields in a fixed order (phone, email, QQ) and stops at the first failure, so at
         * most one toast shows per tap. Fields whose layout is not VISIBLE are skipped, so hidden
         * inputs never block submission.
         */
        private boolean checkInput() {
            String phone = phoneEdit.getText().toString();
            String email = emailEdit.getText().toString();
            String qq = qqEdit.getText().toString();
            // An empty phone fails here even before ValidateUtils.isPhone is consulted.
            if(phoneLayout.getVisibility() == View.VISIBLE &&
                (TextUtils.isEmpty(phone) || !ValidateUtils.isPhone(phone))) {
                ToastUtils.show("请输入正确的手机号码");
                return false;
            }
            // Only ValidateUtils.isValidAccount decides this case; there is no separate empty
            // check.
            if(emailLayout.getVisibility() == View.VISIBLE && !ValidateUtils.isValidAccount(email)) {
                ToastUtils.show("请输入正确的邮箱地址");
                return false;
            }
            // QQ is only checked for non-emptiness; any non-empty text passes.
            if(qqLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(qq)) {
                ToastUtils.show("请输入正确的QQ号码");
                return false;
            }
            return true;
        }

        public Builder setCancelOption(boolean value) {
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean value) {
            return this;
        }

        /**
         * Stores the item whose id receiveGift sends, then calls refresh.
         */
        public Builder setGiftItem(MyGiftItem giftItem) {
            this.giftItem = giftItem;
            refresh();
            return this;
        }

        /**
         * The list is stored as given and read later, so changes the caller makes before
         * submission change the request.
         */
        public Builder setReceiveModels(List<GiftReceiveModel> model) {
            this.receiveModels = model;
            return this;
        }

        public Builder setAutoDismiss(boolean value) {
            return this;
        }
        public Builder setDimEnabled(boolean value) {
            return this;
        }

        /**
         * Returns the same registry on every call, so EasyHttp always observes one lifecycle for
         * this builder.
         */
        @androidx.annotation.NonNull
        @Override
        public androidx.lifecycle.Lifecycle getLifecycle() {
            return lifecycleRegistry;
        }
    }

}
