/*
 * Shows a paged, sortable list of coupon goods under a swipeable banner of brand groups. loadData
 * starts two separate GET requests: one fetches brands and builds the banner with its dot
 * indicator, the other fetches one page of goods into the adapter. The shared fields page, orderBy
 * and sortOrder feed every goods request. Pull-to-refresh and sort-tab taps set page to 1, and
 * load-more raises it before loadCoupons runs. The adapter is created in initViews, so
 * initListeners and loadCoupons depend on that having run first.
 */
package app.bag.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.hjq.bar.TitleBar;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hy.check.R;
import com.hy.check.http.api.CouponGoodsApi;
import com.hy.check.http.model.CouponGoods;
import com.hy.check.http.model.GlobalMethod;
import com.hy.check.http.model.HttpListData;
import com.hy.check.http.model.IndustryModel;
import com.hy.check.ui.activity.CouponGoodsInfoActivity;
import com.hy.check.ui.activity.HomeActivity;
import com.hy.check.ui.activity.SearchActivity;
import com.hy.check.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnPageChangeListener;

import app.action.PageStateView;
import app.base.BaseFragment;
import app.util.GridSpacingDecoration;
import app.adapter.CouponGoodsAdapter;
import app.adapter.IndustryBannerAdapter;
import app.common.util.DpUtils;
import app.common.util.ListUtils;
import app.view.widget.PageIndicatorView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.request.GetRequest;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own refresh/load-more listener and supplies the StatusLayout used by the page-state
 * helpers such as showEmpty.
 */
public class CouponHomeFragment extends BaseFragment<HomeActivity> implements OnRefreshLoadMoreListener, PageStateView {

    private SmartRefreshLayout refreshLayout;
    private TitleBar titleBar;
    private RecyclerView recyclerView;
    private ShapeLinearLayout searchLayout;
    private Banner banner;
    private LinearLayout indicatorLayout;
    private LinearLayout recommendLayout, priceLayout, hotLayout;
    private TextView recommendText, priceText, hotText;
    private ImageView recommendIcon, priceIcon, hotIcon;
    private PageIndicatorView indicatorView;
    private StatusLayout statusLayout;
    private CouponGoodsAdapter adapter;
    /**
     * 1-based page number of the most recent goods request; it is rolled back when a later page
     * fails.
     */
    private int page = 1;
    /**
     * When true, the title bar gets a back icon and the left click closes the screen instead of
     * switching tabs on the host.
     */
    private boolean showBack = false;
    /**
     * Sort key sent as sortBy. It keeps this initial value until a sort tab is tapped, after which
     * it is one of suggest, price or popularity.
     */
    private String orderBy = "default_val";
    private String sortOrder = "desc";
    /**
     * Last value passed to setUserVisibleHint, read by onResume to decide whether to refresh.
     */
    private boolean userVisible = false;

    /**
     * Public no-argument constructor for when the framework recreates the fragment; showBack is a
     * plain field, so a recreated instance has it false.
     */
    public CouponHomeFragment() {
    }

    public CouponHomeFragment(boolean showBack) {
        this.showBack = showBack;
    }

    public static CouponHomeFragment newInstance() {
        return new CouponHomeFragment(false);
    }

    private void initViews() {
        refreshLayout = findViewById(R.id.rl_refresh);
        searchLayout = findViewById(R.id.ll_search);
        titleBar = findViewById(R.id.title_bar);
        banner = findViewById(R.id.banner);
        indicatorLayout = findViewById(R.id.ll_indicator);
        recommendLayout = findViewById(R.id.ll_recommend);
        recommendText = findViewById(R.id.tv_recommend);
        recommendIcon = findViewById(R.id.iv_recommend);
        priceLayout = findViewById(R.id.ll_price);
        priceText = findViewById(R.id.tv_price);
        priceIcon = findViewById(R.id.iv_price);
        hotLayout = findViewById(R.id.ll_hot);
        hotText = findViewById(R.id.tv_hot);
        hotIcon = findViewById(R.id.iv_hot);
        statusLayout = findViewById(R.id.status_layout);
        recyclerView = findViewById(R.id.rv_list);

        if (showBack) {
            titleBar.setLeftIcon(getDrawable(R.mipmap.icon_back_white));
        }
        refreshLayout.setOnRefreshLoadMoreListener(this);
        recyclerView.addItemDecoration(new GridSpacingDecoration(DpUtils.dp2px(9.0f)));
        // Starts with no data; rows arrive later through addData in loadCoupons.
        adapter = new CouponGoodsAdapter(R.layout.item_coupon_goods, null, getAttachActivity());
        recyclerView.setAdapter(adapter);
        initListeners();
    }

