/*
 * Shows a paged, filterable list of live-equity products and stores, with a swipeable banner of
 * industry groups above it. Every list reload goes through requestLocation, which checks location
 * permission and the device's location service. It then either asks the Tencent location SDK for a
 * fresh fix (first load, pull-to-refresh) or calls loadLiveList straight away (load-more, filter
 * and city changes). loadLiveList builds one LiveListApi request from the shared filter fields and
 * pageIndex, and LiveListCallback appends the page and settles the refresh and no-more-data state.
 * Permission and location-service outcomes loop back into requestLocation through dialogs, an
 * activity-result callback and EventBus string events handled in onGetEvent.
 */
package app.bag.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.hy.check.R;
import com.hy.check.http.api.BusinessListApi;
import com.hy.check.http.api.LiveListApi;
import com.hy.check.http.model.BusinessSquire;
import com.hy.check.http.model.CityModel;
import com.hy.check.http.model.GlobalMethod;
import com.hy.check.http.model.HttpListData;
import com.hy.check.http.model.IndustryModel;
import com.hy.check.http.model.LiveEquityModel;
import com.hy.check.http.model.PriceFilterItem;
import com.hy.check.http.model.UserInfo;
import com.hy.check.ui.activity.ChooseCityListActivity;
import com.hy.check.ui.activity.HomeActivity;
import com.hy.check.ui.activity.LiveEquityInfoActivity;
import com.hy.check.ui.activity.PlaceOrderActivity;
import com.hy.check.ui.activity.SearchActivity;
import com.hy.check.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.mmkv.MMKV;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnPageChangeListener;

import app.action.PageStateView;
import app.aop.SingleClick;
import app.adapter.IndustryMenuBannerAdapter;
import app.adapter.LiveEquityProductStoreAdapter;
import app.ui.dialog.AlertDialogs;
import app.ui.dialog.BottomMenuDialogs;
import app.ui.dialog.RatingDialogs;
import app.core.base.BaseActivity;
import base.BaseDialog;
import app.base.BaseFragment;
import app.util.AppConfig;
import app.util.PermissionCallback;
import app.common.util.JsonUtils;
import app.common.util.ListUtils;
import app.common.util.LocationUtils;
import app.storage.CachedExecutor;
import app.view.widget.PageIndicatorView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own refresh/load-more listener and Tencent location listener, so SmartRefreshLayout
 * gestures and location fixes all land in methods of this class and share its filter fields.
 */
public class LiveEquityFragment extends BaseFragment<HomeActivity> implements PageStateView, com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener, TencentLocationListener {
    /**
     * 1-based page of the list request; reset to 1 by every refresh or filter change, incremented
     * by load-more, and stepped back by LiveListCallback.onFail so a failed page is fetched again.
     */
    private int pageIndex = 1;

    /**
     * Sent as the list request's coordinates; set only by the business-area filter, and emptied
     * again when that filter's 0,0 entry is chosen.
     */
    private String latitude = "";//纬度
    private String longitude = "";//经度

    /**
     * Price bounds copied from the chosen PriceFilterItem; both are empty for the no-limit entry.
     */
    private String priceMin = "";//价格 最低
    private String priceMax = "";//价格 最高

    /**
     * Star range for the request: score takes the chosen value and scoreLimit becomes 10, or both
     * are emptied for the -1 entry.
     */
    private String score = "";//评分最小值
    private String scoreLimit = "";//评分最大值

    /**
     * keyword, industryId and faceValue are set only from fragment arguments in initView; cityId
     * changes on a matching CityModel event.
     */
    private String industryId = "";
    private String cityId = "";//城市id
    private String tradeId = "";
    private String keyword = "";
    private String faceValue = "";

