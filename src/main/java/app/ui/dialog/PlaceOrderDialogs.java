/*
 * Builds the confirmation dialog that shows an order's price and store, tracks an agreement
 * checkbox, and starts payment for the order. Callers construct it, then call setOrderInfo and
 * setStoreInfo before showing it. Tapping pay posts a pre-pay request through EasyHttp, with
 * PayCallback as the listener. When PayCallback gets signed parameters back, it calls startWxPay,
 * which records the order in MMKV, sends a WeChat Pay request and closes the dialog. The dialog
 * acts as its own LifecycleOwner for the HTTP request.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.hy.check.R;
import com.hy.check.http.api.PreOrderApi;
import com.hy.check.http.model.GlobalMethod;
import com.hy.check.http.model.OrderInfo;
import com.hy.check.http.model.PayParamModel;
import com.hy.check.http.model.StoreInfo;
import com.hy.check.widget.PriceNumText;
import com.hy.check.widget.roundView.RoundImageView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mmkv.MMKV;

import com.hjq.http.EasyHttp;
import base.BaseDialog;
import app.aop.SingleClick;
import app.image.ImageLoader;
import app.util.AppConfig;
import app.common.util.NumberUtils;

/**
 * 订单提交
 */
public final class PlaceOrderDialogs {

    public static final class PlaceOrderConfirmDialog extends BaseDialog.BaseDialogBuilder<PlaceOrderConfirmDialog> implements LifecycleOwner {
        /**
         * Returned from getLifecycle, so EasyHttp.post(this) can accept the dialog as the owner of
         * its request.
         */
        private LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

        private ImageView closeView; // 关闭 Dialog
        private PriceNumText priceView; //支付金额
        private RoundImageView logoView; // 门店 logo
        private TextView storeNameView; // 门店名称
        private TextView addressView; // 门店地址
        private AppCompatCheckBox agreeCheckBox; // 勾选后才可支付
        private TextView hintView; // 提示文本
        private ShapeLinearLayout payButton; // 支付按钮
        private ImageView payIconView; // 支付按钮图标
        private TextView payTextView; // 支付按钮文本
        private View disableView; // 未勾选时显示

        private OrderInfo orderInfo; // 订单信息

        public PlaceOrderConfirmDialog(Context context) {
            super(context);
            // The layout must be set before initViews runs, because every findViewById there looks
            // up views inside it.
            setContentView(R.layout.dialog_place_order_confirm);
            setAnimStyle(android.R.style.Animation_Toast);
            initViews();
        }

        /**
         * These static accessors let PayCallback reach the private order field and pay method
         * through a dialog instance.
         */
        public static OrderInfo getOrderInfo(PlaceOrderConfirmDialog dialog) {
            return dialog.orderInfo;
        }

        public static void startWxPay(PlaceOrderConfirmDialog dialog, PayParamModel result) {
            dialog.sendWxPayRequest(result);
        }

        /**
         * 初始化 views 监听
         */
        private void initViews() {
            closeView = findViewById(R.id.iv_close);
            priceView = findViewById(R.id.tvPrice);
            logoView = findViewById(R.id.ivLogo);
            storeNameView = findViewById(R.id.tvName);
            addressView = findViewById(R.id.tvAddress);
            agreeCheckBox = findViewById(R.id.checkbox);
            hintView = findViewById(R.id.tvHint);
            payButton = findViewById(R.id.btn_pay);
            payIconView = findViewById(R.id.ivPay);
            payTextView = findViewById(R.id.tvPay);
            disableView = findViewById(R.id.disableView);

            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });

            payButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    prepayOrder(); // 预支付
                }
            });

            agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // Unchecked shows disableView and checked hides it; until the box is first
                    // toggled, its state comes from the layout.
                    disableView.setVisibility(isChecked ? View.GONE : View.VISIBLE);
                }
            });
        }

        /**
         * Posts the pre-pay request for the stored order with pay type "1"; orderInfo must already
         * be set by setOrderInfo when pay is tapped.
         */
        @SingleClick
        private void prepayOrder() {
            // 请求预支付订单
            EasyHttp.post(this)
                    .api(new PreOrderApi()
                            .setMethod(GlobalMethod.PRE_PAY_ORDER)
                            .setOrderId(orderInfo.getOrderId())
                            .setPayType("1")
                    ).request(new PayCallback(this));
        }

        private void sendWxPayRequest(PayParamModel result) {
            // The pay type and order id are persisted before control passes to WeChat, so they can
            // be read back after it returns.
            MMKV.defaultMMKV().putString("payType", "placeOrder");
            MMKV.defaultMMKV().putString("OilOrderId", orderInfo.getOrderId());
            IWXAPI api = WXAPIFactory.createWXAPI(getContext(), null);
            // 将该app注册到微信
            api.registerApp(AppConfig.getWxAppId());
            PayReq request = new PayReq();
            request.appId = AppConfig.getWxAppId();
            request.partnerId = result.getMchId();
            request.prepayId = result.getPrepayId();
            // WeChat app payment expects the fixed package string Sign=WXPay; the other fields are
            // copied from the server's pre-pay response.
            request.packageValue = "Sign=WXPay";
            request.nonceStr = result.getNonce();
            request.timeStamp = result.getTimestamp();
            request.sign = result.getSign();
            api.sendReq(request);
            // The dialog closes as soon as the request is sent, without waiting for the payment
            // result.
            dismiss();
        }

        public PlaceOrderConfirmDialog setOrderInfo(OrderInfo orderInfo) {
            this.orderInfo = orderInfo; // 储存订单
            // The pay amount is divided by 100 before formatting, so a value of 1234 becomes
            // 12.34.
            priceView.setPrice(NumberUtils.formatPrice(orderInfo.getPayAmount() / 100.));
            return this;
        }

        public PlaceOrderConfirmDialog setStoreInfo(StoreInfo storeInfo) {
            // This only fills the views; nothing from StoreInfo is kept on the dialog.
            ImageLoader.load(getContext(), storeInfo.getBrandLogoUrl(), logoView);
            storeNameView.setText(storeInfo.getStoreName());
            addressView.setText(storeInfo.getAddress());
            return this;
        }


        @NonNull
        @Override
        public Lifecycle getLifecycle() {
            return lifecycleRegistry;
        }
    }

}
