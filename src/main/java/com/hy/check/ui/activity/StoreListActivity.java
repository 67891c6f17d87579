/*
 * Lists a brand's stores ten per page, taking the brand id from the "brandId" extra and reusing
 * the store dialog's adapter and row layout. initData loads page 1, and each load-more asks for
 * pageNum + 1. A successful load records the page it fetched, replaces the list for page 1 or
 * appends otherwise, and stops load-more once the rows reach the server's total.
 */
package com.hy.check.ui.activity;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hy.check.R;
import com.hy.check.http.api.BrandStoreListApi;
import com.hy.check.http.model.HttpListData;
import com.hy.check.http.model.ShopInfo;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.core.base.BaseActivity;
import app.ui.dialog.StoreListDialogs;

/**
 * A brand's stores (extra brandId), paged, in the rows of the store list dialog
 */
public final class StoreListActivity extends BaseActivity {

    private SmartRefreshLayout refreshLayout;
    private StoreListDialogs.StoreListDialog.ShopAdapter adapter;
    /**
     * Last page loaded successfully. It advances only in onSucceed, so a failed load-more asks for
     * the same page again next time.
     */
    private int pageNum = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_store_list;
    }

    @Override
    public void initView() {
        refreshLayout = findViewById(R.id.rl_refresh);
        adapter = new StoreListDialogs.StoreListDialog.ShopAdapter(R.layout.item_shop_list_dialog);
        ((RecyclerView) findViewById(R.id.rv_list)).setAdapter(adapter);
        refreshLayout.setOnLoadMoreListener(layout -> loadStores(pageNum + 1));
    }

    @Override
    public void initData() {
        loadStores(1);
    }

    private void loadStores(int page) {
        EasyHttp.get(this)
                .api(new BrandStoreListApi()
                        .setMallBrandId(getIntent().getStringExtra("brandId"))
                        .setPageNum(page)
                        .setPageSize(10))
                .request(new OnHttpListener<HttpListData<ShopInfo>>() {
                    @Override
                    public void onSucceed(HttpListData<ShopInfo> data) {
                        pageNum = page;
                        // Page 1 replaces the rows, so calling loadStores(1) again reloads from
                        // the start instead of duplicating rows.
                        if (page == 1) {
                            adapter.setNewData(data.getList());
                        } else {
                            adapter.addData(data.getList());
                        }
                        refreshLayout.finishLoadMore();
                        // Example: with a total of 23, pages 1 to 3 give 10 + 10 + 3 = 23 rows, 23
                        // ≥ 23, so load-more is turned off.
                        refreshLayout.setNoMoreData(adapter.getData().size() >= data.getTotal());
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A failure only ends the load-more spinner and leaves pageNum and the
                        // rows unchanged.
                        refreshLayout.finishLoadMore();
                    }
                });
    }
}
