/*
 * Shows an order confirmation with the product name and price, and starts WeChat app payment when
 * the pay button is tapped. The caller builds the dialog and then calls bindOrderInfo, which must
 * happen before pay is tapped, because submitPrePay reads the stored order's id. The pre-pay
 * request goes to PreOrderApi with pay type "1". On success, the returned parameters fill a PayReq
 * that is sent through the WeChat SDK, and the dialog closes. On failure, a toast shows the
 * exception message.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import app.common.util.NumberUtils;
import app.util.AppConfig;
import base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;

/**
 * {@link BaseDialog} 封装 Dialog
 */
public final class OrderConfirmDialogs {

    public static final class OrderConfirmDialog extends BaseDialog.BaseDialogBuilder<OrderConfirmDialog>
            implements LifecycleOwner {

        private ImageView    closeButton;
        private TextView     productNameView;
        private TextView     moneyView;
        private ShapeLinearLayout payButton;
        private OrderInfo orderInfo;
        /**
         * Returned from getLifecycle, and handed to EasyHttp.post(this) as the request's
         * LifecycleOwner.
         */
        private LifecycleRegistry lifecycleRegistry=new LifecycleRegistry(this);

        public OrderConfirmDialog(Context context) {
            super(context);
            setContentView(R.layout.dialog_live_order_confirm);
            setAnimStyle(android.R.style.Animation_Toast);

            bindViews();
            onPostInit();
        }
        /**
         * Precondition: bindOrderInfo has run. A null orderInfo would throw at getOrderId before
         * any request is sent.
         */
        private  void submitPrePay(){
            EasyHttp.post(this)
                    .api(new PreOrderApi()
                            .setMethod(GlobalMethod.PRE_PAY_ORDER)
                            .setOrderId(orderInfo.getOrderId())
                            .setPayType("1"))
                    .request(new OnHttpListener<HttpData<PayParamModel>>() {
                        @Override
                        public void onFail(Exception e) {
                            // Only a toast is shown and the dialog stays open, so the user can tap
                            // pay again.
                            com.hjq.toast.ToastUtils.show(e.getMessage());
                        }

                        @Override
                        public void onSucceed(HttpData<PayParamModel> data) {
                            // A null result stops here, leaving the dialog open.
                            if (data.getResult() == null) {
                                return;
                            }
                            //微信APP支付
                            IWXAPI wxapi = WXAPIFactory.createWXAPI(getContext(), null);
                            wxapi.registerApp(AppConfig.getWxAppId());
                            PayReq req = new PayReq();
                            req.appId = AppConfig.getWxAppId();
                            req.partnerId =data.getResult().getMchId();
                            req.prepayId = data.getResult().getPrepayId();
                            // "Sign=WXPay" is the fixed package value that the WeChat SDK expects
                            // for app payments. The other fields come from the server's pre-pay
                            // response.
                            req.packageValue = "Sign=WXPay";
                            req.nonceStr = data.getResult().getNonce();
                            req.timeStamp = data.getResult().getTimestamp();
                            req.sign =data.getResult().getSign();
                            wxapi.sendReq(req);
                            // The dialog closes once the request has been handed to WeChat. No
                            // payment outcome comes back to this dialog.
                            OrderConfirmDialog.this.dismiss();
                        }
                    });
        }

        private void bindViews() {
            closeButton      = findViewById(R.id.iv_close);
            productNameView      = findViewById(R.id.tvProductName);
            moneyView      = findViewById(R.id.tvMoney);

            payButton         = findViewById(R.id.btn_pay);

            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OrderConfirmDialog.this.dismiss();
                }
            });
            payButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OrderConfirmDialog.this.submitPrePay();
                }
            });

        }
        private void onPostInit() {

        }

        /**
         * Stores the order for submitPrePay and shows its name and amount. It returns this so
         * calls can be chained after the constructor.
         */
        public OrderConfirmDialog bindOrderInfo(OrderInfo info){
            orderInfo=info;
            productNameView.setText(info.getProductName());
            try {
                // payAmount is divided by 100.0 to two places, so 1999 shows as ￥19.99. If divide
                // throws, the text keeps its layout value but the order is still stored.
                moneyView.setText("￥"+ NumberUtils.divide(info.getPayAmount(),100.0,2));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            return this;
        }

        @NonNull
        @Override
        public Lifecycle getLifecycle() {
            return lifecycleRegistry;
        }
    }
}
