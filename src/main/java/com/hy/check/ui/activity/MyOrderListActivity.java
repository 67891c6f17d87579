/*
 * Lists the user's orders in pages of ten, filtered by the state of the selected tab, with
 * pull-to-refresh and load-more. initIndicator builds the tab strip once, then selectTab records
 * the tab, moves the indicator and restarts paging at page 1. onRefresh and onLoadMore also lead
 * into loadOrders. The shared fields tabIndex and pageIndex carry the request position between
 * these calls. loadOrders clears the list only for page 1, so later pages are appended, and a
 * reply is applied only if its tab is still selected.
 */
package com.hy.check.ui.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.view.animation.AccelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hy.check.R;
import com.hy.check.http.api.OrderListApi;
import com.hy.check.http.model.HttpListData;
import com.hy.check.http.model.OrderModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import app.bag.fragment.MineFragment;
import app.common.util.DpUtils;
import app.core.base.BaseActivity;
import app.view.widget.ScaleTransformView;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * 我的订单: my orders by state. Extra {@code indicatorIndex}: 0 待付款, 1 处理中, 2 已完成, 3 全部.
 */
public final class MyOrderListActivity extends BaseActivity implements OnRefreshLoadMoreListener {

    /**
     * Indexed in step with tabStates and with the indicatorIndex extra, so the order of titles and
     * states must stay aligned.
     */
    private final String[] tabTitles = {"待付款", "处理中", "已完成", "全部"};
    /** The order state each tab asks for; null asks for every state. */
    private final String[] tabStates = {"100", "200", "300", null};

    private MagicIndicator indicator;
    private SmartRefreshLayout refreshLayout;
    private MineFragment.OrderAdapter adapter;
    /**
     * Index into tabTitles and tabStates for the selected tab; read again when a reply arrives to
     * tell whether the reply is still wanted.
     */
    private int tabIndex;
    /**
     * One-based number of the page to request next; set to 1 on a tab change or refresh, and
     * incremented on load more.
     */
    private int pageIndex = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_order_list;
    }

    @Override
    public void initView() {
        indicator = findViewById(R.id.indicator);
        refreshLayout = findViewById(R.id.rl_refresh);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        // Starts with no rows; every row comes from loadOrders.
        adapter = new MineFragment.OrderAdapter(R.layout.item_order_processing, null);
        ((RecyclerView) findViewById(R.id.rv_list)).setAdapter(adapter);
    }

    @Override
    public void initData() {
        initIndicator();
        // Defaults to 3, the 全部 tab, when the extra is absent; initIndicator must run first
        // because selectTab drives the indicator.
        selectTab(getIntent().getIntExtra("indicatorIndex", 3));
    }

    private void initIndicator() {
        CommonNavigator navigator = new CommonNavigator(this);
        // Adjust mode spreads the four titles evenly across the strip width.
        navigator.setAdjustMode(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator line = new LinePagerIndicator(context);
                line.setMode(LinePagerIndicator.MODE_EXACTLY);
                line.setLineHeight(UIUtil.dip2px(context, 3));
                line.setLineWidth(UIUtil.dip2px(context, 24));
                line.setRoundRadius(UIUtil.dip2px(context, 2));
                line.setStartInterpolator(new AccelerateInterpolator());
                line.setColors(getResources().getColor(R.color.theme_color));
                return line;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransformView titleView = new ScaleTransformView(context);
                titleView.setText(tabTitles[index]);
                titleView.setTextSize(15);
                titleView.setMinScale(0.9f);
                titleView.setTypeface(Typeface.DEFAULT_BOLD);
                titleView.setWidth(DpUtils.dp2px(70));
                titleView.setNormalColor(getResources().getColor(R.color.hint_color));
                titleView.setSelectedColor(getResources().getColor(R.color.title_color));
                titleView.setOnClickListener(v -> selectTab(index));
                return titleView;
            }
        });
        indicator.setNavigator(navigator);
    }

    private void selectTab(int index) {
        tabIndex = index;
        // No ViewPager is attached, so the indicator is moved by hand; a scroll with zero offset
        // snaps the line under the chosen tab.
        indicator.onPageSelected(index);
        indicator.onPageScrolled(index, 0, 0);
        pageIndex = 1;
        loadOrders();
    }

    private void loadOrders() {
        // Page 1 means a fresh list: old rows and the footer's no-more-data state are cleared
        // before the request, so paging can start again.
        if (pageIndex == 1) {
            adapter.setNewData(null);
            refreshLayout.resetNoMoreData();
        }
        // Captures the tab in force when the request is sent, for comparison when the answer comes
        // back.
        final int tab = tabIndex;
        EasyHttp.get(this)
                .api(new OrderListApi()
                        .setPageNum(pageIndex)
                        .setPageSize(10)
                        .setState(tabStates[tabIndex]))
                .request(new OnHttpListener<HttpListData<OrderModel>>() {
                    @Override
                    public void onSucceed(HttpListData<OrderModel> data) {
                        // an answer for a tab left meanwhile is dropped
                        if (tab != tabIndex) {
                            return;
                        }
                        if (data.getList() != null) {
                            adapter.addData(data.getList());
                        }
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        // Example: with a total of 23, after page 3 the adapter holds 23 rows, 23
                        // >= 23, so load-more stays off until a page-1 load resets it.
                        if (adapter.getData().size() >= data.getTotal()) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Both indicators are stopped, whichever gesture started the request, so
                        // the header or footer does not keep spinning.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        showToast(e.getMessage());
                    }
                });
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        pageIndex = 1;
        loadOrders();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Advances before loading so the request asks for the next page; because pageIndex is no
        // longer 1, loadOrders appends instead of clearing.
        pageIndex++;
        loadOrders();
    }
}
