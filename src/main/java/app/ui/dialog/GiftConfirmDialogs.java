/*
 * Confirms giving a gift to a phone number and then pays for it. The pay button reads and
 * validates the typed number, then requestGiftOrder posts a gift order with the gift's price and
 * id, and on success triggerPreOrder asks the server for payment parameters for that order. If the
 * reply carries a signature and prepay id, a WeChat pay request is sent and the dialog closes;
 * otherwise a result dialog reports success. setGift must be called before the pay button is
 * pressed, and the dialog serves as its own LifecycleOwner for both requests through
 * EasyHttp.post(this).
 */
package app.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeEditText;
import com.hy.check.http.api.GiftOrderApi;
import com.hy.check.http.api.PreOrderApi;
import com.hy.check.http.model.GlobalMethod;
import com.hy.check.http.model.HttpData;
import com.hy.check.http.model.MyGiftItem;
import com.hy.check.http.model.OrderInfo;
import com.hy.check.http.model.PayParamModel;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.util.AppConfig;
import app.common.util.ValidateUtils;
import com.hjq.http.EasyHttp;

import org.greenrobot.eventbus.EventBus;

public final class GiftConfirmDialogs {

    public static final class GiftGiveConfirmDialog extends base.BaseDialog.BaseDialogBuilder<GiftGiveConfirmDialog> implements LifecycleOwner {
        /**
         * The gift to send; its price and id are read only when the order is placed.
         */
        private MyGiftItem gift;
        /**
         * The number read from the edit box on the last pay press, reused as the order's phone.
         */
        private String phone;
        private ImageView clearView;
        private ImageView closeView;
        private ShapeLinearLayout payLayout;
        private ImageView payIcon;
        private ShapeEditText phoneEdit;
        private TextView payText;
        /**
         * Returned to EasyHttp as the owner of both requests; this class does not move the
         * registry's state itself.
         */
        private LifecycleRegistry lifecycle = new LifecycleRegistry(this);

        public GiftGiveConfirmDialog(Context context) {
            super(context);
            setContentView(com.hy.check.R.layout.dialog_give_gift_confirm);
            setAnimStyle(android.R.style.Animation_Toast);
            // setContentView must come before bindViews, or the findViewById lookups would find no
            // views.
            bindViews();
        }

        public GiftGiveConfirmDialog setGift(MyGiftItem item) {
            this.gift = item;
            return this;
        }

