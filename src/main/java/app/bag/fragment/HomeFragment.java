/*
 * Runs the home screen: a banner, a fixed shortcut menu, and one refreshable list with two tabs.
 * Tab 0 shows paged coupon goods in a grid, and tab 1 shows live equity items filtered by
 * location, price, score and business area. initData creates the two adapters and the filter
 * dialogs, starts the banner, business-area, city and coupon requests, and binds the listeners.
 * After that, refresh and load-more go by tabIndex to loadCoupons or loadLiveList, which share the
 * page counter and the firstLoad and allLoaded flags. Tab 1 needs location permission and the
 * location service, and a granted permission starts LocationSvc. The resulting Location event
 * stores the device position as HTTP headers, fills the city label and reloads the list.
 */
package app.bag.fragment;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeImageView;
import com.hjq.shape.view.ShapeTextView;
import com.hy.check.R;
import com.hy.check.http.api.BusinessListApi;
import com.hy.check.http.api.CouponGoodsApi;
import com.hy.check.http.api.LiveListApi;
import com.hy.check.http.api.PicturesApi;
import com.hy.check.http.model.BusinessSquire;
import com.hy.check.http.model.CityModel;
import com.hy.check.http.model.CouponGoods;
import com.hy.check.http.model.GlobalMethod;
import com.hy.check.http.model.HttpData;
import com.hy.check.http.model.HttpListData;
import com.hy.check.http.model.IndustryModel;
import com.hy.check.http.model.LiveEquityModel;
import com.hy.check.http.model.PriceFilterItem;
import com.hy.check.http.model.UserInfo;
import com.hy.check.other.LocationSvc;
import com.hy.check.ui.activity.BindPhoneActivity;
import com.hy.check.ui.activity.CheapCouponActivity;
import com.hy.check.ui.activity.ChooseCityListActivity;
import com.hy.check.ui.activity.CouponGoodsInfoActivity;
import com.hy.check.ui.activity.GiftListActivity;
import com.hy.check.ui.activity.GroupCouponActivity;
import com.hy.check.ui.activity.HomeActivity;
import com.hy.check.ui.activity.LiveEquityInfoActivity;
import com.hy.check.ui.activity.LiveResultActivity;
import com.hy.check.ui.activity.PlaceOrderActivity;
import com.hy.check.ui.activity.SearchActivity;
import com.hy.check.ui.fragment.OilListActivity;
import com.hy.check.widget.CustomerSearchView;
import com.hy.check.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.mmkv.MMKV;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.RectangleIndicator;

import app.action.PageStateView;
import app.adapter.CouponGoodsAdapter;
import app.adapter.LiveEquityProductStoreAdapter;
import app.base.BaseFragment;
import app.common.util.DpUtils;
import app.common.util.JsonUtils;
import app.common.util.LocationUtils;
import app.common.util.LoginGuard;
import app.image.ImageLoader;
import app.ui.dialog.AlertDialogs;
import app.ui.dialog.BottomMenuDialogs;
import app.ui.dialog.RatingDialogs;
import app.util.AppConfig;
import app.util.GridSpacingDecoration;
import app.util.PermissionCallback;
import app.view.widget.ScaleTransformView;

import app.core.base.BaseActivity;
import app.storage.CachedExecutor;
import base.BaseDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * The fragment is its own refresh and load-more listener, so both gestures on refreshLayout come
 * back to onRefresh and onLoadMore here. statusLayout backs the showComplete and showEmpty page
 * states that both loaders use.
 */
public class HomeFragment extends BaseFragment<HomeActivity> implements PageStateView, com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener {

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    /**
     * Holds image URL strings. initBanner fills it once loadBanners gets a non-empty list, and
     * onDestroy releases it.
     */
    private Banner<String, BannerImageAdapter<String>> banner;
    /**
     * Prompt bar for location. checkLocationPermission shows it while either permission is missing
     * and hides it once both are granted; the close and grant events also hide it.
     */
    private ShapeLinearLayout permissionLayout;
    private ShapeTextView openLocateText;
    private ImageView closeLocateImage;
    private StatusLayout statusLayout;

    /**
     * 1-based page number shared by both tabs. onLoadMore raises it before loading, and a failed
     * reply lowers it again so the same page is asked for next time: if page 3 fails, page goes
     * back to 2, and the next load-more asks for 3 again.
     */
    private int page = 1;
    /**
     * Business-area coordinates sent with the live query, not the device position, which travels
     * in the EasyHttp headers. An empty string means no area is chosen, which is what the 全部 row
     * sets.
     */
    private String latitude = "";
    private String longitude = "";
    /**
     * Bounds from the chosen PriceFilterItem, sent as priceMin and priceMax. Both are empty for
     * the 全部 row.
     */
    private String priceMin = "";
    private String priceMax = "";
    /**
     * Sent as starMin and starMax. Both are empty for the -1 score entry; otherwise they are the
     * chosen score and "10".
     */
    private String scoreFilter = "";
    private String scoreLimit = "";
    /**
     * keyword, areaId, categoryId and sortType go into setText, setAreaId, setBranderId and
     * setServicerId of the live query. areaId is set by the city pick event.
     */
    private String keyword = "";
    private String areaId = "";
    private String categoryId = "";
    private String sortType = "";

    /**
     * Adapter for tab 1. It is created in initData and swapped into listRecycler when the second
     * tab is clicked.
     */
    private LiveEquityProductStoreAdapter liveAdapter;

