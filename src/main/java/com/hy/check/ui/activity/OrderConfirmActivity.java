/*
 * Shows the store and goods passed in the intent, submits them as a store order, and opens the pay
 * dialog with the returned order. The order id is kept so that a "支付成功" string posted on EventBus
 * can open the order's detail screen with showBot set and close this one. The subscription is
 * registered in initData and removed in onDestroy. Until a submit succeeds, orderId is null and
 * pay events are ignored.
 */
package com.hy.check.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;
import com.hy.check.R;
import com.hy.check.http.api.SubmitOrderApi;
import com.hy.check.http.model.GlobalMethod;
import com.hy.check.http.model.GoodsDetail;
import com.hy.check.http.model.HttpData;
import com.hy.check.http.model.OrderInfo;
import com.hy.check.http.model.StoreInfo;
import com.hy.check.widget.PriceNumText;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

import app.common.util.NumberUtils;
import app.core.base.BaseActivity;
import app.ui.dialog.PlaceOrderDialogs;

/**
 * 确认订单 (extras goodsList, storeInfo): submits the store order, then the pay dialog
 */
public final class OrderConfirmActivity extends BaseActivity {

    /**
     * Read from the "goodsList" extra and sent as given in the submit request.
     */
    private List<GoodsDetail> goodsList;
    private StoreInfo storeInfo;
    /**
     * Set only after a successful submit; a later submit replaces it with the newer order.
     */
    private String orderId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_confirm;
    }

    @Override
    public void initView() {
        findViewById(R.id.tvSubmit).setOnClickListener(v -> submitOrder());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void initData() {
        // The cast is unchecked: the extra is assumed to hold a list of GoodsDetail.
        goodsList = (List<GoodsDetail>) getIntent().getSerializableExtra("goodsList");
        storeInfo = (StoreInfo) getIntent().getSerializableExtra("storeInfo");
        ((TextView) findViewById(R.id.tvStoreName)).setText(storeInfo.getStoreName());
        ((TextView) findViewById(R.id.tvAddress)).setText(storeInfo.getAddress());
        ((RecyclerView) findViewById(R.id.rvGoods)).setAdapter(new GoodsAdapter(goodsList));
        // Registered once the views are filled; onDestroy unregisters so the bus releases this
        // activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no event is delivered during teardown.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void submitOrder() {
        EasyHttp.post(this)
                .api(new SubmitOrderApi()
                        .setMethod(GlobalMethod.STORE_SUBMIT_ORDER)
                        .setStoreId(storeInfo.getStoreId())
                        .setGoodsList(goodsList))
                .request(new OnHttpListener<HttpData<OrderInfo>>() {
                    @Override
                    public void onSucceed(HttpData<OrderInfo> data) {
                        // Stored before the dialog opens so that a pay event arriving later can
                        // name this order.
                        orderId = data.getResult().getOrderId();
                        new PlaceOrderDialogs.PlaceOrderConfirmDialog(OrderConfirmActivity.this)
                                .setOrderInfo(data.getResult())
                                .setStoreInfo(storeInfo)
                                .show();
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    /**
     * The WeChat pay result (WXPayEntryActivity): a paid order is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetEvent(String event) {
        // The constant-first equals also works for a null event; the orderId check ignores pay
        // events before any order exists.
        if ("支付成功".equals(event) && orderId != null) {
            Intent intent = new Intent(this, StoreOrderInfoActivity.class);
            intent.putExtra("orderId", orderId);
            intent.putExtra("showBot", true);
            startActivity(intent);
            // Finished so that going back from the detail screen does not return to an already
            // paid confirmation.
            finish();
        }
    }

    private static final class GoodsAdapter extends BaseQuickAdapter<GoodsDetail, BaseViewHolder> {

        GoodsAdapter(List<GoodsDetail> data) {
            super(R.layout.item_order_confirm_goods, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, GoodsDetail item) {
            helper.setText(R.id.tvName, item.getProductName());
            // Labels are joined with 、; a null label list shows an empty line.
            helper.setText(R.id.tvLabel, item.getLabel() == null ? "" : TextUtils.join("、", item.getLabel()));
            helper.setText(R.id.tvCount, "x" + item.getSelectCount());
            ((PriceNumText) helper.getView(R.id.tvPrice)).setPrice(NumberUtils.formatPrice(item.getFinalPrice() / 100.));
        }
    }
}