        private void bindViews() {
            this.closeView = findViewById(com.hy.check.R.id.iv_close);
            this.clearView = findViewById(com.hy.check.R.id.ivClear);
            this.phoneEdit = findViewById(com.hy.check.R.id.et_phone);
            this.payLayout = findViewById(com.hy.check.R.id.btn_pay);
            this.payIcon = findViewById(com.hy.check.R.id.ivPay);
            this.payText = findViewById(com.hy.check.R.id.tvPay);
            this.closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GiftGiveConfirmDialog.this.dismiss();
                }
            });
            this.clearView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GiftGiveConfirmDialog.this.phoneEdit.setText("");
                }
            });
            this.payLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The number is read fresh on every press. The request is made only when it is
                    // non-empty and passes ValidateUtils.isPhone; otherwise a toast asks for a
                    // correct number and the dialog stays open.
                    GiftGiveConfirmDialog.this.phone = GiftGiveConfirmDialog.this.phoneEdit.getText().toString();
                    if (TextUtils.isEmpty(GiftGiveConfirmDialog.this.phone) || !ValidateUtils.isPhone(GiftGiveConfirmDialog.this.phone)) {
                        com.hjq.toast.ToastUtils.show("请输入正确的手机号码");
                    } else {
                        GiftGiveConfirmDialog.this.requestGiftOrder();
                    }
                }
            });
        }

        private void requestGiftOrder() {
            // Sends order type "20" with the gift's price, id and the validated phone. A success
            // reply with a null result ends the flow with the dialog still open; a failure shows
            // the exception message and closes the dialog.
            EasyHttp.post(this).api(new GiftOrderApi().setAmount(this.gift.getPrice()).setGiftId(this.gift.getid()).setOrderType("20").setPhone(this.phone)).request(new com.hjq.http.listener.OnHttpListener<HttpData<OrderInfo>>() {
                @Override
                public void onSucceed(HttpData<OrderInfo> data) {
                    if (data.getResult() != null) {
                        triggerPreOrder(data.getResult());
                    }
                }

                @Override
                public void onFail(Exception e) {
                    com.hjq.toast.ToastUtils.show(e.getMessage());
                    GiftGiveConfirmDialog.this.dismiss();
                }
            });
        }

        private void triggerPreOrder(OrderInfo data) {
            // Asks for payment parameters for the order id just returned, using the PRE_PAY_ORDER
            // method and pay type "1".
            EasyHttp.post(this).api(new PreOrderApi().setMethod(GlobalMethod.PRE_PAY_ORDER).setOrderId(data.getOrderId()).setPayType("1")).request(new com.hjq.http.listener.OnHttpListener<HttpData<PayParamModel>>() {
                @Override
                public void onSucceed(HttpData<PayParamModel> response) {
                    PayParamModel result = response.getResult();
                    // As with the gift order, a null result stops here without a message.
                    if (result == null) {
                        return;
                    }
                    // with pay parameters the payment goes through WeChat, otherwise it is already done
                    if (!TextUtils.isEmpty(result.getSign()) && !TextUtils.isEmpty(result.getPrepayId())) {
                        // The WeChat app id is registered with the API object before sending, and
                        // the same id goes into the PayReq, so the request and the registration
                        // agree.
                        IWXAPI api = WXAPIFactory.createWXAPI(GiftGiveConfirmDialog.this.getContext(), null);
                        api.registerApp(AppConfig.getWxAppId());
                        PayReq request = new PayReq();
                        request.appId = AppConfig.getWxAppId();
                        request.partnerId = result.getMchId();
                        request.prepayId = result.getPrepayId();
                        // "Sign=WXPay" is the fixed package value that the WeChat SDK's app pay
                        // request uses.
                        request.packageValue = "Sign=WXPay";
                        request.nonceStr = result.getNonce();
                        request.timeStamp = result.getTimestamp();
                        request.sign = result.getSign();
                        api.sendReq(request);
                        // The dialog closes right after sending; the outcome of the payment itself
                        // is not observed here.
                        GiftGiveConfirmDialog.this.dismiss();
                        return;
                    }
                    // This result dialog opens above the confirm dialog, which stays open until
                    // the user confirms it.
                    new ResultDialog.Builder(GiftGiveConfirmDialog.this.getContext()).setIcon(true).setMessage("付款成功，请10分钟后查询到账信息。").setTitle("提交成功").setListener(new ResultDialog.ResultListener() {
                        @Override
                        public void onCancel() {
                            // Falls back to the interface's default cancel behaviour and leaves
                            // the confirm dialog open.
                            ResultDialog.ResultListener.super.onCancel();
                        }

                        @Override
                        public void onConfirm() {
                            // The confirm dialog closes before the event is posted, so subscribers
                            // run with it already dismissed.
                            GiftGiveConfirmDialog.this.dismiss();
                            // The string is posted to EventBus.getDefault() only when the user confirms the
                            // result dialog, not on cancel.
                            EventBus.getDefault().post("兑换成功");
                        }
                    }).show();
                }

                @Override
                public void onFail(Exception e) {
                    com.hjq.toast.ToastUtils.show(e.getMessage());
                    GiftGiveConfirmDialog.this.dismiss();
                }
            });
        }

        @Override
        @NonNull
        public Lifecycle getLifecycle() {
            return this.lifecycle;
        }
    }
}
