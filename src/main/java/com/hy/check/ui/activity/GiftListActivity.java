/*
 * Shows the gifts on offer in pages of ten, appending each page, and opens the give dialog for a
 * tapped gift. loadGifts requests the page held in pageIndex. Load-more increments pageIndex and
 * then calls loadGifts again. On success the page is appended and the load-more spinner ends; once
 * the adapter holds at least the reported total, further loading is switched off. A failure marks
 * the load as failed and shows a toast.
 */
package com.hy.check.ui.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hy.check.R;
import com.hy.check.http.api.GiftListApi;
import com.hy.check.http.model.HttpListData;
import com.hy.check.http.model.MyGiftItem;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import app.common.util.NumberUtils;
import app.core.base.BaseActivity;
import app.image.ImageLoader;
import app.ui.dialog.GiftConfirmDialogs;

/**
 * 送礼: the gifts on offer, paged; "送TA" opens the give-and-pay dialog for the gift.
 */
public final class GiftListActivity extends BaseActivity {

    private SmartRefreshLayout refreshLayout;
    private GiftAdapter adapter;
    /**
     * 1-based page number; the code here only increments it.
     */
    private int pageIndex = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_gift_list;
    }

    @Override
    public void initView() {
        refreshLayout = findViewById(R.id.rl_refresh);
        adapter = new GiftAdapter();
        ((RecyclerView) findViewById(R.id.rv_list)).setAdapter(adapter);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                // Incremented before the request, so loadGifts asks for the next page.
                pageIndex++;
                loadGifts();
            }
        });
    }

    @Override
    public void initData() {
        loadGifts();
    }

    private void loadGifts() {
        EasyHttp.get(this)
                .api(new GiftListApi().setPageNum(pageIndex).setPageSize(10))
                .request(new OnHttpListener<HttpListData<MyGiftItem>>() {
                    @Override
                    public void onSucceed(HttpListData<MyGiftItem> data) {
                        if (data.getList() != null) {
                            // addData appends, so pages accumulate in the order they arrive.
                            adapter.addData(data.getList());
                        }
                        // Ends the spinner first; the no-more call below may then switch loading
                        // off.
                        refreshLayout.finishLoadMore();
                        // With a total of 23, pages bring the count to 10, 20 and then 23, and
                        // reaching 23 stops further load-more calls.
                        if (adapter.getData().size() >= data.getTotal()) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // false tells the refresh layout that this load failed.
                        refreshLayout.finishLoadMore(false);
                        showToast(e.getMessage());
                    }
                });
    }

    /**
     * A non-static inner class, so a click can open the dialog with GiftListActivity.this as its
     * context.
     */
    private class GiftAdapter extends BaseQuickAdapter<MyGiftItem, BaseViewHolder> {

        GiftAdapter() {
            super(R.layout.item_give_gift, null);
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, final MyGiftItem item) {
            // A null or empty image array shows the placeholder instead.
            if (item.getMerchImages() != null && item.getMerchImages().length > 0) {
                ImageLoader.load(mContext, item.getMerchImages()[0], (ImageView) helper.getView(R.id.ivLogo));
            } else {
                helper.setImageResource(R.id.ivLogo, R.mipmap.error_img_big);
            }
            helper.setText(R.id.tvName, item.getGiftName());
            helper.setText(R.id.tvDesc, item.getGiftDescription());
            // The price is a string in fen, so "1990" becomes 19.9 before formatting. A null
            // string throws NullPointerException, and non-numeric text throws
            // NumberFormatException.
            helper.setText(R.id.tvPrice, "￥" + NumberUtils.formatPrice(Double.parseDouble(item.getPrice()) / 100));
            // Set again on every bind, so a recycled row always gives away the item it currently
            // shows.
            helper.getView(R.id.tvGive).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new GiftConfirmDialogs.GiftGiveConfirmDialog(GiftListActivity.this).setGift(item).show();
                }
            });
        }
    }
}
