/*
 * Shows an order confirmation dialog and starts payment for that order. setOrderInfo fills in the
 * product name and amount and keeps the order, whose id the pay button later posts to the pre-pay
 * endpoint. When the request succeeds, the dialog either shows a "submitted" result dialog, if the
 * returned parameters lack a sign or prepay id, or builds a PayReq and sends it through IWXAPI.
 * When it fails, the dialog shows an error result dialog. The confirm button of either result
 * dialog is forwarded to the caller's PayResultListener.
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
import com.hy.check.R;
import com.hy.check.http.api.PreOrderApi;
import com.hy.check.http.model.GlobalMethod;
import com.hy.check.http.model.HttpData;
import com.hy.check.http.model.OrderInfo;
import com.hy.check.http.model.PayParamModel;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.common.util.NumberUtils;
import app.util.AppConfig;

import base.BaseDialog;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;

public final class OilOrderDialogs {

    /**
     * Implements LifecycleOwner with its own LifecycleRegistry so that the dialog itself can be
     * passed to EasyHttp.post as the request's lifecycle owner.
     */
    public final static class OilOrderDialog extends BaseDialog.BaseDialogBuilder<OilOrderDialog> implements LifecycleOwner {


        /**
         * Called when the user confirms either the success or the failure result dialog shown
         * after a pay attempt.
         */
        public interface PayResultListener {
            void onConfirm();
        }

        private ImageView closeButton;
        private TextView productNameView;
        private TextView moneyView;
        private TextView gunInfoView;
        private ShapeLinearLayout payButton;
        private LifecycleRegistry lifecycleRegistry;

        private OrderInfo orderInfo;
        private PayResultListener payListener;

        public OilOrderDialog(Context context) {
            super(context);
            // The registry is created first; setContentView must run before bindViews because
            // findViewById only finds views in the inflated layout, and every setter relies on
            // those bound views.
            lifecycleRegistry = new LifecycleRegistry(this);
            setContentView(R.layout.dialog_oil_order_confirm);
            setAnimStyle(android.R.style.Animation_Toast);
            bindViews();
            prepareView();
        }

        private void prepareView() {

        }

        private void requestPrepay() {
            PreOrderApi api = new PreOrderApi();
            // Reads orderInfo.getOrderId(), so setOrderInfo must have been called before the pay
            // button is tapped; the request is tied to this dialog as its lifecycle owner.
            EasyHttp.post(this).api(api.setMethod(GlobalMethod.PRE_PAY_ORDER).setOrderId(orderInfo.getOrderId()).setPayType("1")).request(new OnHttpListener<HttpData<PayParamModel>>() {
                @Override
                public void onSucceed(HttpData<PayParamModel> result) {
                    dismiss();
                    PayParamModel payParams = result.getResult();
                    // An empty sign or prepay id leaves nothing to send in a PayReq, so the order
                    // is reported as submitted, with a message to check the credit later, instead
                    // of a payment request being sent.
                    if (TextUtils.isEmpty(payParams.getSign()) || TextUtils.isEmpty(payParams.getPrepayId())) {
                        new ResultDialog.Builder(getContext())
                                .setIcon(true)
                                .setMessage("付款成功，请10分钟后查询到账信息。")
                                .setTitle("提交成功").setListener(new ResultDialog.ResultListener() {
                            @Override
                            public void onConfirm() {
                                if (payListener != null) {
                                    payListener.onConfirm();
                                }
                            }

                            @Override
                            public void onCancel() {
                                ResultDialog.ResultListener.super.onCancel();
                            }
                        }).show();
                    } else {
                        // The IWXAPI is created and registered with the configured app id on each
                        // pay attempt, and the same id goes into the request; the remaining PayReq
                        // fields come from the pre-pay response, except packageValue, which is a
                        // fixed string.
                        IWXAPI iwxapi = WXAPIFactory.createWXAPI(getContext(), null); //初始化微信api
                        iwxapi.registerApp(AppConfig.getWxAppId()); //注册appid
                        PayReq request = new PayReq();
                        request.appId = AppConfig.getWxAppId();
                        request.partnerId = payParams.getMchId();
                        request.prepayId = payParams.getPrepayId();
                        request.packageValue = "Sign=WXPay";
                        request.nonceStr = payParams.getNonce();
                        request.timeStamp = payParams.getTimestamp();
                        request.sign = payParams.getSign();
                        iwxapi.sendReq(request);//发送调起微信的请求
                        dismiss();
                    }
                }

                @Override
                public void onFail(Exception e) {
                    // The confirmation dialog closes first, and the exception message becomes the
                    // text of the failure dialog.
                    dismiss();
                    new ResultDialog.Builder(getContext())
                            .setIcon(false)
                            .setMessage(e.getMessage())
                            .setTitle("提交失败").setListener(new ResultDialog.ResultListener() {
                        @Override
                        public void onConfirm() {
                            if (payListener != null) {
                                payListener.onConfirm();
                            }
                        }

                        @Override
                        public void onCancel() {
                            ResultDialog.ResultListener.super.onCancel();
                        }
                    }).show();
                }

            });
        }

        /**
         * Static entry point used by the pay button's click listener to run requestPrepay.
         */
        public static void startPay(OilOrderDialog dialog) {
            dialog.requestPrepay();
        }

        public static PayResultListener getPayListener(OilOrderDialog dialog) {
            return dialog.payListener;
        }

        private void bindViews() {
            closeButton = findViewById(R.id.iv_close);
            productNameView = findViewById(R.id.tvProductName);
            gunInfoView = findViewById(R.id.tvGunInfo);
            moneyView = findViewById(R.id.tvMoney);
            payButton = findViewById(R.id.btn_pay);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OilOrderDialog.this.dismiss();
                }
            });
            payButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startPay(OilOrderDialog.this);
                }
            });
        }

        public OilOrderDialog setGunInfo(String gunInfo) {
            gunInfoView.setText(gunInfo);
            return this;
        }

        public OilOrderDialog setPayListener(PayResultListener listener) {
            this.payListener = listener;
            return this;
        }

        /**
         * Keeps the order for requestPrepay and shows its name and pay amount. The amount text
         * comes from NumberUtils.divide with 100 and a scale of 2. If that call throws
         * IllegalAccessException, only the stack trace is printed and the money view keeps its
         * previous text.
         */
        public OilOrderDialog setOrderInfo(OrderInfo orderInfo) {
            this.orderInfo = orderInfo;
            productNameView.setText(orderInfo.getProductName());
            try {
                moneyView.setText("￥" + NumberUtils.divide(orderInfo.getPayAmount(), 100d, 2));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            return this;
        }

        /**
         * Writes to the same view as the product name, so whichever of setTitle and setOrderInfo
         * runs last decides the text.
         */
        public OilOrderDialog setTitle(String title) {
            productNameView.setText(title);
            return this;
        }

        @NonNull
        @Override
        public Lifecycle getLifecycle() {
            return lifecycleRegistry;
        }
    }
}