    /**
     * True when the fragment runs inside its own activity, so the back button finishes that
     * activity instead of switching HomeActivity back to its first tab.
     */
    private boolean standalone = false;
    /**
     * Mirrors setUserVisibleHint so onResume reapplies the dark status-bar font only while this
     * page is the visible one.
     */
    private boolean visibleToUser = false;
    /**
     * Set by checkLocationPermission; read in onGranted to tell a first-time grant from a request
     * made while permission was already held.
     */
    private boolean locationPermissionGranted = false;

    private ImageView backButton;
    private LinearLayout locationLayout;
    private TextView cityText;
    private SmartRefreshLayout refreshLayout;
    private Banner banner;
    private LinearLayout indicatorLayout;
    private LinearLayout searchLayout;
    private ImageView searchButton;
    private LinearLayout priceFilterLayout;
    private LinearLayout rateFilterLayout;
    private LinearLayout businessFilterLayout;

    private StatusLayout statusLayout;
    private RecyclerView recyclerView;
    private ShapeLinearLayout permissionLayout;
    private ShapeTextView openLocateButton;
    private ImageView closeLocateButton;

    /**
     * Filter option lists and their dialogs; a dialog position indexes straight into the matching
     * list, so each list and its dialog data must stay in the same order.
     */
    private LiveEquityProductStoreAdapter liveEquityAdapter;
    private List<PriceFilterItem> priceFilterItems;
    private List<BusinessSquire> businessSquires;
    private List<Integer> scores;

    private BottomMenuDialogs.BottomMenuDialog<PriceFilterItem> priceFilterPopup;
    private BottomMenuDialogs.BottomMenuDialog<BusinessSquire> businessFilterPopup;
    private RatingDialogs.RateStarDialogBuilder<Integer> scoreFilterPopup;

    private PageIndicatorView indicator;
    /**
     * Created lazily on the first granted request and reused for later fixes.
     */
    private TencentLocationManager locationManager;

    public LiveEquityFragment() {
    }

    public LiveEquityFragment(boolean standalone) {
        this.standalone = standalone;
    }