    /**
     * Adapter for tab 0. It is the list's adapter at start, because tab 0 is selected first.
     */
    private CouponGoodsAdapter couponAdapter;
    /**
     * Rows behind the price dialog. The menu click handler reads the chosen row from this list by
     * position.
     */
    private List<PriceFilterItem> priceFilterItems;
    private BottomMenuDialogs.BottomMenuDialog<PriceFilterItem> priceFilterAdapter;
    private RatingDialogs.RateStarDialogBuilder<Integer> scoreAdapter;
    private List<Integer> scoreItems;
    /**
     * Stays null until a successful business-area reply. After that, the 全部 row is put at index 0
     * and the list goes to businessAdapter.
     */
    private List<BusinessSquire> businessList;
    private BottomMenuDialogs.BottomMenuDialog<BusinessSquire> businessAdapter;
    /**
     * Index order matches tabIndex: 0 is the coupon grid and 1 is the live list.
     */
    private String[] tabNames = {"优惠券", "团购券"};
    /**
     * Chooses which loader onRefresh, onLoadMore and the city event call. The loaders also check
     * it before they change the empty state or the footer.
     */
    private int tabIndex = 0;

    private MagicIndicator indicator;
    private CustomerSearchView searchView;
    private ShapeLinearLayout filterLayout;
    private LinearLayout priceFilterLayout, rateFilterLayout, businessFilterLayout;
    private RecyclerView listRecycler;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView menuRecycler;
    private TextView cityText;
    private LinearLayout locateLayout, couponLayout, groupLayout, oilLayout, giftLayout;

