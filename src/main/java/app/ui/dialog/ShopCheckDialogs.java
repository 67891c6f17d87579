/*
 * Shows a bottom-anchored dialog for one card. It fetches the card by number and renders a
 * barcode, a QR code, the card name and the remaining balance. setCardKey stores the number and
 * sends the CouponInfoApi request right away. A successful response with a result is stored in
 * couponInfo, and refreshCodes then fills the code images and text. The support row reads the same
 * couponInfo to open LiveResultActivity with the card's face value. A failed request changes
 * nothing.
 */
package app.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.hjq.shape.layout.ShapeRelativeLayout;
import com.hy.check.R;
import com.hy.check.http.api.CouponInfoApi;
import com.hy.check.http.model.CouponInfo;
import com.hy.check.http.model.HttpData;
import com.hy.check.http.model.IndustryModel;
import com.hy.check.ui.activity.LiveResultActivity;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import base.BaseDialog;
import base.style.DialogStyle;

import app.common.util.DpUtils;
import app.common.util.NumberUtils;
import app.util.AppConfig;

/**
 * {@link BaseDialog} 封装 Dialog
 */
public final class ShopCheckDialogs {

    public static final class ShopCheckDialog extends BaseDialog.BaseDialogBuilder<ShopCheckDialog>
            implements  LifecycleOwner {

        private ShapeRelativeLayout headerLayout;

        private TextView titleView;
        private ImageView closeButton;
        private TextView cardNameView;
        private TextView cardRestView;
        private TextView cardNumView;
        private ImageView barCodeView;
        private ImageView qrCodeView;
        private LinearLayout supportLayout;
        /**
         * Card number sent to CouponInfoApi. It stays empty until setCardKey is called.
         */
        private String cardKey="";
        /**
         * Set by each successful response, and null until one arrives. refreshCodes and the
         * support click both read it.
         */
        private CouponInfo couponInfo;
        private LifecycleRegistry lifecycleRegistry=new LifecycleRegistry(this);


        public ShopCheckDialog(Context context) {
            super(context);

            setContentView(R.layout.dialog_shop_check);
            setAnimStyle(DialogStyle.DIALOG_ANIM);
            setGravity(Gravity.BOTTOM);

            initViews();

        }

        private void initViews(){
            headerLayout = findViewById(R.id.rl_header);
            titleView = findViewById(R.id.tv_title);
            closeButton = findViewById(R.id.iv_close);
            cardNameView = findViewById(R.id.tv_card_name);
            cardRestView = findViewById(R.id.tv_card_rest);
            cardNumView = findViewById(R.id.tv_card_num);
            barCodeView = findViewById(R.id.tv_bar_code);
            qrCodeView = findViewById(R.id.tv_qr_code);
            supportLayout = findViewById(R.id.ll_support);


            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShopCheckDialog.this.dismiss();
                }
            });
            // Needs couponInfo to be loaded. A tap before the response arrives, or after a failed
            // or empty one, does nothing.
            supportLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (couponInfo == null) return;
                    Intent intent = new Intent(getContext(), LiveResultActivity.class);

                    // Face value goes along as a string. The industry name is "面值" plus
                    // faceValue/100 plus "元", so 5000 becomes 50.0 before formatPrice.
                    intent.putExtra("faceValue",""+couponInfo.getFaceValue());
                    IndustryModel industry =new IndustryModel();
                    industry.setName(new StringBuilder("面值")
                            .append(NumberUtils.formatPrice(couponInfo.getFaceValue() / 100.0))
                            .append("元").toString());
                    intent.putExtra("industry",industry);
                    startActivity(intent);
                }
            });
        }

        private void loadCouponInfo(){
            EasyHttp.get(this)
                    .api(new CouponInfoApi().setCardNo(cardKey))
                    .request(new OnHttpListener<HttpData<CouponInfo>>() {
                        @Override
                        public void onFail(Exception e) {
                        }

                        @Override
                        public void onSucceed(HttpData<CouponInfo> data) {
                            // Assigned even when the result is null, so an empty response clears
                            // earlier info and turns the support tap into a no-op.
                            couponInfo = data.getResult();

                            if (couponInfo != null) {
                                refreshCodes();
                            }
                        }
                    });
        }

        private void refreshCodes(){
            // This local shadows the field. The encoded content is the API base URL plus
            // "HYcardPay?HYcardPay=" plus the card key from the response, not the number given to
            // setCardKey.
            String cardKey = AppConfig.getApiBaseUrl() + "HYcardPay?HYcardPay=" + couponInfo.getCardKey();
            // Barcode size is 305 by 60 dp, converted to pixels, and it encodes the same string as
            // the QR code.
            Bitmap bitmap =
                    com.yxing.ScanCodeConfig.createBarcode(cardKey, DpUtils.dp2px(305.0F), DpUtils.dp2px(60.0F), false);
            barCodeView.setImageBitmap(bitmap);
            // 生产二维码
            Bitmap qrBitmap = com.yxing.ScanCodeConfig.createQRCode(cardKey);

            qrCodeView.setImageBitmap(qrBitmap);
            // Inserts a space after every 5 characters, so "1234567890ab" shows as "12345 67890
            // ab". A length that is a multiple of 5 ends with a trailing space.
            String strNum = "卡号：" + couponInfo.getCardNo().replaceAll("(.{5})", "$1 ");
           cardNumView.setText(strNum);

            cardNameView.setText(couponInfo.getSellCardName());
            // The balance passes through a string and parseDouble, then is divided by 100, so 1234
            // becomes 12.34 before formatPrice.
            String strName = NumberUtils.formatPrice(Double.parseDouble("" + couponInfo.getAvailableBalance()) / 100.0) + "元";
            cardRestView.setText(strName);
        }

        /**
         * Each call sends a new request. If calls overlap, responses overwrite couponInfo in the
         * order they arrive.
         */
        public ShopCheckDialog setCardKey(String cardKey) {
            this.cardKey = cardKey;
            this.loadCouponInfo();

            return this;
        }

        @NonNull
        @Override
        public Lifecycle getLifecycle() {
            return lifecycleRegistry;
        }
    }
}
