/*
 * Builds a dialog that shows a coupon card's details and the first order recorded against it.
 * loadCoupon stores the code and starts two independent GET requests through EasyHttp, with the
 * builder as lifecycle owner. Each success fills its own group of text views, so the two halves
 * may appear in either order, or not at all. Failed requests are ignored and leave their views as
 * the layout set them. Amounts from the server are divided by 100 before formatting, and date
 * strings are cut to their first ten characters.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.recyclerview.widget.RecyclerView;

import com.hy.check.R;
import com.hy.check.http.api.BrandOrderApi;
import com.hy.check.http.api.CouponInfoApi;
import com.hy.check.http.model.BrandOrder;
import com.hy.check.http.model.CouponInfo;
import com.hy.check.http.model.HttpData;
import com.hy.check.http.model.HttpListData;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.request.GetRequest;
import base.BaseDialog;
import base.BaseRecyclerAdapter;
import base.style.DialogStyle;
import app.aop.SingleClick;
import app.common.util.NumberUtils;

import java.util.List;

/**
 * desc   : 使用记录对话框
 */
public final class UseRecordDialog {

    public static final class Builder
            extends BaseDialog.BaseDialogBuilder<Builder>
            implements BaseRecyclerAdapter.OnItemClickListener, View.OnLayoutChangeListener,
            Runnable, LifecycleOwner {

        /** 点击时是否关闭对话框 */
        private boolean mDismissEnabled = true;

        private TextView titleText;
        private ImageView closeIcon;
        private TextView cardNoText;
        private TextView faceValueText;
        private TextView cardKindText;
        private TextView expireTimeText;
        private TextView cardRestText;
        private TextView cardStateText;
        private TextView orderNoText;
        private TextView orderTimeText;
        private TextView goodsNameText;
        private TextView checkMoneyText;
        private TextView orderStateText;
        private TextView checkCropText;

        private RelativeLayout headerLayout;

        /**
         * Empty until loadCoupon runs; the coupon request sends it as the card number and the
         * order request as the id.
         */
        private String couponCode = "";
        private CouponInfo couponInfo;
        private BrandOrder brandOrder;

        private LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_use_record);
            setAnimStyle(DialogStyle.ANIM_DEFAULT);

            headerLayout = findViewById(R.id.rl_header);

            titleText = findViewById(R.id.tv_title);
            closeIcon = findViewById(R.id.iv_close);
            cardNoText = findViewById(R.id.tvCardNUm);
            faceValueText = findViewById(R.id.tvFaceValue);
            cardKindText = findViewById(R.id.tvCardKind);
            expireTimeText = findViewById(R.id.tvExpireTime);
            cardRestText = findViewById(R.id.tvCardRest);
            cardStateText = findViewById(R.id.tvCardState);
            orderNoText = findViewById(R.id.tvOrderNum);
            orderTimeText = findViewById(R.id.tvOrderTime);
            goodsNameText = findViewById(R.id.tvCheckGoods);
            checkMoneyText = findViewById(R.id.tvCheckMoney);
            orderStateText = findViewById(R.id.tvOrderState);
            checkCropText = findViewById(R.id.tvCheckCrop);

