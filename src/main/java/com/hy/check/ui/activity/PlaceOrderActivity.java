/*
 * Lets the user pick goods from a store. The store id comes from the "info" extra, the store and
 * its products are loaded over HTTP, and each product row's add button leads to addGoods. cartList
 * holds the chosen goods objects themselves, whose selectCount and finalPrice fields carry
 * quantity and price. refreshCart adds up those counts for the cart label. The cart dialog is
 * given cartList and calls refreshCart after each change it reports.
 */
package com.hy.check.ui.activity;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;
import com.hy.check.R;
import com.hy.check.http.api.StoreInfoApi;
import com.hy.check.http.model.GoodsDetail;
import com.hy.check.http.model.HttpData;
import com.hy.check.http.model.LiveEquityModel;
import com.hy.check.http.model.StoreInfo;
import com.hy.check.widget.PriceNumText;
import com.hy.check.widget.flowView.FlowLayout;

import java.util.ArrayList;

import app.adapter.FlowPropertyAdapter;
import app.common.util.NumberUtils;
import app.core.base.BaseActivity;
import app.image.ImageLoader;
import app.ui.dialog.CartDialogs;
import app.ui.dialog.GoodsOptionDialogs;

/**
 * 门店点餐: the store's products (extra info: the store row), specs, cart
 */
public final class PlaceOrderActivity extends BaseActivity {

    private TextView storeNameView;
    private TextView addressView;
    private TextView cartNumView;
    private GoodsAdapter adapter;
    private StoreInfo storeInfo;
    /**
     * Holds goods objects from the product list and checks them with contains, so each goods is
     * listed once and its quantity is kept in its own selectCount.
     */
    private final ArrayList<GoodsDetail> cartList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_place_order;
    }

    @Override
    public void initView() {
        storeNameView = findViewById(R.id.tvStoreName);
        addressView = findViewById(R.id.tvAddress);
        cartNumView = findViewById(R.id.tvCartNum);
        adapter = new GoodsAdapter();
        ((RecyclerView) findViewById(R.id.rvGoods)).setAdapter(adapter);
        findViewById(R.id.llCart).setOnClickListener(v -> showCart());
        findViewById(R.id.tvSettle).setOnClickListener(v -> showCart());
        // Runs before any data arrives so the label starts at 未选购商品.
        refreshCart();
    }

    @Override
    public void initData() {
        // The title is set from the extra right away, before the store details load.
        LiveEquityModel info = (LiveEquityModel) getIntent().getSerializableExtra("info");
        getTitleBar().setTitle(info.getStoreName());
        EasyHttp.get(this)
                .api(new StoreInfoApi().setStoreId(info.getStoreId()))
                .request(new OnHttpListener<HttpData<StoreInfo>>() {
                    @Override
                    public void onSucceed(HttpData<StoreInfo> data) {
                        // storeInfo stays null until this reply; the spec and cart dialogs are
                        // given whatever it holds when they open.
                        storeInfo = data.getResult();
                        storeNameView.setText(storeInfo.getStoreName());
                        addressView.setText(storeInfo.getAddress());
                        adapter.setNewData(storeInfo.getProducts());
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    /**
     * Goods with specs go through the spec dialog; the others add one each tap, up to their limit.
     */
    private void addGoods(GoodsDetail goods) {
        // A goods takes the spec path only if it is flagged and has a non-empty items list; a
        // flagged goods with no items falls through to the plain add below.
        if (goods.getIsChoices() && goods.getItems() != null && goods.getItems().size() > 0) {
            new GoodsOptionDialogs.SkuDialog(this)
                    .setData(goods, storeInfo)
                    .setSelectListener(detail -> {
                        // The spec dialog hands back a detail, which is added only if it is not
                        // already in the cart.
                        if (!cartList.contains(detail)) {
                            cartList.add(detail);
                        }
                        refreshCart();
                    })
                    .show();
            return;
        }
        if (!cartList.contains(goods)) {
            // On first add the count is reset to 0 and the price to the list price, so the
            // increment below makes the count 1.
            goods.setSelectCount(0);
            goods.setFinalPrice(goods.getPrice());
            cartList.add(goods);
        }
        // Example: with a limit of 2, taps give counts 1 and 2, and further taps leave 2 without
        // notice.
        if (goods.getSelectCount() < goods.getMaxPurchaseQuantity()) {
            goods.setSelectCount(goods.getSelectCount() + 1);
        }
        refreshCart();
    }

    private void refreshCart() {
        int count = 0;
        for (GoodsDetail goods : cartList) {
            count += goods.getSelectCount();
        }
        // Example: two goods with counts 1 and 2 give "已选3件"; an empty cart gives 未选购商品.
        cartNumView.setText(count == 0 ? "未选购商品" : "已选" + count + "件");
    }

    private void showCart() {
        // An empty cart shows a toast instead of opening the dialog.
        if (cartList.isEmpty()) {
            ToastUtils.show("请选择商品");
            return;
        }
        new CartDialogs.CartGoodsListDialog(this)
                .setStoreInfo(storeInfo)
                .setGoodsList(cartList)
                .setListener((data, detail, isAdd) -> refreshCart())
                .show();
    }

    /**
     * An inner class rather than a static one, so that convert can call addGoods on the activity.
     */
    private final class GoodsAdapter extends BaseQuickAdapter<GoodsDetail, BaseViewHolder> {

        GoodsAdapter() {
            super(R.layout.item_place_order_goods);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, GoodsDetail item) {
            ImageLoader.load(mContext, item.getProductImg(), (ImageView) helper.getView(R.id.ivLogo));
            helper.setText(R.id.tvName, item.getProductName());
            ((PriceNumText) helper.getView(R.id.tvPrice)).setPrice(NumberUtils.formatPrice(item.getPrice() / 100.));
            ((FlowLayout) helper.getView(R.id.flow)).setAdapter(new FlowPropertyAdapter(item.getLabel()));
            // The button reads 选规格 whenever the flag is set, even though addGoods also requires a
            // non-empty items list for the spec dialog.
            helper.setText(R.id.tvAdd, item.getIsChoices() ? "选规格" : "+");
            // The listener is set again on every bind because rows are recycled and must point at
            // their current item.
            helper.getView(R.id.tvAdd).setOnClickListener(v -> addGoods(item));
        }
    }
}
