/*
 * Builds a confirmation dialog for an order that is either paid through WeChat or exchanged with a
 * coupon at no cost. The constructor inflates the layout and looks up every view, so each setter
 * can write to them at once. bindOrderInfo then switches the labels, hint, button color and amount
 * depending on whether the pay amount is zero. Tapping the pay button sends a pre-pay request for
 * the bound order and hands the response to PayRequestCallback, which reads the submit listener
 * back through getSubmitListener. bindOrderInfo has to be called before setTicketVO and before the
 * button is tapped, because both read orderInfo.
 */
package app.ui.dialog;

import android.content.Context;
import android.graphics.Color;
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
import com.hy.check.http.model.EquityGoods;
import com.hy.check.http.model.GlobalMethod;
import com.hy.check.http.model.OrderInfo;
import com.hy.check.http.model.UsableCoupon;

import com.hjq.http.EasyHttp;
import com.hjq.http.request.PostRequest;
import base.BaseDialog;
import app.aop.SingleClick;
import app.common.util.NumberUtils;

/**
 * 兑换确认对话框
 */
public final class ExchangeConfirmDialog {

    public static final class Builder
            extends BaseDialog.BaseDialogBuilder<Builder>
            implements LifecycleOwner {

        /**
         * Lifecycle the builder reports as a LifecycleOwner; submitOrder passes the builder to
         * EasyHttp.post as that owner.
         */
        private LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

        private ImageView closeIcon;
        private TextView productNameText;
        private TextView titleMoneyText;
        private TextView moneyText;
        private ShapeLinearLayout payButton;
        private ImageView payIcon;
        private TextView payText;
        private TextView hintText;

        private UsableCoupon.TicketVO ticketVO;
        private OrderInfo orderInfo;
        private SubmitListener submitListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_live_order_confirm);
            setAnimStyle(android.R.style.Animation_Toast);

            // Views must be found here, before any setter runs, since setGoods, bindOrderInfo and
            // setTicketVO write to them directly.
            initViews();
            initData();
        }

        private void initViews() {
            closeIcon = findViewById(R.id.iv_close);
            productNameText = findViewById(R.id.tvProductName);
            titleMoneyText = findViewById(R.id.tvTitleMoney);
            moneyText = findViewById(R.id.tvMoney);
            payButton = findViewById(R.id.btn_pay);
            payIcon = findViewById(R.id.ivPay);
            payText = findViewById(R.id.tvPay);
            hintText = findViewById(R.id.tvHint);

            closeIcon.setOnClickListener((v) -> {
                dismiss();
            });
            // The tap only starts the pre-pay request; the callback closes this dialog once a
            // usable response arrives.
            payButton.setOnClickListener((v) -> {
                submitOrder();
            });
        }

        private void initData() {

        }

        @SingleClick
        private void submitOrder() {
            // Builds the pre-pay call for the bound order with pay type "1"; orderInfo must
            // already have been set by bindOrderInfo.
            PreOrderApi requestApi = new PreOrderApi()
                    .setMethod(GlobalMethod.PRE_PAY_ORDER)
                    .setOrderId(orderInfo.getOrderId())
                    .setPayType("1");
            PostRequest request = EasyHttp.post(this).api(requestApi);
            // The callback keeps this builder so it can dismiss the dialog and reach the submit
            // listener.
            request.request(new PayRequestCallback(this));
        }

        public Builder setTicketVO(UsableCoupon.TicketVO ticketVO) {
            this.ticketVO = ticketVO;
            // For a zero-amount order the money line shows the coupon name instead of a price; for
            // any other amount the price written by bindOrderInfo stays.
            if (orderInfo.getPayAmount() == 0d) {
                moneyText.setText(ticketVO.getName());
            }
            return this;
        }

        public Builder setGoods(EquityGoods goods) {
            productNameText.setText(goods.getBrandName() + "-" + goods.getName());
            return this;
        }

        public Builder bindOrderInfo(OrderInfo orderInfo) {
            this.orderInfo = orderInfo;
            com.hjq.shape.builder.ShapeDrawableBuilder shapeBuilder = payButton.getShapeDrawableBuilder();
            // A pay amount of exactly zero selects the coupon exchange look: pay icon hidden,
            // coupon label, exchange text and hint, and a different button color. Any other amount
            // selects the WeChat pay look.
            if (orderInfo.getPayAmount() == 0d) {
                payIcon.setVisibility(View.GONE);
                titleMoneyText.setText("优惠券：");
                payText.setText("立即兑换");
                hintText.setText("兑换成功即无法退款，10分钟内到账。");
                shapeBuilder.setSolidColor(Color.parseColor("#FF4848"));
            } else {
                payIcon.setVisibility(View.VISIBLE);
                titleMoneyText.setText("付款金额：");
                payText.setText("微信支付");
                hintText.setText("付款成功即无法退款，10分钟内到账。");
                shapeBuilder.setSolidColor(Color.parseColor("#07C462"));
                try {
                    // Passes the amount with 100 and 2 to NumberUtils.divide and adds a ￥ prefix;
                    // if divide throws, the money text keeps whatever it showed before.
                    String payMoneyText = "￥" + NumberUtils.divide(orderInfo.getPayAmount(), 100, 2);
                    moneyText.setText(String.valueOf(payMoneyText));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            // Applies the chosen solid color to the button background; setSolidColor alone does
            // not redraw it.
            shapeBuilder.intoBackground();
            return this;
        }

        public Builder setSubmitListener(SubmitListener listener) {
            this.submitListener = listener;
            return this;
        }

        /**
         * Package-private so PayRequestCallback can run the listener after a confirmed exchange;
         * returns null when none was set.
         */
        SubmitListener getSubmitListener() {
            return submitListener;
        }

        @NonNull
        @Override
        public Lifecycle getLifecycle() {
            return lifecycleRegistry;
        }

        /**
         * Run once the user confirms the success dialog that follows a completed exchange.
         */
        public interface SubmitListener {
            void onSubmit();
        }
    }
}
