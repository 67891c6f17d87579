/*
 * Loads one store order by the "orderId" extra and fills the detail screen from the response:
 * state, creation time, payment method, amount, store name, logo and ordered items. The "back
 * home" view appears only when the "showBot" extra is true. It opens HomeActivity and finishes
 * this screen. A failed request shows its message as a toast and leaves the fields as the layout
 * set them.
 */
package com.hy.check.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;
import com.hy.check.R;
import com.hy.check.http.api.OrderInfoApi;
import com.hy.check.http.model.HttpData;
import com.hy.check.http.model.OrderInfo;
import com.hy.check.http.model.OrderModel;

import java.util.ArrayList;
import java.util.List;

import app.common.util.NumberUtils;
import app.core.base.BaseActivity;
import app.image.ImageLoader;

/**
 * 门店订单详情 (extras orderId; showBot after a payment: the way back home)
 */
public final class StoreOrderInfoActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_store_order_info;
    }

    @Override
    public void initView() {
        View homeView = findViewById(R.id.tvHome);
        // The extra defaults to false, so the home view is hidden unless a caller asks for it.
        homeView.setVisibility(getIntent().getBooleanExtra("showBot", false) ? View.VISIBLE : View.GONE);
        homeView.setOnClickListener(v -> {
            startActivity(HomeActivity.class);
            finish();
        });
    }

    @Override
    public void initData() {
        EasyHttp.get(this)
                .api(new OrderInfoApi().setOrderId(getIntent().getStringExtra("orderId")))
                .request(new OnHttpListener<HttpData<OrderModel>>() {
                    @Override
                    public void onSucceed(HttpData<OrderModel> data) {
                        OrderModel order = data.getResult();
                        ((TextView) findViewById(R.id.tvOrderState)).setText(order.getOrderStateDesc());
                        ((TextView) findViewById(R.id.tvOrderTime)).setText("下单时间：" + order.getCreatedTime());
                        ((TextView) findViewById(R.id.tvPayWay)).setText("支付方式：" + (order.getPayAmount() > 0 ? "微信支付" : "优惠券抵扣"));
                        ((TextView) findViewById(R.id.tvAmount)).setText("￥" + NumberUtils.formatPrice(order.getPayAmount() / 100.0));
                        // Store name, logo and items are filled only when the detail exists;
                        // otherwise they keep the layout's text.
                        if (order.getDetail() != null) {
                            ((TextView) findViewById(R.id.tvStoreName)).setText(order.getDetail().getStoreName());
                            ImageLoader.load(getContext(), order.getDetail().getUpstreamBrandImg(), (ImageView) findViewById(R.id.ivLogo));
                            List<String> names = new ArrayList<>();
                            if (order.getDetail().getItemList() != null) {
                                for (OrderInfo.Detail.ItemListBean bean : order.getDetail().getItemList()) {
                                    // Each item reads as name(xquantity), and the items are joined
                                    // with 、. A null item list gives an empty string.
                                    names.add(bean.getFoodName() + "(x" + bean.getQuantity() + ")");
                                }
                            }
                            ((TextView) findViewById(R.id.tvGoodsName)).setText(TextUtils.join("、", names));
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtils.show(e.getMessage());
                    }
                });
    }
}