            closeIcon.setOnClickListener((v) -> {
                dismiss();
            });
        }

        /**
         * 设置点击时是否关闭对话框
         */
        public Builder setDismissEnabled(boolean enable) {
            mDismissEnabled = enable;
            return this;
        }

        /**
         * Sends both requests at once. Calling it again sends them again with the new code, and
         * the views are overwritten as the new results arrive.
         */
        public Builder loadCoupon(String couponCode) {
            this.couponCode = couponCode;

            requestCouponInfo();
            requestBrandOrder();
            return this;
        }

        @Override
        public Builder setGravity(int gravity) {
            // Both CENTER_VERTICAL and CENTER switch to the centered animation before the base
            // class applies the gravity; any other gravity keeps the default animation.
            if (gravity == Gravity.CENTER_VERTICAL || gravity == Gravity.CENTER) {
                // 居中显示时换用居中动画
                setAnimStyle(DialogStyle.ANIM_CENTER);
            }
            return super.setGravity(gravity);
        }

        @Override
        public void run() {

        }

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Each layout change posts this builder as a Runnable, so run is queued once per
            // change.
            post(this);
        }

        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {

        }

        private void requestCouponInfo() {
            GetRequest request = EasyHttp.get(this)
                    .api(new CouponInfoApi().setCardNo(couponCode));
            request.request(new OnHttpListener<HttpData<CouponInfo>>() {
                @Override
                public void onSucceed(HttpData<CouponInfo> httpData) {
                    // The field is overwritten even with null, but the views are bound only for a
                    // non-null result.
                    couponInfo = httpData.getResult();

                    if (couponInfo != null) {
                        bindCouponDetails();
                    }
                }

                @Override
                public void onFail(Exception e) {
                }
            });
        }

        private void requestBrandOrder() {
            GetRequest request = EasyHttp.get(this)
                    .api(new BrandOrderApi().setId(couponCode));
            request.request(new OnHttpListener<HttpListData<BrandOrder>>() {
                @Override
                public void onSucceed(HttpListData<BrandOrder> httpData) {
                    List<BrandOrder> data = httpData.getList();
                    // Only the first order in the list is shown; an empty list leaves the order
                    // views untouched.
                    if (data.size() > 0) {
                        brandOrder = data.get(0);
                        bindOrderDetails();
                    }
                }

                @Override
                public void onFail(Exception e) {
                }
            });
        }

        /**
         * Requires couponInfo to be non-null, which requestCouponInfo checks before calling it.
         */
        private void bindCouponDetails() {
            String cardNoText = new StringBuilder("卡号：")
                    .append(couponInfo.getCardNo())
                    .toString();
            this.cardNoText.setText(cardNoText);

            // The face value arrives in hundredths of a yuan; for example, 2500 becomes 25.0
            // before formatPrice and the 元 suffix.
            String faceValueText = NumberUtils.formatPrice(Double.parseDouble(couponInfo.getFaceValue() + "") / 100) + "元";
            this.faceValueText.setText(faceValueText);

            this.cardKindText.setText(couponInfo.getCardKindDesc());
            // Keeps the first ten characters of the expiry time; the string must be at least that
            // long, or substring throws.
            this.expireTimeText.setText(couponInfo.getExpireTime().substring(0, 10));

            // The balance has a ￥ prefix, unlike the face value, which has
            // a 元 suffix. For example, 1234 becomes 12.34.
            String avaiBalanceText = "￥" + NumberUtils
                    .formatPrice(Double.parseDouble(couponInfo.getAvailableBalance() + "") / 100);
            this.cardRestText.setText(avaiBalanceText);
            this.cardStateText.setText(couponInfo.getStateDesc());
        }

        /**
         * Requires brandOrder to be set, which requestBrandOrder does just before calling it.
         */
        private void bindOrderDetails() {
            String orderIdText = new StringBuilder("订单号：")
                    .append(brandOrder.getId())
                    .toString();
            orderNoText.setText(orderIdText);

            goodsNameText.setText(brandOrder.getProductName());
            // Like the expiry time, keeps only the first ten characters and needs at least that
            // many.
            orderTimeText.setText(brandOrder.getOperateTime().substring(0, 10));

            // The amount is in hundredths; for example, 999 becomes 9.99 before formatPrice.
            String amountText = "￥" + NumberUtils
                    .formatPrice(Double.parseDouble(brandOrder.getAmount() + "") / 100);
            checkMoneyText.setText(amountText);
            orderStateText.setText(brandOrder.getStateDesc());
            checkCropText.setText(brandOrder.getOperatorName());
        }

        @SingleClick
        @Override
        public void onClick(View v) {
            // With setDismissEnabled(false) a click leaves the dialog open; the close icon
            // dismisses it regardless, because it has its own listener.
            if (mDismissEnabled) {
                dismiss();
            }
        }

        @NonNull
        @Override
        public Lifecycle getLifecycle() {
            return lifecycleRegistry;
        }
    }
}
