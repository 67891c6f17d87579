/*
 * Shows the gift pack passed in the "giftInfo" and "cdk" intent extras: its first merchandise
 * image, or a fallback picture when it has none, plus its name and description. The claim button
 * opens the exchange dialog. The dialog gets the CDK as both the gift id and the code, and the
 * pack's mall merchandise as the coupon.
 */
package com.hy.check.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hy.check.R;
import com.hy.check.http.model.GiftInfo;

import app.core.base.BaseActivity;
import app.image.ImageLoader;
import app.ui.dialog.GiftExchangeDialog;

/**
 * 礼包详情: the gift pack found by its CDK; "立即领取" opens the claim dialog (bind the CDK, then exchange).
 */
public final class ReceiveGiftInfoActivity extends BaseActivity {

    private GiftInfo giftInfo;
    private String cdk;

    @Override
    public int getLayoutId() {
        return R.layout.activity_receive_gift;
    }

    @Override
    public void initView() {
        // Both extras are read before any view is filled. A missing "giftInfo" extra makes the
        // getGiftVo() call below throw, so callers must always pass it.
        giftInfo = (GiftInfo) getIntent().getSerializableExtra("giftInfo");
        cdk = getIntent().getStringExtra("cdk");
        GiftInfo.GiftVo gift = giftInfo.getGiftVo();
        // A null or empty image array falls back to the error picture, so the logo view is never
        // left unset.
        if (gift.getMerchImages() != null && gift.getMerchImages().length > 0) {
            ImageLoader.load(this, gift.getMerchImages()[0], (ImageView) findViewById(R.id.ivLogo));
        } else {
            ((ImageView) findViewById(R.id.ivLogo)).setImageResource(R.mipmap.error_img_big);
        }
        ((TextView) findViewById(R.id.tvName)).setText(gift.getGiftName());
        ((TextView) findViewById(R.id.tvDesc)).setText(gift.getGiftDescription());
        findViewById(R.id.btn_receive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The CDK and gift are read from the fields when the button is tapped, not
                // captured at setup.
                new GiftExchangeDialog.Builder(ReceiveGiftInfoActivity.this)
                        .setGiftId(cdk)
                        .setCode(cdk)
                        .setCoupon(giftInfo.getGiftVo().getMallMerch())
                        .show();
            }
        });
    }

    @Override
    public void initData() {
    }
}