    private void initListeners() {

        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyType extra tells SearchActivity which kind of search this is.
                Intent intent = new Intent(context, SearchActivity.class);
                intent.putExtra("keyType", "Coupon");
                startActivity(intent);
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
                // The clicked item is passed whole to the detail screen under the "info" extra.
                CouponGoods info = (CouponGoods) baseAdapter.getItem(position);
                Intent intent = new Intent(context, CouponGoodsInfoActivity.class);
                intent.putExtra("info", info);
                startActivity(intent);
            }
        });

        recommendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchSortTab(0);
            }
        });
        priceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchSortTab(1);
            }
        });
        hotLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchSortTab(2);
            }
        });
    }

    /**
     * For example, the first tap on any tab turns the initial desc into asc, so that tab shows the
     * asc icon. A tap on a different tab then flips it back to desc. The direction is shared
     * across all three tabs, not kept per tab.
     */
    private void switchSortTab(int selectedIndex) {
        // Every tap flips the sort direction
        if (sortOrder.equals("desc")) {
            sortOrder = "asc";
        } else {
            sortOrder = "desc";
        }

        switch (selectedIndex) {
            case 0:
                orderBy = "suggest";
                recommendText.setTextColor(getResources().getColor(R.color.theme_color));
                priceText.setTextColor(Color.parseColor("#858585"));
                hotText.setTextColor(Color.parseColor("#858585"));
                // Only the selected tab shows a direction arrow; the other two are reset to the
                // neutral icon.
                recommendIcon.setImageResource(sortOrder.equals("asc") ? R.mipmap.icon_filter_asc : R.mipmap.icon_filter_desc);
                priceIcon.setImageResource(R.mipmap.icon_filter_normal);
                hotIcon.setImageResource(R.mipmap.icon_filter_normal);
                break;
            case 1:
                orderBy = "price";
                recommendText.setTextColor(Color.parseColor("#858585"));
                priceText.setTextColor(getResources().getColor(R.color.theme_color));
                hotText.setTextColor(Color.parseColor("#858585"));
                priceIcon.setImageResource(sortOrder.equals("asc") ? R.mipmap.icon_filter_asc : R.mipmap.icon_filter_desc);
                recommendIcon.setImageResource(R.mipmap.icon_filter_normal);
                hotIcon.setImageResource(R.mipmap.icon_filter_normal);
                break;
            case 2:
                orderBy = "popularity";
                recommendText.setTextColor(Color.parseColor("#858585"));
                priceText.setTextColor(Color.parseColor("#858585"));
                hotText.setTextColor(getResources().getColor(R.color.theme_color));
                hotIcon.setImageResource(sortOrder.equals("asc") ? R.mipmap.icon_filter_asc : R.mipmap.icon_filter_desc);
                recommendIcon.setImageResource(R.mipmap.icon_filter_normal);
                priceIcon.setImageResource(R.mipmap.icon_filter_normal);
                break;
        }

        // A new sort order restarts paging, and the page-1 branch in loadCoupons clears the
        // current rows.
        page = 1;
        loadCoupons();
    }

    private void loadCategories() {
        ((GetRequest) EasyHttp.get(this)
                .api(GlobalMethod.GET_COUPON_BRAND_LIST))
                .request(new OnHttpListener<HttpListData<IndustryModel>>() {

                    @Override
                    public void onFail(Exception e) {
                        // failures are ignored
                    }

                    @Override
                    public void onSucceed(HttpListData<IndustryModel> result) {
                        // With no brands the banner and indicator are never built, so they stay
                        // empty.
                        if (result.getList() != null && result.getList().size() > 0) {
                            // five brands per banner page
                            List<List<IndustryModel>> banners = ListUtils.partition(result.getList(), 5);
                            // showBanners runs first. Its page listener reads indicatorView, which
                            // showIndicators assigns right after; the group count sets how many
                            // dots there are.
                            showBanners(banners);
                            showIndicators(banners);
                        }
                    }
                });
    }

    private void loadCoupons() {
        // Only the first page takes this branch. Later pages come from onLoadMore, which raises page
        // before calling here.
        if (page == 1) {
            // Clearing the rows here makes the later total check count only the items of the new
            // query.
            adapter.setNewData(null);
            refreshLayout.autoRefreshAnimationOnly();
            refreshLayout.resetNoMoreData();
            refreshLayout.setEnableLoadMore(true);
        }

        ((GetRequest) EasyHttp
                .get(this)
                .api(new CouponGoodsApi()
                        .setPageNum(page)
                        .setPageSize(10)
                        .setCardKindIds("0,3")
                        .setSortOrder(sortOrder)
                        .setSortBy(orderBy)))
                .request(new OnHttpListener<HttpListData<CouponGoods>>() {

                    @Override
                    public void onFail(Exception e) {
                        // Both finish calls are made because the same method serves refresh and
                        // load-more, and the failing request could be either.
                        refreshLayout.finishRefresh(false);
                        refreshLayout.finishLoadMore(false);
                        // Rolling back means the next load-more asks for the same page again. For
                        // example, if page 3 fails, page goes back to 2, and the next onLoadMore
                        // raises it to 3 once more.
                        if (page > 1) {
                            page--;
                        }
                    }

                    @Override
                    public void onSucceed(HttpListData<CouponGoods> result) {
                        // If result is null, infos stays this empty list. That still counts as
                        // empty on page 1, and the total check below is skipped.
                        List<CouponGoods> infos = new ArrayList<>();
                        if (result != null) {
                            infos = result.getList();
                            if (infos != null) {
                                adapter.addData(infos);
                            }
                        }

                        hideLoading();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();

                        // An empty first page shows the empty state. An empty later page leaves
                        // the rows already loaded.
                        if (page == 1 && (infos == null || infos.size() == 0)) {
                            showEmpty();
                        }

                        // everything on the server has been loaded
                        if (result != null && adapter.getData().size() == result.getTotal()) {
                            refreshLayout.setNoMoreData(true);
                            refreshLayout.finishLoadMoreWithNoMoreData();
                            // When the total is 0 and nothing was loaded, the no-more-data state
                            // is cleared and load-more is turned off, so the empty view shows
                            // without a footer.
                            if (adapter.getData().size() == 0) {
                                refreshLayout.resetNoMoreData();
                                refreshLayout.setEnableLoadMore(false);
                            }
                        }
                    }
                });
    }

    private void showBanners(List<List<IndustryModel>> banners) {
        // Each banner page is bound to one group of brands from the partitioned list.
        IndustryBannerAdapter bannerAdapter = new IndustryBannerAdapter(context, banners);
        banner.setAdapter(bannerAdapter);
        banner.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the dot indicator in step with the page shown by the banner.
                indicatorView.setCurrentPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void showIndicators(List<List<IndustryModel>> banners) {
        // The two colours are handed to the builder for the selected dot.
        int[] colors = {Color.parseColor("#FF7777"), Color.parseColor("#FF4848")};
        indicatorView = new PageIndicatorView.Builder()
                .setContext(context)
                .setCount(banners.size())
                .setCurrentPosition(0)
                .setSelectedColors(colors)
                .setNormalColor("#DFDFDF")
                .setRatio(0.6f).build();
        indicatorLayout.addView(indicatorView);
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        userVisible = visible;
        if (visible) {
            getDataLoader().setForceRefresh(false).refresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On resume, a refresh happens only if the last visibility hint was true, so a hidden tab
        // does not reload.
        if(userVisible){
            getDataLoader().setForceRefresh(false).refresh();
        }
    }

    @Override
    public void onLeftClick(View view) {
        // Opened as a standalone screen, it closes. Inside the home activity, it switches the host
        // to fragment 0.
        if (showBack) {
            finish();
        } else {
            getAttachActivity().switchFragment(0);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh keeps the current sort and restarts from the first page.
        page = 1;
        loadCoupons();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // page is raised before the request; onFail lowers it again if this page cannot be loaded.
        page++;
        loadCoupons();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_coupon;
    }

    @Override
    public boolean isAutoRefreshDisabled() {
        // Returns the opposite of the base class's answer.
        return !super.isAutoRefreshDisabled();
    }

    @Override
    public boolean isLazyLoadEnabled() {
        // Returning false turns lazy loading off.
        return false;
    }

    @Override
    public void loadData() {
        // The brand and goods requests are sent one after the other without waiting, so either may
        // finish first.
        loadCategories();
        loadCoupons();
    }

    @Override
    public void initView() {
        initViews();
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }
}