    /**
     * Builds the embedded variant used inside HomeActivity, where back returns to tab 0.
     */
    public static LiveEquityFragment newInstance() {
        return new LiveEquityFragment(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_live_equity;
    }

    @Override
    public void initView() {
        backButton = findViewById(R.id.ivBack);
        locationLayout = findViewById(R.id.ll_location);
        cityText = findViewById(R.id.tv_city);
        refreshLayout = findViewById(R.id.rl_refresh);
        banner = findViewById(R.id.banner);
        indicatorLayout = findViewById(R.id.ll_indicator);
        searchLayout = findViewById(R.id.llSearch);
        searchButton = findViewById(R.id.ivSearch);
        priceFilterLayout = findViewById(R.id.ll_filter_price);
        rateFilterLayout = findViewById(R.id.ll_filter_rate);
        businessFilterLayout = findViewById(R.id.ll_filter_business);
        statusLayout = findViewById(R.id.status_layout);
        recyclerView = findViewById(R.id.rv_list);
        permissionLayout = findViewById(R.id.llPermission);
        openLocateButton = findViewById(R.id.tvOpenLocate);
        closeLocateButton = findViewById(R.id.ivCloseLocate);

        refreshLayout.setOnRefreshLoadMoreListener(this);
        // LiveResultActivity passes its extras on: a keyword, an industry or a card's face value.
        if (getArguments() != null) {
            keyword = getArguments().getString("searchStr", "");
            IndustryModel industry = (IndustryModel) getArguments().getSerializable("industry");
            // A missing industry, or one without an id, leaves the industry filter empty.
            industryId = industry == null || industry.getId() == null ? "" : industry.getId();
            faceValue = getArguments().getString("faceValue", "");
        }
    }

    @Override
    public void initData() {
        // Starts with no rows; rows arrive only through LiveListCallback.addData.
        liveEquityAdapter = new LiveEquityProductStoreAdapter(null);

        // The header reuses a shared list-header layout and only swaps its banner image.
        View headerView = View.inflate(context, R.layout.header_oil_list, null);
        ((ImageView) headerView.findViewById(R.id.ivBanner)).setImageResource(R.mipmap.banner_live_equity_list);
        liveEquityAdapter.addHeaderView(headerView);
        liveEquityAdapter.setHeaderShown(true);

        recyclerView.setAdapter(liveEquityAdapter);

        // Order matters: initPriceFilter also creates businessFilterPopup, and bindListeners
        // registers listeners on all three popups, so both filter setups must run before it;
        // loadBusinessList fills its popup later from a network callback.
        initPriceFilter();
        initScoreFilter();
        loadBusinessList();
        loadIndustryList();

        bindListeners();
        // The first load asks for a fresh location fix before any list request is made.
        requestLocation(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.visibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            getStatusBarConfig().statusBarDarkFont(true).init();
        }
    }

    @Override
    public boolean isStatusBarEnabled() {
        return true;
    }

    @Override
    public boolean isStatusBarDarkFont() {
        // Inverts the base class default for this page.
        return !super.isStatusBarDarkFont();
    }

    @Override
    public void onLeftClick(View v) {
        finish();
    }

    @Override
    public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        // A pull-to-refresh starts over at page 1 and, with true, fetches a new location fix
        // before reloading.
        pageIndex = 1;
        requestLocation(true);
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onLoadMore(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        // Load-more passes false, so no new fix is taken and the next page is requested directly;
        // on failure LiveListCallback moves pageIndex back.
        pageIndex++;
        requestLocation(false);
    }

    /**
     * Each banner page shows one group of industries, and the page listener keeps the indicator in
     * step. indicator is assigned by setupIndicator right after this call in loadIndustryList,
     * before any page can be selected.
     */
    private void setupBanner(List<List<IndustryModel>> groups) {
        IndustryMenuBannerAdapter adapter = new IndustryMenuBannerAdapter(groups, context);
        banner.setAdapter(adapter);
        banner.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                indicator.setCurrentPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Draws one dot per banner page, starting on dot 0; with 23 industries split into tens the
     * count is 3.
     */
    private void setupIndicator(List<List<IndustryModel>> groups) {
        int[] colors = new int[]{Color.parseColor("#FF7777"), Color.parseColor("#FF4848")};
        indicator = new PageIndicatorView.Builder()
                .setContext(context)
                .setCount(groups.size())
                .setCurrentPosition(0)
                .setSelectedColors(colors)
                .setNormalColor("#DFDFDF")
                .setRatio(0.6f)
                .build();
        indicatorLayout.addView(indicator);
    }

    /**
     * Reads the cached UserInfo JSON from MMKV and shows its city, with cityId set to the area id
     * as a string; a missing city shows 全部 with an empty area filter, and a missing user only
     * changes the label.
     */
    private void loadSavedCity() {
        String userInfoJson = MMKV.defaultMMKV().getString("UserInfo", "");
        UserInfo userInfo = JsonUtils.fromJson(userInfoJson, UserInfo.class);
        if (userInfo != null) {
            if (TextUtils.isEmpty(userInfo.getCity())) {
                cityText.setText("全部");
                cityId = "";
            } else {
                cityText.setText(userInfo.getCity());
                cityId = "" + userInfo.getAreaId();
            }
        } else {
            cityText.setText("全部");
        }
    }

    /**
     * Bounds are one hundred times the yuan in each label, so 1元-50元 sends 100 and 5000 and 201元以上
     * sends 20100 and 100000; the first item sends both bounds empty.
     */
    private void initPriceFilter() {
        priceFilterItems = new ArrayList<>();
        PriceFilterItem noLimit = new PriceFilterItem("", "", "全部");
        PriceFilterItem up50 = new PriceFilterItem("100", "5000", "1元-50元");
        PriceFilterItem up100 = new PriceFilterItem("5100", "10000", "51-100元");
        PriceFilterItem up200 = new PriceFilterItem("10100", "20000", "101-200元");
        PriceFilterItem more200 = new PriceFilterItem("20100", "100000", "201元以上");
        priceFilterItems.add(noLimit);
        priceFilterItems.add(up50);
        priceFilterItems.add(up100);
        priceFilterItems.add(up200);
        priceFilterItems.add(more200);

        // businessFilterPopup is created only here; its data comes from loadBusinessList.
        priceFilterPopup = new BottomMenuDialogs.BottomMenuDialog<PriceFilterItem>(context)
                .setTitle("价格");
        businessFilterPopup = new BottomMenuDialogs.BottomMenuDialog<BusinessSquire>(context)
                .setTitle("推荐商圈");
        priceFilterPopup.setData(priceFilterItems);
    }

    /**
     * -1 stands for no star filter; the other values become the request's minimum star score with
     * a fixed maximum of 10.
     */
    private void initScoreFilter() {
        scores = new ArrayList<>();
        scores.add(-1);
        scores.add(2);
        scores.add(4);
        scores.add(6);
        scores.add(8);
        scores.add(10);

        scoreFilterPopup = new RatingDialogs.RateStarDialogBuilder<Integer>(context)
                .setTitleText("评分");
        // 设置数据
        scoreFilterPopup.setStarItems(scores);
    }

    /**
     * Returns true only when the location service is on and a previous fix left a latitude header
     * that is neither empty nor the text null. With the service on but no such header it starts a
     * permission request and returns false; with the service off it ends any load-more and offers
     * the system location settings.
     */
    private boolean hasLocationService() {
        // 判断当前设备的定位服务是否开启
        if (LocationUtils.isLocationEnabled(context)) {
            // 获取上次定位的纬度
            String cachedLatitude = com.hjq.http.EasyConfig.getInstance().getHeaders().get("latitude");
            if (!TextUtils.isEmpty(cachedLatitude) && !"null".equals(cachedLatitude)) {
                return true;
            }
            requestLocationPermission();
            return false;
        } else {
            refreshLayout.finishLoadMore();
            new AlertDialogs.AlertDialogBuilder(context)
                    .setTitleText("获取位置失败")
                    .setMessageText("未开启位置服务，是否前往开启")
                    .setCancelText("取消")
                    .setConfirmText("确定")
                    .setCallback(new AlertDialogs.AlertCallback() {
                        @Override
                        public void onConfirm() {
                            Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(intent, new BaseActivity.ActivityResultCallback() {
                                @Override
                                public void onActivityResult(int resultCode, @Nullable Intent data) {
                                    // Coming back from settings, whatever the result code,
                                    // restarts from page 1 with a fresh fix.
                                    pageIndex = 1;
                                    requestLocation(true);
                                }
                            });
                        }

                        @Override
                        public void onCancel() {
                            // Declining stops the loading state and disables load-more so the list
                            // cannot page.
                            hideLoading();
                            refreshLayout.setEnableLoadMore(false);
                        }
                    })
                    .show();
            return false;
        }
    }

    /**
     * Checks fine and coarse location together; when they are not granted it shows the permission
     * banner, ends and disables load-more and returns false, so no request is made until
     * permission arrives.
     */
    private boolean checkLocationPermission() {
        if (!com.hjq.permissions.XXPermissions.isGranted(context, "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")) {
            locationPermissionGranted = false;
            permissionLayout.setVisibility(View.VISIBLE);
            refreshLayout.finishLoadMore();
            hideLoading();
            refreshLayout.setEnableLoadMore(false);
            return false;
        }
        locationPermissionGranted = true;
        permissionLayout.setVisibility(View.GONE);
        return true;
    }

    /**
     * Must run after initData has built the adapter and the three popups, since every listener
     * here is set on one of them.
     */
    private void bindListeners() {
        locationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ChooseCityListActivity.class);
                // selectType liveEquity is the value onGetEvent(CityModel) checks, so only city
                // choices made from here reload this list.
                intent.putExtra("selectType", "liveEquity");
                startActivity(intent);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (standalone) {
                    finish();
                } else {
                    // Embedded in HomeActivity, back switches to its first tab instead of closing
                    // anything.
                    getAttachActivity().switchFragment(0);
                }
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SearchActivity.class);
                intent.putExtra("keyType", "LiveEquity");
                startActivity(intent);
            }
        });

        liveEquityAdapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                LiveEquityModel info = (LiveEquityModel) adapter.getItem(position);
                Intent intent;
                // dataType 1 opens the detail page with the product id, the whole model and its
                // brand id; every other type goes straight to ordering with the model.
                if (info.getDataType() == 1) {
                    intent = new Intent(context, LiveEquityInfoActivity.class);
                    intent.putExtra("productId", info.getProductId());
                    intent.putExtra("productInfo", info);
                    intent.putExtra("branderId", info.getBranderId());
                } else {
                    intent = new Intent(context, PlaceOrderActivity.class);
                    intent.putExtra("info", info);
                }
                startActivity(intent);
            }
        });

        priceFilterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                priceFilterPopup.show();
            }
        });

        rateFilterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scoreFilterPopup.show();
            }
        });

        priceFilterPopup.setOnMenuClickListener(new BottomMenuDialogs.OnMenuClickListener() {
            @Override
            public void onItemClick(BaseDialog dialog, int position, Object data) {
                // Position indexes priceFilterItems, the same list handed to the popup in
                // initPriceFilter, so the entry chosen and the bounds sent match.
                PriceFilterItem item = priceFilterItems.get(position);
                priceMin = item.getMinPrice();
                priceMax = item.getMaxPrice();
                pageIndex = 1;
                // false skips a new location fix and reloads page 1 at once.
                requestLocation(false);
            }
        });

        scoreFilterPopup.setItemListener(new RatingDialogs.RatingListener() {
            @Override
            public void onItemSelected(BaseDialog dialog, int position, Object item) {
                // Example: position 2 gives score 4 and scoreLimit 10; position 0 holds -1 and
                // clears both.
                if (scores.get(position) == -1) {
                    score = "";
                    scoreLimit = "";
                } else {
                    score = String.valueOf(scores.get(position));
                    scoreLimit = "10";
                }
                pageIndex = 1;
                requestLocation(false);
            }
        });

        businessFilterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                businessFilterPopup.show();
            }
        });

        businessFilterPopup.setOnMenuClickListener(new BottomMenuDialogs.OnMenuClickListener<BusinessSquire>() {
            @Override
            public void onItemClick(BaseDialog dialog, int position, BusinessSquire model) {
                // The 全部 entry added by loadBusinessList has 0,0 coordinates, which this check
                // turns back into empty coordinates.
                if (model.getLatitude() == 0 && model.getLongitude() == 0) {
                    latitude = "";
                    longitude = "";
                } else {
                    latitude = "" + model.getLatitude();
                    longitude = "" + model.getLongitude();
                }
                pageIndex = 1;
                requestLocation(false);
            }
        });

        openLocateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Its return value is not used here; the dialogs and permission request it starts
                // carry the flow on.
                hasLocationService();
            }
        });

        closeLocateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posted rather than handled inline; onGetEvent(String) hides the permission
                // banner when it receives this string.
                org.greenrobot.eventbus.EventBus.getDefault().post("关闭定位提示条");
            }
        });
    }

    /**
     * Entry point for every reload. Without permission it stops at checkLocationPermission. With
     * the service on, true goes through the permission request, whose onGranted takes a fresh fix
     * that ends in loadLiveList, while false calls loadLiveList at once. With the service off it
     * offers settings, and LocationServiceDialogListener retries with the same flag.
     */
    private void requestLocation(boolean needPermission) {
        if (!checkLocationPermission()) {
            return; // 没有权限，直接返回
        }

        // 检查位置服务是否开启
        if (LocationUtils.isLocationEnabled(context)) {
            if (needPermission) {
                // 需要重新获取权限
                requestLocationPermission();
            } else {
                // 已有权限，直接加载数据
                loadLiveList();
            }
        } else {
            // 提示用户开启位置服务
            refreshLayout.finishLoadMore();
            new AlertDialogs.AlertDialogBuilder(context)
                    .setTitleText("获取位置失败")
                    .setMessageText("未开启位置服务，是否前往开启")
                    .setCancelText("取消")
                    .setConfirmText("确定")
                    .setCallback(new LocationServiceDialogListener(this, needPermission))
                    .show();
        }
    }

    /**
     * Asks for both location permissions; a denial only ends the loading state, leaving the list
     * as it was.
     */
    private void requestLocationPermission() {
        com.hjq.permissions.XXPermissions.with(this)
                .permission("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")
                .request(new PermissionCallback() {
                    @Override
                    public void onDenied(List<String> deniedPermissions, boolean quick) {
                        super.onDenied(deniedPermissions, quick);
                        hideLoading();
                    }

                    @Override
                    public void onGranted(List<String> grantedPermissions, boolean allGranted) {
                        // The event is posted only when permission was not granted before this
                        // request. Its handler calls requestLocation(true), which sets the flag
                        // and comes back here, so the second pass skips the event and goes
                        // straight to the fix instead of looping; the first pass asks for none.
                        if (!locationPermissionGranted) {
                            org.greenrobot.eventbus.EventBus.getDefault().post("定位权限授权完毕");
                            return;
                        }

                        // Shows the refresh animation while the fix is pending, since the list
                        // request starts only in onLocationChanged.
                        refreshLayout.autoRefreshAnimationOnly();
                        if (locationManager == null) {
                            locationManager = TencentLocationManager.getInstance(getApplicationContext());
                        }
                        // 请求sdk获取最新位置
                        locationManager.requestSingleFreshLocation(null, LiveEquityFragment.this, Looper.getMainLooper());
                    }
                });
    }

    @SingleClick
    private void loadLiveList() {
        // Page 1 starts a new list: old rows are cleared, the no-more-data state is reset and
        // load-more is enabled again, so later pages append to a fresh list.
        if (pageIndex == 1) {
            liveEquityAdapter.setNewData(null);
            refreshLayout.autoRefreshAnimationOnly();
            refreshLayout.resetNoMoreData();
            refreshLayout.setEnableLoadMore(true);
        }

        // Every filter field is sent on each request, empty strings included; the page size is
        // fixed at 10.
        com.hjq.http.request.GetRequest request = com.hjq.http.EasyHttp.get(this)
                .api(new LiveListApi()
                        .setPageNum(pageIndex)
                        .setPageSize("10")
                        .setLatitude(latitude)
                        .setLongitude(longitude)
                        .setPriceMin(priceMin)
                        .setPriceMax(priceMax)
                        .setStarMin(score)
                        .setStarMax(scoreLimit)
                        .setText(keyword).setIndustry(industryId)
                        .setAreaId(cityId)
                        .setBranderId(tradeId)
                        .setServicerId("").setFaceValue(faceValue));
        // LiveListCallback holds this fragment and, as a nested class, reaches its private fields
        // directly.
        request.request(new LiveListCallback(this));
    }

    /**
     * Fills the business-area popup; a failed request leaves the popup without data.
     */
    private void loadBusinessList() {
        com.hjq.http.request.GetRequest request = com.hjq.http.EasyHttp.get(this)
                .api(new BusinessListApi().setSellerId(AppConfig.getSecondaryId()));
        request.request(new com.hjq.http.listener.OnHttpListener<HttpListData<BusinessSquire>>() {
            @Override
            public void onFail(Exception exception) {

            }

            @Override
            public void onSucceed(HttpListData<BusinessSquire> result) {
                // An empty or missing list still gets the 全部 entry at position 0, so any
                // successful response leaves at least one way to clear the area filter.
                if (result != null && result.getList() != null && result.getList().size() > 0) {
                    businessSquires = result.getList();
                }

                if (businessSquires == null) {
                    businessSquires = new ArrayList<>();
                }
                BusinessSquire info = new BusinessSquire();
                info.setName("全部");
                info.setLongitude(0.0);
                info.setLatitude(0.0);
                businessSquires.add(0, info);
                businessFilterPopup.setData(businessSquires);
            }
        });
    }

    /**
     * Splits industries into groups of ten, one banner page each; an empty list or a failed
     * request leaves the banner and indicator unset.
     */
    private void loadIndustryList() {
        com.hjq.http.request.GetRequest request = com.hjq.http.EasyHttp.get(this)
                .api(GlobalMethod.GET_INDUSTRY_LIST);
        request.request(new com.hjq.http.listener.OnHttpListener<HttpListData<IndustryModel>>() {
            @Override
            public void onFail(Exception exception) {

            }

            @Override
            public void onSucceed(HttpListData<IndustryModel> result) {
                if (result.getList() != null && result.getList().size() > 0) {
                    // Example: 23 industries give groups of 10, 10 and 3.
                    List<List<IndustryModel>> groupedList = ListUtils.partition(result.getList(), 10);
                    setupBanner(groupedList);
                    setupIndicator(groupedList);
                }
            }
        });
    }

    /**
     * Handles city choices: the id becomes the area filter and page 1 reloads without a new fix.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onGetEvent(CityModel model) {
        if (model != null && "liveEquity".equals(model.getSelectType())) {
            cityId = model.getId();
            cityText.setText(model.getName());
            pageIndex = 1;
            requestLocation(false);
        }
    }

    /**
     * On success stores the coordinates as global EasyHttp latitude and longitude headers, the
     * same header hasLocationService reads back, starts a background city lookup and then loads
     * the list. The request's own latitude and longitude parameters still come from the area
     * filter fields.
     */
    @Override
    public void onLocationChanged(TencentLocation location, int error, String reason) {
        // No list request is made for a failed fix; it only ends the refresh.
        if (error == TencentLocation.ERROR_OK) {
            // 定位成功
            Location item = new Location(location.getProvider());
            item.setLatitude(location.getLatitude());
            item.setLongitude(location.getLongitude());

            // 保存定位信息到全局缓存里
            com.hjq.http.EasyConfig.getInstance().addHeader("latitude", location.getLatitude() + "");
            com.hjq.http.EasyConfig.getInstance().addHeader("longitude", location.getLongitude() + "");

            //设置精度
            item.setAccuracy(location.getAccuracy());
            //设置方向角
            item.setBearing(location.getBearing());

            // 根据经纬度获取地理信息
            updateCityFromLocation(location.getLongitude(), location.getLatitude());

            // loadLiveList needs the adapter that initData creates, so a fix arriving before that
            // is not turned into a request.
            if (liveEquityAdapter != null) {
                loadLiveList();
            }
        } else {
            refreshLayout.finishRefresh(false);
        }
    }

    @Override
    public void onStatusUpdate(String name, int status, String desc) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Handles the two string events this class posts: the banner close button's event only hides
     * the banner, while the grant event from onGranted also restarts from page 1 with a fresh fix.
     */
    @Override
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onGetEvent(String event) {
        if ("关闭定位提示条".equals(event)) {
            permissionLayout.setVisibility(View.GONE);
        } else if ("定位权限授权完毕".equals(event)) {
            permissionLayout.setVisibility(View.GONE);
            pageIndex = 1;
            requestLocation(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (visibleToUser) {
            getStatusBarConfig().statusBarDarkFont(true).init();
        }
    }

    // 根据坐标获取城市信息
    private void updateCityFromLocation(double longitude, double latitude) {
        // Takes longitude first, the reverse of Geocoder's argument order; the call below swaps
        // them back. The lookup blocks, so it runs on the app's shared executor and only the label
        // change is posted back to the main looper. Only the city label changes, and cityId keeps
        // its value. An IOException leaves the label as it was.
        Geocoder geocoder = new Geocoder(context);
        CachedExecutor.getInstance().execute(() -> {
            try {
                List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
                if (addresses != null && addresses.size() != 0) {
                    Address address = addresses.get(0);
                    timber.log.Timber.d("address::::" + address.toString());
                    if (!TextUtils.isEmpty(address.getLocality())) {
                        // An empty locality leaves the label alone; the text is set on the UI
                        // thread through the view's post.
                        cityText.post(() -> cityText.setText(address.getLocality()));
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Handles the location-service dialog raised by requestLocation and keeps its needPermission
     * flag, so the retry after settings repeats the same kind of load.
     */
    public static class LocationServiceDialogListener implements AlertDialogs.AlertCallback {
        private final LiveEquityFragment fragment;
        private final boolean refreshLocation;

        public LocationServiceDialogListener(LiveEquityFragment fragment, boolean refreshLocation) {
            this.fragment = fragment;
            this.refreshLocation = refreshLocation;
        }

        @Override
        public void onConfirm() {
            Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            fragment.startActivityForResult(intent, new SettingsResultCallback(this));
        }

        @Override
        public void onCancel() {
            fragment.hideLoading();
            // Unlike the inline dialog in hasLocationService, cancelling here also empties the
            // list.
            fragment.liveEquityAdapter.setNewData(null);
            fragment.refreshLayout.setEnableLoadMore(false);
        }
    }

    /**
     * Runs when the settings screen returns; it ignores resultCode and data and retries, so if the
     * service is still off the dialog appears again.
     */
    public static class SettingsResultCallback implements BaseActivity.ActivityResultCallback {
        private final LocationServiceDialogListener listener;

        public SettingsResultCallback(LocationServiceDialogListener listener) {
            this.listener = listener;
        }

        @Override
        public void onActivityResult(int resultCode, @Nullable Intent data) {
            listener.fragment.requestLocation(listener.refreshLocation);
        }
    }

    public static class LiveListCallback implements com.hjq.http.listener.OnHttpListener<HttpListData<LiveEquityModel>> {
        private final LiveEquityFragment fragment;

        public LiveListCallback(LiveEquityFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onFail(Exception e) {
            fragment.refreshLayout.finishRefresh(false);
            fragment.refreshLayout.finishLoadMore(false);
            // Example: a failed page 3 sets pageIndex back to 2, so the next load-more asks for
            // page 3 again; page 1 is never decremented.
            if (fragment.pageIndex > 1) {
                fragment.pageIndex--;
            }
        }

        @Override
        public void onSucceed(HttpListData<LiveEquityModel> result) {
            List<LiveEquityModel> data = result.getList();
            if (data != null) {
                // Appends, so pages accumulate; loadLiveList emptied the adapter before requesting
                // page 1.
                fragment.liveEquityAdapter.addData(data);
            }

            fragment.hideLoading();
            fragment.refreshLayout.finishRefresh();
            fragment.refreshLayout.finishLoadMore();

            if (fragment.pageIndex == 1 && (data == null || data.size() == 0)) {
                fragment.hideLoading();
            }

            // 已加载条数等于总数时不再加载更多
            if (fragment.liveEquityAdapter.getData().size() == result.getTotal()) {
                fragment.refreshLayout.setNoMoreData(true);
                fragment.refreshLayout.finishLoadMoreWithNoMoreData();
                if (fragment.liveEquityAdapter.getData().size() == 0) {
                    fragment.refreshLayout.resetNoMoreData();
                    fragment.refreshLayout.setEnableLoadMore(false);
                }
            }
        }
    }
}
