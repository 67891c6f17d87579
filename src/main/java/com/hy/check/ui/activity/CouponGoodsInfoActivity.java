/*
 * Shows one coupon-goods item, passed as the Serializable "info" extra, and lets the user buy it.
 * initView reads the item, fills the image, name, price, struck-through face value, label and
 * equity list, and wires the buy button; initData does nothing. Buying first passes LoginGuard and
 * then opens the recharge dialog for the same item.
 */
package com.hy.check.ui.activity;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hy.check.R;
import com.hy.check.http.model.CouponGoods;

import app.adapter.CouponEquityAdapter;
import app.common.util.LoginGuard;
import app.common.util.NumberUtils;
import app.core.base.BaseActivity;
import app.image.ImageLoader;
import app.ui.dialog.CouponRecharge;

/**
 * 商品详情: a coupon-goods item ({@code info}) with its equities; buying opens the recharge sheet.
 */
public final class CouponGoodsInfoActivity extends BaseActivity {

    private CouponGoods goods;

    @Override
    public int getLayoutId() {
        return R.layout.activity_coupon_goods_info;
    }

    @Override
    public void initView() {
        // The extra must be present, because the lines below dereference goods without a null
        // check.
        goods = (CouponGoods) getIntent().getSerializableExtra("info");
        ImageView imageView = findViewById(R.id.iv_img);
        // Only the first image is shown; a null or empty list falls back to the large placeholder.
        if (goods.getImgs() == null || goods.getImgs().isEmpty()) {
            imageView.setImageResource(R.mipmap.error_img_big);
        } else {
            ImageLoader.load(this, goods.getImgs().get(0), imageView);
        }
        ((TextView) findViewById(R.id.tv_name)).setText(TextUtils.isEmpty(goods.getBrandName())
                ? goods.getName() : goods.getBrandName() + "-" + goods.getName());
        ((TextView) findViewById(R.id.tv_price)).setText("￥" + NumberUtils.formatPrice(goods.getPrice() / 100.0d));
        TextView faceValueView = findViewById(R.id.tv_reduce);
        faceValueView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // Amounts are in fen: a face value of 1990 becomes 19.9 before formatting. A value of 0 or
        // less leaves the struck-through view's text unchanged.
        if (goods.getFaceValue() > 0) {
            faceValueView.setText("￥" + NumberUtils.formatPrice(goods.getFaceValue() / 100.0d));
        }
        ((TextView) findViewById(R.id.tv_label)).setText(goods.getLabel());
        RecyclerView equityView = findViewById(R.id.rv_equity);
        // With no equities the list is hidden rather than left as an empty area.
        if (goods.getEquityList() == null || goods.getEquityList().isEmpty()) {
            equityView.setVisibility(View.GONE);
        } else {
            equityView.setAdapter(new CouponEquityAdapter(R.layout.item_coupon_equity, goods.getEquityList()));
        }
        findViewById(R.id.btn_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The purchase goes no further unless LoginGuard reports true.
                if (!LoginGuard.requireLogin(CouponGoodsInfoActivity.this)) {
                    return;
                }
                new CouponRecharge.CouponRechargeDialog(CouponGoodsInfoActivity.this).setGoods(goods).show();
            }
        });
    }

    @Override
    public void initData() {
    }
}