    private ImageView titleImage;
    /**
     * Last value passed to setUserVisibleHint. onResume applies the dark status-bar font again
     * only when this is true.
     */
    private boolean userVisible = false;
    private boolean firstLoad = true;
    /**
     * Set once the coupon list has reached its server total. loadLiveList's reply uses it to keep
     * the footer in the no-more state while tab 0 is shown.
     */
    private boolean allLoaded = false;
    /**
     * Holds the result of the last checkLocationPermission call. The grant callback posts its
     * event only while this is false.
     */
    private boolean locationPermitted = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    /**
     * Binds the views by id, and has to run before initData, which uses listRecycler,
     * refreshLayout and the filter views. The filter row starts hidden because tab 0, which has no
     * filters, is shown first.
     */
    private void initViews() {
        locateLayout = findViewById(R.id.llLocate);
        cityText = findViewById(R.id.tvCity);
        titleImage = findViewById(R.id.ivTitle);
        couponLayout = findViewById(R.id.ll_coupon);
        groupLayout = findViewById(R.id.ll_group);
        oilLayout = findViewById(R.id.ll_oil);
        giftLayout = findViewById(R.id.ll_gift);
        refreshLayout = findViewById(R.id.rl_refresh);
        banner = findViewById(R.id.banner);
        menuRecycler = findViewById(R.id.rvMenu);
        indicator = findViewById(R.id.indicator);
        searchView = findViewById(R.id.search_view);
        filterLayout = findViewById(R.id.llFilter);
        priceFilterLayout = findViewById(R.id.ll_filter_price);
        rateFilterLayout = findViewById(R.id.ll_filter_rate);
        businessFilterLayout = findViewById(R.id.ll_filter_business);
        statusLayout = findViewById(R.id.status_layout);
        listRecycler = findViewById(R.id.rv_list);
        permissionLayout = findViewById(R.id.llPermission);
        openLocateText = findViewById(R.id.tvOpenLocate);
        closeLocateImage = findViewById(R.id.ivCloseLocate);
        filterLayout.setVisibility(View.GONE);
        searchView.setIconized(false);
        banner.setIndicator(new RectangleIndicator(context));
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    /**
     * The first geocoder result is used. The city text changes only when that result has a
     * locality. A null or empty result, or an I/O failure, leaves the text unchanged. The lookup
     * blocks, so it runs on the app's shared executor and only the text change is posted back to
     * the main looper.
     */
    private void updateCityFromLocation(double longitude, double latitude) {
        Geocoder geocoder = new Geocoder(context);
        CachedExecutor.getInstance().execute(() -> {
            try {
                List<Address> list = geocoder.getFromLocation(latitude, longitude, 1);
                if (list == null || list.size() == 0) {
                    return;
                }
                Address address = list.get(0);
                timber.log.Timber.d("address::::" + address.toString());
                if (!TextUtils.isEmpty(address.getLocality())) {
                    cityText.post(() -> cityText.setText(address.getLocality()));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Asks PicturesApi, with id "11", for picture URLs and passes a non-empty list to initBanner.
     * An empty list or a failed request leaves the banner without an adapter.
     */
    private void loadBanners() {
        com.hjq.http.EasyHttp.get(this).api((new PicturesApi()).setId("11")).request(new com.hjq.http.listener.OnHttpListener<HttpListData<String>>() {
            @Override
            public void onFail(Exception e) {
            }

            @Override
            public void onSucceed(HttpListData<String> data) {
                List<String> list = data.getList();
                if (list != null && list.size() != 0) {
                    HomeFragment.applyBanners(HomeFragment.this, list);
                }
            }
        });
    }

    /**
     * Fetches business areas for AppConfig.getSecondaryId() and feeds them to businessAdapter. The
     * reply needs businessAdapter to exist already; initPriceFilter creates it and runs earlier in
     * initData. A failure is ignored, so the dialog keeps the data it had.
     */
    private void loadBusinessList() {
        com.hjq.http.EasyHttp.get(this).api((new BusinessListApi()).setSellerId(AppConfig.getSecondaryId())).request(new com.hjq.http.listener.OnHttpListener<HttpListData<BusinessSquire>>() {
            @Override
            public void onFail(Exception e) {
            }

            @Override
            public void onSucceed(HttpListData<BusinessSquire> data) {
                if (data != null && data.getList() != null && data.getList().size() > 0) {
                    businessList = data.getList();
                }

                // Even a null or empty reply ends with a list here, so after any successful reply
                // the dialog has at least the 全部 row.
                if (businessList == null) {
                    businessList = new ArrayList();
                }

                // "全部" entry with zero coordinates clears the business-area filter
                BusinessSquire gsModel = new BusinessSquire();
                gsModel.setName("全部");
                gsModel.setLongitude(0);
                gsModel.setLatitude(0);
                businessList.add(0, gsModel);
                businessAdapter.setData(businessList);
            }
        });
    }

    /**
     * Caches the full city map as JSON under the MMKV key CityAllList. Any non-empty cached value
     * skips the request, so the map is fetched only while that key is empty.
     */
    private void loadCityList() {
        if (!TextUtils.isEmpty(MMKV.defaultMMKV().getString("CityAllList", ""))) {
            return;
        }

        com.hjq.http.EasyHttp.get(this).api(GlobalMethod.GET_CITY_LIST).request(new com.hjq.http.listener.OnHttpListener<HttpData<Map<String, List<CityModel>>>>() {
            @Override
            public void onFail(Exception e) {
            }

            @Override
            public void onSucceed(HttpData<Map<String, List<CityModel>>> httpData) {
                // A null result stores nothing, so the next call fetches again.
                if (httpData.getResult() != null) {
                    MMKV.defaultMMKV().putString("CityAllList", JsonUtils.toJson(httpData.getResult()));
                }
            }
        });
    }

    /**
     * Loads one page of coupon goods into couponAdapter and updates the refresh footer from the
     * server total. The same code path serves the first load, pull-to-refresh, load-more and a
     * click on tab 0.
     */
    private void loadCoupons() {
        // Page 1 means a fresh list, so the adapter is emptied before the request and replies
        // append from scratch. When a tab click has set firstLoad to false, autoRefreshAnimationOnly() is skipped once
        // and firstLoad goes back to true.
        if (page == 1) {
            couponAdapter.setNewData(null);
            if (firstLoad) {
                refreshLayout.autoRefreshAnimationOnly();
            }

            // Clears any no-more state left from an earlier end of list and turns load-more back
            // on, so the fresh list can page again.
            refreshLayout.resetNoMoreData();
            refreshLayout.setEnableLoadMore(true);
            firstLoad = true;
        }

        // The query fixes the page size at 10, card kinds "0,3" and a descending sort on
        // default_val. Only the page number changes between calls.
        com.hjq.http.EasyHttp.get(this).api((new CouponGoodsApi()).setPageNum(page).setPageSize(10).setCardKindIds("0,3").setSortOrder("desc").setSortBy("default_val")).request(new com.hjq.http.listener.OnHttpListener<HttpListData<CouponGoods>>() {
            @Override
            public void onFail(Exception e) {
                // Both finish calls run because this callback serves pull-to-refresh and load-more
                // alike; false marks the gesture as failed. Page 1 is never lowered, so a failed
                // refresh tries page 1 again.
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadMore(false);
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onSucceed(HttpListData<CouponGoods> data) {
                List<CouponGoods> dataList = new ArrayList();
                if (data != null) {
                    dataList = data.getList();
                    if (dataList != null) {
                        couponAdapter.addData(dataList);
                    }
                }

                // showComplete first clears any earlier empty state; the empty check below can
                // then set it again.
                showComplete();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // Only page 1 can show the empty state, and only while tab 0 is current, so a
                // coupon reply that arrives late does not blank the live tab.
                if (page == 1 && (dataList == null || dataList.size() == 0) && tabIndex == 0) {
                    showEmpty();
                }

                // Compares the adapter's whole size with the server total. For example, with a
                // total of 23 and pages of 10, the footer turns to no-more after page 3 brings the
                // count to 23. If the list ended empty (total 0), the footer is reset and
                // load-more turned off instead, so no no-more footer is left under an empty page.
                if (data != null && couponAdapter.getData().size() == data.getTotal() && tabIndex == 0) {
                    refreshLayout.setNoMoreData(true);
                    allLoaded = true;
                    refreshLayout.finishLoadMoreWithNoMoreData();
                    if (couponAdapter.getData().size() == 0) {
                        refreshLayout.resetNoMoreData();
                        refreshLayout.setEnableLoadMore(false);
                    }
                }

            }
        });
    }

    /**
     * Loads one page of live equity items for tab 1. It goes on only if checkLocationPermission
     * passes and then checkLocationEnabled passes; when a check fails, that check handles the UI
     * itself and no request is sent.
     */
    private void loadLiveList() {
        if (this.checkLocationPermission()) {
            if (this.checkLocationEnabled()) {
                // The same page-1 reset as loadCoupons, applied to liveAdapter.
                if (page == 1) {
                    liveAdapter.setNewData(null);
                    if (firstLoad) {
                        refreshLayout.autoRefreshAnimationOnly();
                    }

                    refreshLayout.resetNoMoreData();
                    refreshLayout.setEnableLoadMore(true);
                    firstLoad = true;
                }

                // latitude and longitude here come from the business-area choice, while the device
                // position travels in the EasyHttp headers. The page size is passed as the string
                // "10".
                com.hjq.http.EasyHttp.get(this).api((new LiveListApi()).setPageNum(page).setPageSize("10").setLatitude(latitude).setLongitude(longitude).setPriceMin(priceMin).setPriceMax(priceMax).setStarMin(scoreFilter).setStarMax(scoreLimit).setText(keyword).setAreaId(areaId).setBranderId(categoryId).setServicerId(sortType)).request(new com.hjq.http.listener.OnHttpListener<HttpListData<LiveEquityModel>>() {
                    @Override
                    public void onFail(Exception e) {
                        refreshLayout.finishRefresh(false);
                        refreshLayout.finishLoadMore(false);
                        // Page 1 stays where it is, so a failed refresh tries page 1 again.
                        if (page > 1) {
                            page--;
                        }
                    }

                    @Override
                    public void onSucceed(HttpListData<LiveEquityModel> data) {
                        List<LiveEquityModel> dataList = data.getList();
                        if (dataList != null) {
                            liveAdapter.addData(dataList);
                        }

                        showComplete();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        // Follows the coupon rules, but only while tabIndex is 1. A live reply
                        // that arrives after a switch to tab 0 leaves the empty state and the
                        // footer alone.
                        if (page == 1 && (dataList == null || dataList.size() == 0) && tabIndex == 1) {
                            showEmpty();
                        }

                        if (liveAdapter.getData().size() == data.getTotal() && tabIndex == 1) {
                            refreshLayout.setNoMoreData(true);
                            refreshLayout.finishLoadMoreWithNoMoreData();
                            if (liveAdapter.getData().size() == 0) {
                                refreshLayout.resetNoMoreData();
                                refreshLayout.setEnableLoadMore(false);
                            }
                        }

                        // The finish calls above act on the shared refreshLayout even for a late
                        // reply. So when tab 0 is shown and its coupons are already exhausted, the
                        // footer is set back to no-more.
                        if (tabIndex == 0 && allLoaded) {
                            refreshLayout.setNoMoreData(true);
                        }

                    }
                });
            }
        }
    }

    /**
     * Asks for fine and coarse location through XXPermissions. A denial shows the empty state and
     * stops load-more. A grant starts LocationSvc, and its Location event is later accepted by
     * onGetStickyEvent.
     */
    private void requestLocationPermission() {
        com.hjq.permissions.XXPermissions.with(this).permission("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION").request(new PermissionCallback() {
            @Override
            public void onDenied(List<String> permissions, boolean all) {
                super.onDenied(permissions, all);
                HomeFragment.this.showEmpty();
                HomeFragment.getRefreshLayout(HomeFragment.this).setEnableLoadMore(false);
            }

            @Override
            public void onGranted(List<String> permissions, boolean all) {
                // The grant event goes out only while locationPermitted is false. Its handler in
                // onGetEvent(String) hides the prompt bar and reloads the live list from page 1.
                if (!HomeFragment.isLocationPermitted(HomeFragment.this)) {
                    EventBus.getDefault().post("定位权限授权完毕");
                }

                Intent intent = new Intent();
                intent.setClass(HomeFragment.this.getAttachActivity(), LocationSvc.class);
                // Written before the service starts, so the flag is already "homeFragment" when
                // onGetStickyEvent checks it.
                MMKV.defaultMMKV().putString("locationType", "homeFragment");
                HomeFragment.this.getContext().startService(intent);
            }
        });
    }

    /**
     * Builds the ten fixed shortcut entries and routes each click by the entry's name. The names
     * in the switch must match the names added here exactly; a name that matches no case does
     * nothing.
     */
    private void initMenu() {
        List<IndustryModel> list = new ArrayList();
        list.add(new IndustryModel("优惠券", R.mipmap.icon_home_menu_coupon));
        list.add(new IndustryModel("加油优惠", R.mipmap.icon_home_menu_oil));
        list.add(new IndustryModel("星巴克", R.mipmap.icon_home_menu_xingbake));
        list.add(new IndustryModel("肯德基", R.mipmap.icon_home_menu_kendeji));
        list.add(new IndustryModel("奈雪的茶", R.mipmap.icon_home_menu_naixue));
        list.add(new IndustryModel("团购", R.mipmap.icon_home_menu_group));
        list.add(new IndustryModel("麦当劳", R.mipmap.icon_home_madianglao));
        list.add(new IndustryModel("瑞幸咖啡", R.mipmap.icon_home_menu_ruixing));
        list.add(new IndustryModel("我的卡包", R.mipmap.icon_home_menu_card_bag));
        list.add(new IndustryModel("送礼", R.mipmap.icon_home_menu_gift));
        final IndustryAdapter industryAdapter = new IndustryAdapter(R.layout.inner_menu_banner, list);
        menuRecycler.setAdapter(industryAdapter);

        industryAdapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter baseQuickAdapter, View v, int position) {
                IndustryModel item = industryAdapter.getItem(position);
                Intent intent;
                switch (item.getName()) {
                    case "团购":
                        startActivity(GroupCouponActivity.class);
                        break;
                    case "送礼":
                        startActivity(GiftListActivity.class);
                        break;
                    case "优惠券":
                        startActivity(CheapCouponActivity.class);
                        break;
                    case "星巴克":
                    case "肯德基":
                    case "麦当劳":
                    case "奈雪的茶":
                    case "瑞幸咖啡":
                        // brand entries open the search result page for that brand
                        intent = new Intent(HomeFragment.this.context, LiveResultActivity.class);
                        intent.putExtra("searchStr", item.getName());
                        startActivity(intent);
                        break;
                    case "加油优惠":
                        startActivity(OilListActivity.class);
                        break;
                    case "我的卡包":
                        // If requireLogin returns false, the click stops here, before the host
                        // activity switches to fragment index 2.
                        if (!LoginGuard.requireLogin(HomeFragment.this.context)) {
                            return;
                        }

                        getAttachActivity().switchFragment(2);
                        break;
                    default:
                        break;
                }

            }
        });
    }

    /**
     * Each URL is loaded into a ShapeImageView that fills its holder and is center-cropped. A new
     * view is made in onCreateHolder for each holder.
     */
    private void initBanner(final List<String> banerUrls) {
        this.banner.setAdapter(new BannerImageAdapter<String>(banerUrls) {
            @Override
            public void onBindView(BannerImageHolder holder, String data, int position, int size) {
                ImageLoader.load(HomeFragment.this.context, data, holder.imageView);
            }

            @Override
            public BannerImageHolder onCreateHolder(ViewGroup parent, int viewType) {
                ShapeImageView imageView = new ShapeImageView(parent.getContext());
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                return new BannerImageHolder(imageView);
            }
        });
    }

    private void updateCityFromUser() {
        UserInfo userInfo = JsonUtils.fromJson(MMKV.defaultMMKV().getString("UserInfo", ""), UserInfo.class);
        if (userInfo != null) {
            if (TextUtils.isEmpty(userInfo.getCity())) {
                cityText.setText("全部");
                areaId = "";
            } else {
                cityText.setText(userInfo.getCity());
                areaId = userInfo.getAreaId() + "";
            }
        } else {
            cityText.setText("全部");
        }

    }

    /**
     * Builds a tab bar with two titles and no pager behind it. getCount follows tabNames. Each
     * title click sets tabIndex, moves the indicator by hand, sets up the shared RecyclerView for
     * that tab and loads its first page.
     */
    private void initMagicIndicator() {
        net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator commonNavigator = new net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator(this.context);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabNames.length;
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator getIndicator(Context context) {
                net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator indicator = new net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator(context);
                // MODE_EXACTLY draws the fixed 24dp line width set below instead of the title's
                // width.
                indicator.setMode(net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 3.0D));
                indicator.setLineWidth(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 24.0D));
                indicator.setRoundRadius(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 2.0D));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setColors(HomeFragment.this.getResources().getColor(R.color.theme_color));
                return indicator;
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView getTitleView(Context context, int index) {
                ScaleTransformView titleView = new ScaleTransformView(context);
                titleView.setText(tabNames[index]);
                titleView.setTextSize(16.0F);
                titleView.setMinScale(0.9F);
                titleView.setWidth(DpUtils.dp2px(70.0F));
                titleView.setNormalColor(HomeFragment.this.getResources().getColor(R.color.hint_color));
                titleView.setSelectedColor(HomeFragment.this.getResources().getColor(R.color.title_color));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tabIndex = index;
                        // With no pager attached, these two calls are what move the underline to
                        // the tapped title.
                        indicator.onPageSelected(index);
                        indicator.onPageScrolled(index, 0.0F, 0);
                        HomeFragment.setPage(HomeFragment.this, 1);
                        // This makes the page-1 load that follows skip refreshLayout.autoRefreshAnimationOnly() once.
                        firstLoad = false;
                        refreshLayout.resetNoMoreData();
                        // tab 0: coupon grid, tab 1: live equity list with filters
                        if (index == 0) {
                            filterLayout.setVisibility(View.GONE);
                            listRecycler.setAdapter(couponAdapter);
                            ((GridLayoutManager)listRecycler.getLayoutManager()).setSpanCount(2);
                            // The count check keeps at most one spacing decoration on the grid.
                            // initData added the first one, and tab 1 removes it.
                            if (listRecycler.getItemDecorationCount() == 0) {
                                listRecycler.addItemDecoration(new GridSpacingDecoration(DpUtils.dp2px(11.0F)));
                            }

                            refreshCoupons(HomeFragment.this);
                        } else {
                            filterLayout.setVisibility(View.VISIBLE);
                            listRecycler.setAdapter(liveAdapter);
                            ((GridLayoutManager)listRecycler.getLayoutManager()).setSpanCount(1);
                            // Tab 1 removes the spacing decoration so the single-column list has
                            // none. Index 0 is the only decoration this class adds.
                            if (listRecycler.getItemDecorationCount() == 1) {
                                listRecycler.removeItemDecorationAt(0);
                            }

                            // reloadList goes through loadLiveList's permission and location
                            // checks, so the tab can end up in the empty state or a dialog instead
                            // of a request.
                            HomeFragment.reloadList(HomeFragment.this);
                        }

                    }
                });
                return titleView;
            }
        });
        this.indicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        // Dividers appear only between tab titles.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerDrawable(this.getResources().getDrawable(R.drawable.simple_splitter));
        titleContainer.setDividerPadding(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(this.context, 10.0D));
    }

    /**
     * Fills the price menu and also creates businessAdapter, which bindListeners and
     * loadBusinessList's reply both use, so it must run before them. For example, the 1元-50元 row
     * sends 100 and 5000, the 51-100元 row sends 5100 and 10000, and the 全部 row sends empty
     * strings.
     */
    private void initPriceFilter() {
        priceFilterItems = new ArrayList();
        PriceFilterItem item1 = new PriceFilterItem("", "", "全部");
        PriceFilterItem item2 = new PriceFilterItem("100", "5000", "1元-50元");
        PriceFilterItem item3 = new PriceFilterItem("5100", "10000", "51-100元");
        PriceFilterItem item4 = new PriceFilterItem("10100", "20000", "101-200元");
        PriceFilterItem item5 = new PriceFilterItem("20100", "100000", "201元以上");
        this.priceFilterItems.add(item1);
        this.priceFilterItems.add(item2);
        this.priceFilterItems.add(item3);
        this.priceFilterItems.add(item4);
        this.priceFilterItems.add(item5);
        priceFilterAdapter = (new BottomMenuDialogs.BottomMenuDialog(this.context)).setTitle("价格");
        businessAdapter = (new BottomMenuDialogs.BottomMenuDialog(this.context)).setTitle("推荐商圈");
        priceFilterAdapter.setData(priceFilterItems);
    }

    /**
     * Score choices for the rating dialog. -1 is the clear entry; each other value becomes the
     * lower bound and is paired with an upper bound of 10 by the click handler. Picking 6, for
     * example, sends starMin "6" and starMax "10".
     */
    private void initScoreFilter() {
        scoreItems = new ArrayList();
        scoreItems.add(-1);
        scoreItems.add(2);
        scoreItems.add(4);
        scoreItems.add(6);
        scoreItems.add(8);
        scoreItems.add(10);
        scoreAdapter = (new RatingDialogs.RateStarDialogBuilder(this.context)).setTitleText("评分");
        scoreAdapter.setStarItems(scoreItems);

    }

    /**
     * Returns true only when the system location service is on and onGetStickyEvent has already
     * stored a latitude header; the string "null" counts as missing. If the service is on but
     * there is no header, it starts the permission and locate flow and returns false, and the
     * Location event that follows reloads the list. If the service is off, it ends load-more,
     * offers to open the system location settings and returns false.
     */
    private boolean checkLocationEnabled() {
        if (LocationUtils.isLocationEnabled(this.context)) {
            String latitude = com.hjq.http.EasyConfig.getInstance().getHeaders().get("latitude");
            if (!TextUtils.isEmpty(latitude) && !"null".equals(latitude)) {
                return true;
            }
            // no cached position yet: ask for permission and start locating
            requestLocationPermission();
            return false;
        } else {
            this.refreshLayout.finishLoadMore();
            (new AlertDialogs.AlertDialogBuilder(this.context)).setTitleText("获取位置失败").setMessageText("未开启位置服务，是否前往开启").setCancelText("取消").setConfirmText("确定").setCallback(new AlertDialogs.AlertCallback() {
                    @Override
                    public void onConfirm() {
                        Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                        startActivityForResult(intent, new BaseActivity.ActivityResultCallback() {
                            @Override
                            public void onActivityResult(int resultCode, @Nullable Intent data) {
                                // When the user comes back from settings, the live list restarts
                                // at page 1 whatever the result code, and loadLiveList runs both
                                // checks again.
                                HomeFragment.setPage(HomeFragment.this, 1);
                                HomeFragment.reloadList(HomeFragment.this);
                            }
                        });
                    }

                    @Override
                    public void onCancel() {
                        // Declining the settings prompt leaves tab 1 empty with load-more turned
                        // off until a later refresh.
                        showEmpty();
                        refreshLayout.setEnableLoadMore(false);
                    }
                }).show();
            return false;
        }
    }

    /**
     * Both permissions must be granted. Each call updates locationPermitted and the prompt bar.
     * When a permission is missing, it ends load-more, shows the empty state and turns load-more
     * off itself, so callers only need to stop.
     */
    private boolean checkLocationPermission() {
        if (!com.hjq.permissions.XXPermissions.isGranted(this.context, "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")) {
            this.locationPermitted = false;
            this.permissionLayout.setVisibility(View.VISIBLE);
            this.refreshLayout.finishLoadMore();
            this.showEmpty();
            this.refreshLayout.setEnableLoadMore(false);
            return false;
        } else {
            this.locationPermitted = true;
            this.permissionLayout.setVisibility(View.GONE);
            return true;
        }
    }

    /**
     * Wires the clicks to navigation and to the filter dialogs. It uses liveAdapter,
     * couponAdapter, priceFilterAdapter, scoreAdapter and businessAdapter, so initData must create
     * them first. Each filter choice rewrites its query fields, sets page to 1 and reloads the
     * live list.
     */
    private void bindListeners() {
        this.locateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeFragment.this.context, ChooseCityListActivity.class);
                // selectType "homeFragment" comes back in the CityModel event, and
                // onGetEvent(CityModel) checks it before it applies the city.
                intent.putExtra("selectType", "homeFragment");
                HomeFragment.this.startActivity(intent);
            }
        });
        this.oilLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, OilListActivity.class));
            }
        });
        this.searchView.setOnSearchListener(new CustomerSearchView.OnSearchListener() {
            @Override
            public void onSearch(String keyword) {
                Intent intent = new Intent(HomeFragment.this.context, SearchActivity.class);
                intent.putExtra("keyType", "LiveEquity");
                HomeFragment.this.startActivity(intent);
            }
        });
        this.couponLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, CheapCouponActivity.class));
            }
        });
        this.giftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, GiftListActivity.class));
            }
        });
        this.groupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, GroupCouponActivity.class));
            }
        });
        this.liveAdapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter baseQuickAdapter, View view, int position) {
                LiveEquityModel info = (LiveEquityModel)baseQuickAdapter.getItem(position);
                Intent intent;
                // dataType 1 opens the detail page with productId, the item itself and branderId.
                // Any other value goes straight to order placement with the item.
                if (info.getDataType() == 1) {
                    intent = new Intent(HomeFragment.this.context, LiveEquityInfoActivity.class);
                    intent.putExtra("productId", info.getProductId());
                    intent.putExtra("productInfo", info);
                    intent.putExtra("branderId", info.getBranderId());
                } else {
                    intent = new Intent(HomeFragment.this.context, PlaceOrderActivity.class);
                    intent.putExtra("info", info);
                }

                HomeFragment.this.startActivity(intent);
            }
        });
        this.couponAdapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter baseQuickAdapter, View view, int position) {
                CouponGoods info = (CouponGoods)baseQuickAdapter.getItem(position);
                Intent intent = new Intent(HomeFragment.this.context, CouponGoodsInfoActivity.class);
                intent.putExtra("info", info);
                HomeFragment.this.startActivity(intent);
            }
        });
        this.priceFilterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                priceFilterAdapter.show();
            }
        });
        this.rateFilterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scoreAdapter.show();
            }
        });
        this.priceFilterAdapter.setOnMenuClickListener(new BottomMenuDialogs.OnMenuClickListener<PriceFilterItem>() {
            @Override
            public void onItemClick(BaseDialog dialog, int position, PriceFilterItem item) {
                // The row is read from priceFilterItems by position, not from the item argument.
                PriceFilterItem info = HomeFragment.this.priceFilterItems.get(position);
                HomeFragment.setPriceMin(HomeFragment.this, info.getMinPrice());
                HomeFragment.setPriceMax(HomeFragment.this, info.getMaxPrice());
                HomeFragment.setPage(HomeFragment.this, 1);
                HomeFragment.reloadList(HomeFragment.this);
            }
        });
        this.scoreAdapter.setItemListener(new RatingDialogs.RatingListener() {
            @Override
            public void onItemSelected(BaseDialog dialog, int position, Object data) {
                // -1 clears both score fields. Any other entry becomes starMin, with "10" as
                // starMax.
                if (scoreItems.get(position) == -1) {
                    HomeFragment.setScoreFilter(HomeFragment.this, "");
                    HomeFragment.setScoreLimit(HomeFragment.this, "");
                } else {
                    HomeFragment.setScoreFilter(HomeFragment.this, String.valueOf(scoreItems.get(position)));
                    HomeFragment.setScoreLimit(HomeFragment.this, "10");
                }

                HomeFragment.setPage(HomeFragment.this, 1);
                HomeFragment.reloadList(HomeFragment.this);
            }
        });
        this.businessFilterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                businessAdapter.show();
            }
        });
        this.businessAdapter.setOnMenuClickListener(new BottomMenuDialogs.OnMenuClickListener<BusinessSquire>() {
            @Override
            public void onItemClick(BaseDialog dialog, int position, BusinessSquire item) {
                // Zero on both axes marks the 全部 row that loadBusinessList adds, and it clears the
                // area. Any other row's doubles are sent as strings; a latitude of 30.25 becomes
                // "30.25".
                if (item.getLatitude() == 0 && item.getLongitude() == 0) {
                    HomeFragment.setLatitude(HomeFragment.this, "");
                    HomeFragment.setLongitude(HomeFragment.this, "");
                } else {
                    HomeFragment.setLatitude(HomeFragment.this, item.getLatitude() + "");
                    HomeFragment.setLongitude(HomeFragment.this, item.getLongitude() + "");
                }

                HomeFragment.setPage(HomeFragment.this, 1);
                HomeFragment.reloadList(HomeFragment.this);
            }
        });
        this.openLocateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs the same check as the list, so tapping the bar either offers the location
                // settings or starts the permission and locate flow.
                checkLocationEnabled();
            }
        });
        this.closeLocateImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sent through EventBus; onGetEvent(String) hides the bar when the event arrives.
                EventBus.getDefault().post("关闭定位提示条");
            }
        });
    }

    /**
     * The order of these calls matters. The adapters must exist before the decoration,
     * bindListeners and loadCoupons, and initPriceFilter must run before bindListeners and before
     * loadBusinessList's reply. checkLocationPermission runs early so the prompt bar shows the
     * current permission state. Only the coupon list loads here, because tab 0 is selected at
     * start.
     */
    @Override
    public void initData() {
        liveAdapter = new LiveEquityProductStoreAdapter(null);
        couponAdapter = new CouponGoodsAdapter(R.layout.item_coupon_goods, null, getAttachActivity());
        // This first spacing decoration is the one that tab clicks later remove and add again.
        listRecycler.addItemDecoration(new GridSpacingDecoration(DpUtils.dp2px(11.0F)));
        listRecycler.setAdapter(couponAdapter);
        loadBanners();
        checkLocationPermission();
        initMagicIndicator();
        initPriceFilter();
        initScoreFilter();
        loadBusinessList();
        bindListeners();
        loadCoupons();
        loadCityList();
        initMenu();
    }

    @Override
    public boolean isStatusBarEnabled() {
        return true;
    }

    @Override
    public boolean isStatusBarDarkFont() {
        // Returns the opposite of the base class's choice.
        return !super.isStatusBarDarkFont();
    }

    @Override
    public void onLoadMore(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        // page goes up before the load, and the loaders lower it again if the request fails.
        ++this.page;
        if (this.tabIndex == 0) {
            this.loadCoupons();
        } else {
            this.loadLiveList();
        }

    }

    @Override
    public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        // Page 1 makes the loader empty its adapter and reset the footer before the request.
        this.page = 1;
        if (this.tabIndex == 0) {
            this.loadCoupons();
        } else {
            this.loadLiveList();
        }

    }

    @Override
    public void initView() {
        this.initViews();
        this.getStatusBarConfig().statusBarDarkFont(true).init();
    }

    @Override
    public StatusLayout getStatusLayout() {
        return this.statusLayout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the banner after the fragment's own teardown.
        this.banner.destroy();
    }

    @org.greenrobot.eventbus.Subscribe(
            threadMode = org.greenrobot.eventbus.ThreadMode.MAIN
    )
    public void onGetEvent(CityModel event) {
        if (event != null && "homeFragment".equals(event.getSelectType())) {
            this.areaId = event.getId();
            this.cityText.setText(event.getName());
            if (this.tabIndex == 1) {
                this.page = 1;
                this.loadLiveList();
            }
        }

    }

    @Override
    @org.greenrobot.eventbus.Subscribe(
            threadMode = org.greenrobot.eventbus.ThreadMode.MAIN
    )
    public void onGetEvent(String event) {
        if (!"登录成功".equals(event)) {
            if ("绑定手机号".equals(event)) {
                this.startActivity(BindPhoneActivity.class);
            } else if (!"兑换成功".equals(event)) {
                if ("关闭定位提示条".equals(event)) {
                    this.permissionLayout.setVisibility(View.GONE);
                } else if ("定位权限授权完毕".equals(event)) {
                    this.permissionLayout.setVisibility(View.GONE);
                    this.page = 1;
                    this.loadLiveList();
                }
            }
        }

    }

    @org.greenrobot.eventbus.Subscribe(
            threadMode = org.greenrobot.eventbus.ThreadMode.MAIN
    )
    public void onGetStickyEvent(Location event) {
        String flag = MMKV.defaultMMKV().getString("locationType", "");
        if (event != null && "homeFragment".equals(flag)) {
            timber.log.Timber.d("currentLocation:" + event.toString());
            this.getContext().stopService(new Intent(this.getAttachActivity(), LocationSvc.class));
            double latitude = event.getLatitude();
            double longitude = event.getLongitude();
            // The arguments go in as longitude then latitude, to match updateCityFromLocation's
            // parameter order.
            updateCityFromLocation(longitude, latitude);
            // The headers must be set before loadLiveList, because checkLocationEnabled inside it
            // needs a non-empty latitude header to return true.
            com.hjq.http.EasyConfig.getInstance().addHeader("latitude", latitude + "");
            com.hjq.http.EasyConfig.getInstance().addHeader("longitude", longitude + "");
            this.loadLiveList();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.userVisible) {
            // Applies the dark status-bar font again only while the fragment is marked visible to
            // the user.
            this.getStatusBarConfig().statusBarDarkFont(true).init();
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Records the visibility for onResume and applies the status-bar font at once when the
        // fragment becomes visible; the null check skips calls made before the fragment is
        // attached.
        this.userVisible = isVisibleToUser;
        if (this.getAttachActivity() != null && isVisibleToUser) {
            this.getStatusBarConfig().statusBarDarkFont(true).init();
        }

    }

    /**
     * Static accessors over the instance fields. The anonymous listeners above go through setPage,
     * reloadList, applyBanners, refreshCoupons, getRefreshLayout, isLocationPermitted and the
     * filter setters.
     */
    public static int getPage(HomeFragment HomeFragmentx) {
        return HomeFragmentx.page;
    }

    /**
     * Returns the value it assigns, like the other static setters here.
     */
    public static int setPage(HomeFragment HomeFragmentx, int pages) {
        return HomeFragmentx.page = pages;
    }

    /**
     * Goes through loadLiveList, with its permission and location checks.
     */
    public static void reloadList(HomeFragment HomeFragmentx) {
        HomeFragmentx.loadLiveList();
    }

    public static void applyBanners(HomeFragment HomeFragmentx, List<String> banerUrls) {
        HomeFragmentx.initBanner(banerUrls);
    }

    public static String[] getTabNames(HomeFragment HomeFragmentx) {
        return HomeFragmentx.tabNames;
    }

    public static MagicIndicator getIndicator(HomeFragment HomeFragmentx) {
        return HomeFragmentx.indicator;
    }

    public static boolean setFirstLoad(HomeFragment HomeFragmentx, boolean firstLoads) {
        return HomeFragmentx.firstLoad = firstLoads;
    }

    public static ShapeLinearLayout getFilterLayout(HomeFragment HomeFragmentx) {
        return HomeFragmentx.filterLayout;
    }

    public static RecyclerView getListRecycler(HomeFragment HomeFragmentx) {
        return HomeFragmentx.listRecycler;
    }

    /**
     * Goes through loadCoupons. The tab-0 click calls it after page has been set to 1.
     */
    public static void refreshCoupons(HomeFragment HomeFragmentx) {
        HomeFragmentx.loadCoupons();
    }

    public static BottomMenuDialogs.BottomMenuDialog getPriceFilterAdapter(HomeFragment HomeFragmentx) {
        return HomeFragmentx.priceFilterAdapter;
    }

    public static RatingDialogs.RateStarDialogBuilder getScoreAdapter(HomeFragment HomeFragmentx) {
        return HomeFragmentx.scoreAdapter;
    }

    public static List getPriceFilterItems(HomeFragment HomeFragmentx) {
        return HomeFragmentx.priceFilterItems;
    }

    public static SmartRefreshLayout getRefreshLayout(HomeFragment HomeFragmentx) {
        return HomeFragmentx.refreshLayout;
    }

    public static String setPriceMin(HomeFragment HomeFragmentx, String priceMins) {
        return HomeFragmentx.priceMin = priceMins;
    }

    public static String setPriceMax(HomeFragment HomeFragmentx, String priceMaxs) {
        return HomeFragmentx.priceMax = priceMaxs;
    }

    public static List getScoreItems(HomeFragment HomeFragmentx) {
        return HomeFragmentx.scoreItems;
    }

    public static String setScoreFilter(HomeFragment HomeFragmentx, String scoreFilters) {
        return HomeFragmentx.scoreFilter = scoreFilters;
    }

    public static String setScoreLimit(HomeFragment HomeFragmentx, String scoreLimits) {
        return HomeFragmentx.scoreLimit = scoreLimits;
    }

    public static String setLatitude(HomeFragment HomeFragmentx, String latitudes) {
        return HomeFragmentx.latitude = latitudes;
    }

    public static String setLongitude(HomeFragment HomeFragmentx, String longitudes) {
        return HomeFragmentx.longitude = longitudes;
    }

    public static boolean checkLocationEnabledFor(HomeFragment HomeFragmentx) {
        return HomeFragmentx.checkLocationEnabled();
    }

    /**
     * Reads the flag that checkLocationPermission last wrote. The grant callback uses it to decide
     * whether to post its event.
     */
    public static boolean isLocationPermitted(HomeFragment HomeFragmentx) {
        return HomeFragmentx.locationPermitted;
    }

    public static CouponGoodsAdapter getCouponAdapter(HomeFragment HomeFragmentx) {
        return HomeFragmentx.couponAdapter;
    }

    public static int getTabIndex(HomeFragment HomeFragmentx) {
        return HomeFragmentx.tabIndex;
    }

    public static int setTabIndex(HomeFragment HomeFragmentx, int tabIndexs) {
        return HomeFragmentx.tabIndex = tabIndexs;
    }

    public static boolean isAllLoaded(HomeFragment HomeFragmentx) {
        return HomeFragmentx.allLoaded;
    }

    public static boolean setAllLoaded(HomeFragment HomeFragmentx, boolean allLoadeds) {
        return HomeFragmentx.allLoaded = allLoadeds;
    }

    public static LiveEquityProductStoreAdapter getLiveAdapter(HomeFragment HomeFragmentx) {
        return HomeFragmentx.liveAdapter;
    }

    public static List getBusinessList(HomeFragment HomeFragmentx) {
        return HomeFragmentx.businessList;
    }

    public static List setBusinessList(HomeFragment HomeFragmentx, List businessLists) {
        return HomeFragmentx.businessList = businessLists;
    }

    public static BottomMenuDialogs.BottomMenuDialog getBusinessAdapter(HomeFragment HomeFragmentx) {
        return HomeFragmentx.businessAdapter;
    }

    // ==================== 内部类 ====================

    public class IndustryAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<IndustryModel, com.chad.library.adapter.base.BaseViewHolder> {
        public IndustryAdapter(int layoutResId, @Nullable List<IndustryModel> data) {
            super(layoutResId, data);
        }

        /**
         * Binds each menu cell's icon and name. The name is also the key that initMenu's click
         * switch matches on.
         */
        @Override
        public void convert(@NonNull com.chad.library.adapter.base.BaseViewHolder helper, IndustryModel item) {
            helper.setImageResource(R.id.iv_img, item.getIcon());
            helper.setText(R.id.tv_text, item.getName());
        }
    }
}
