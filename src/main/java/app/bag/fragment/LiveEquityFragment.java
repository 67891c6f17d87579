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

import b.b.k0;
import b.b.l0;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.hy.check.R;
import com.hy.check.http.api.BusinessLiseApi;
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
import app.annotation.SingleClick;
import app.adapter.IndustryMenuBannerAdapter;
import app.adapter.LiveEquityAdapter2;
import app.ui.dialog.AlertDialogs;
import app.ui.dialog.BottomMenuDialogs;
import app.ui.dialog.RatingDialogs;
import app.base.ActivityResultHelper;
import app.base.BaseDialog;
import app.common.BaseFragment2;
import app.util.AppConfig;
import app.util.PermissionCallback;
import app.common.util.JsonUtils;
import app.common.util.ListUtils;
import app.common.util.LocationUtils;
import app.view.widget.PageIndicatorView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LiveEquityFragment extends BaseFragment2<HomeActivity> implements PageStateView, d.m.a.a.b.d.h_2, TencentLocationListener {
    private int pageIndex = 1;

    private String latitude = "";//纬度
    private String longitude = "";//经度

    private String priceMin = "";//价格 最低
    private String priceMax = "";//价格 最高

    private String score = "";//评分最小值
    private String scoreLimit = "";//评分最大值

    private String industryId = "";
    private String cityId = "";//城市id
    private String tradeId = "";
    private String keyword = "";

    private boolean standalone = false;
    private boolean visibleToUser = false;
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

    private LiveEquityAdapter2 liveEquityAdapter;
    private List<PriceFilterItem> priceFilterItems;
    private List<BusinessSquire> businessSquires;
    private List<Integer> scores;

    private BottomMenuDialogs.BottomMenuDialog<PriceFilterItem> priceFilterPopup;
    private BottomMenuDialogs.BottomMenuDialog<BusinessSquire> businessFilterPopup;
    private RatingDialogs.RateStarDialog<Integer> scoreFilterPopup;

    private PageIndicatorView indicator;
    private TencentLocationManager locationManager;

    public LiveEquityFragment() {
    }

    public LiveEquityFragment(boolean standalone) {
        this.standalone = standalone;
    }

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

        refreshLayout.t0(this);
    }

    @Override
    public void initData() {
        liveEquityAdapter = new LiveEquityAdapter2(null);

        View headerView = View.inflate(context, R.layout.header_oil_list, null);
        ((ImageView) headerView.findViewById(R.id.ivBanner)).setImageResource(R.mipmap.banner_live_equity_list);
        liveEquityAdapter.t(headerView);
        liveEquityAdapter.e2(true);

        recyclerView.setAdapter(liveEquityAdapter);

        initPriceFilter();
        initScoreFilter();
        loadBusinessList();
        loadIndustryList();

        bindListeners();
        requestLocation(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Tracked so onResume reapplies the status bar style only while this page is the one
        // shown.
        this.visibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            getStatusBarConfig().C2(true).P0();
        }
    }

    @Override
    public boolean isStatusBarEnabled() {
        return true;
    }

    @Override
    public boolean isStatusBarDarkFont() {
        return !super.isStatusBarDarkFont();
    }

    @Override
    public void onLeftClick(View v) {
        finish();
    }

    @Override
    public void A(@k0 d.m.a.a.b.a.f_2 refreshLayout) {
        // Pull-to-refresh starts over at page 1 and takes a fresh fix.
        pageIndex = 1;
        requestLocation(true);
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void e0(@k0 d.m.a.a.b.a.f_2 refreshLayout) {
        // Load-more advances the page but reuses the current coordinates without a new fix.
        pageIndex++;
        requestLocation(false);
    }

    private void setupBanner(List<List<IndustryModel>> groups) {
        IndustryMenuBannerAdapter adapter = new IndustryMenuBannerAdapter(groups, context);
        banner.setAdapter(adapter);
        banner.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Reads the indicator field only when a page is selected, so it relies on
                // setupIndicator having run right after setupBanner.
                indicator.setCurrentPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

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
        // Each call adds another indicator view; it runs once per successful industry response.
        indicatorLayout.addView(indicator);
    }

    private void loadSavedCity() {
        String userInfoJson = MMKV.z().getString("UserInfo", "");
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

    private void initPriceFilter() {
        priceFilterItems = new ArrayList<>();
        // "全部" carries empty bounds, the same as the fields' starting values, so picking it
        // restores the starting request.
        PriceFilterItem noLimit = new PriceFilterItem("", "", "全部");
        // Bounds are in hundredths of a yuan: the label 1元-50元 maps to 100-5000, and 51-100元 maps
        // to 5100-10000. The top band is capped at 100000, which is 1000元.
        PriceFilterItem up50 = new PriceFilterItem("100", "5000", "1元-50元");
        PriceFilterItem up100 = new PriceFilterItem("5100", "10000", "51-100元");
        PriceFilterItem up200 = new PriceFilterItem("10100", "20000", "101-200元");
        PriceFilterItem more200 = new PriceFilterItem("20100", "100000", "201元以上");
        priceFilterItems.add(noLimit);
        priceFilterItems.add(up50);
        priceFilterItems.add(up100);
        priceFilterItems.add(up200);
        priceFilterItems.add(more200);

        priceFilterPopup = new BottomMenuDialogs.BottomMenuDialog<PriceFilterItem>(context)
                .setTitle("价格");
        businessFilterPopup = new BottomMenuDialogs.BottomMenuDialog<BusinessSquire>(context)
                .setTitle("推荐商圈");
        priceFilterPopup.setData(priceFilterItems);
    }

    private void initScoreFilter() {
        scores = new ArrayList<>();
        // -1 is the "all" entry, and the selection listener clears both score bounds for it. Every
        // other value becomes the minimum, with the maximum fixed at 10.
        scores.add(-1);
        scores.add(2);
        scores.add(4);
        scores.add(6);
        scores.add(8);
        scores.add(10);

        scoreFilterPopup = new RatingDialogs.RateStarDialog<Integer>(context)
                .setTitleText("评分");
        // 设置数据
        scoreFilterPopup.setStarItems(scores);
    }

    /**
     * Returns true only when location services are on and a cached latitude exists. Otherwise it
     * starts the permission request or shows the settings dialog, and returns false.
     */
    private boolean hasLocationService() {
        // 判断当前设备的定位服务是否开启
        if (LocationUtils.isLocationEnabled(context)) {
            // 获取上次定位的纬度
            String cachedLatitude = (String) d.j.d.a_2.f().e().get("latitude");
            // Both an empty value and the literal text "null" count as no cached fix.
            if (!TextUtils.isEmpty(cachedLatitude) && !"null".equals(cachedLatitude)) {
                return true;
            }
            requestLocationPermission();
            return false;
        } else {
            refreshLayout.S();
            new AlertDialogs.AlertDialogBuilder(context)
                    .setTitleText("获取位置失败")
                    .setMessageText("未开启位置服务，是否前往开启")
                    .setCancelText("取消")
                    .setConfirmText("确定")
                    .setCallback(new AlertDialogs.AlertCallback() {
                        @Override
                        public void onConfirm() {
                            Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(intent, new ActivityResultHelper.ActivityResultCallback() {
                                @Override
                                public void onActivityResult(int resultCode, @l0 Intent data) {
                                    // Returning from settings always restarts at page 1 with a
                                    // fresh fix, whatever the user changed there.
                                    pageIndex = 1;
                                    requestLocation(true);
                                }
                            });
                        }

                        @Override
                        public void onCancel() {
                            hideLoading();
                            refreshLayout.z0(false);
                        }
                    })
                    .show();
            return false;
        }
    }

    /**
     * When the call for the fine and coarse location permissions returns false, the permission
     * banner is shown and paging stops. The flag set here is what the grant callback in
     * requestLocationPermission reads.
     */
    private boolean checkLocationPermission() {
        if (!d.j.e.l_2.h(context, "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")) {
            locationPermissionGranted = false;
            permissionLayout.setVisibility(View.VISIBLE);
            refreshLayout.S();
            hideLoading();
            refreshLayout.z0(false);
            return false;
        }
        locationPermissionGranted = true;
        permissionLayout.setVisibility(View.GONE);
        return true;
    }

    private void bindListeners() {
        locationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ChooseCityListActivity.class);
                intent.putExtra("selectType", "liveEquity");
                startActivity(intent);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Standalone instances close their host. Embedded ones, created by newInstance,
                // switch the host to tab 0.
                if (standalone) {
                    finish();
                } else {
                    getAttachActivity().switchTab(0);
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

        liveEquityAdapter.H1(new d.e.a.c.a.c_2.k_2() {
            @Override
            public void a(d.e.a.c.a.c_2 adapter, View view, int position) {
                LiveEquityModel info = (LiveEquityModel) adapter.getItem(position);
                Intent intent;
                // dataType 1 opens the detail page with the product id, the model and the brander
                // id. Every other value goes straight to the order page with only the model.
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
            public void onSelected(BaseDialog dialog, int position, Object data) {
                // Reads by position from priceFilterItems, so the popup's data must stay that same
                // list, in that order.
                PriceFilterItem item = priceFilterItems.get(position);
                priceMin = item.getMinPrice();
                priceMax = item.getMaxPrice();
                pageIndex = 1;
                requestLocation(false);
            }
        });

        scoreFilterPopup.setItemListener(new RatingDialogs.RatingListener() {
            @Override
            public void onItemSelected(BaseDialog dialog, int position, Object item) {
                if (scores.get(position) == -1) {
                    score = "";
                    scoreLimit = "";
                } else {
                    // Example: picking 6 sends starMin "6" and starMax "10".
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
            public void onSelected(BaseDialog dialog, int position, BusinessSquire model) {
                // An entry at exactly 0,0 clears both coordinates. The "全部" entry added in
                // loadBusinessList relies on this.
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
                hasLocationService();
            }
        });

        closeLocateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                k.b.a.c_2.f().q("关闭定位提示条");
            }
        });
    }

    /**
     * With needPermission true, the list loads only after a fresh fix arrives in
     * onLocationChanged. With false, it loads at once with the current filters. Pull-to-refresh
     * and the permission event use true; paging and filter changes use false.
     */
    private void requestLocation(boolean needPermission) {
        if (!checkLocationPermission()) {
            // Nothing more happens until the permission banner is used or the grant event arrives.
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
            refreshLayout.S();
            new AlertDialogs.AlertDialogBuilder(context)
                    .setTitleText("获取位置失败")
                    .setMessageText("未开启位置服务，是否前往开启")
                    .setCancelText("取消")
                    .setConfirmText("确定")
                    .setCallback(new LocationServiceDialogListener(this, needPermission))
                    .show();
        }
    }

    private void requestLocationPermission() {
        d.j.e.l_2.O(this)
                .o("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")
                .q(new PermissionCallback() {
                    @Override
                    public void a(List<String> deniedPermissions, boolean quick) {
                        super.a(deniedPermissions, quick);
                        hideLoading();
                    }

                    @Override
                    public void b(List<String> grantedPermissions, boolean allGranted) {
                        // The event is posted only when permission was not granted before this
                        // request. Its handler calls requestLocation(true), which sets the flag
                        // and comes back here, so the second pass skips the event and goes
                        // straight to the fix instead of looping.
                        if (!locationPermissionGranted) {
                            k.b.a.c_2.f().q("定位权限授权完毕");
                        }

                        refreshLayout.C();
                        // Created once, lazily, from the application context and kept for later
                        // requests. The fix is delivered on the main looper, so onLocationChanged
                        // can update views directly.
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
        // Page 1 clears the adapter first, so the response replaces the list rather than appending
        // to it.
        if (pageIndex == 1) {
            liveEquityAdapter.A1(null);
            refreshLayout.C();
            refreshLayout.I();
            refreshLayout.z0(true);
        }

        // Every filter field goes out with each page. A filter change must therefore reset
        // pageIndex to 1 before calling, as the listeners do.
        d.j.d.n.g_2 request = d.j.d.b_2.f(this)
                .a(new LiveListApi()
                        .setPageNum(pageIndex)
                        .setPageSize("10")
                        .setLatitude(latitude)
                        .setLongitude(longitude)
                        .setPriceMin(priceMin)
                        .setPriceMax(priceMax)
                        .setStarMin(score)
                        .setStarMax(scoreLimit)
                        .setText(industryId)
                        .setAreaId(cityId)
                        .setBranderId(tradeId)
                        .setServicerId(keyword));
        request.s(new LiveListCallback(this));
    }

    private void loadBusinessList() {
        d.j.d.n.g_2 request = d.j.d.b_2.f(this)
                .a(new BusinessLiseApi().setSellerId(AppConfig.getSecondaryId()));
        request.s(new d.j.d.l.e_2<HttpListData<BusinessSquire>>() {
            @Override
            public void B0(Exception exception) {

            }

            @Override
            public void D(HttpListData<BusinessSquire> result) {
                if (result != null && result.getRows() != null && result.getRows().size() > 0) {
                    businessSquires = result.getRows();
                }

                if (businessSquires == null) {
                    businessSquires = new ArrayList<>();
                }
                BusinessSquire info = new BusinessSquire();
                info.setName("全部");
                info.setLongitude(0.0);
                info.setLatitude(0.0);
                // The "全部" entry is always inserted at index 0, so the popup has at least this one
                // entry even when the request returns no rows.
                businessSquires.add(0, info);
                businessFilterPopup.setData(businessSquires);
            }
        });
    }

    private void loadIndustryList() {
        d.j.d.n.g_2 request = d.j.d.b_2.f(this)
                .c(GlobalMethod.GET_INDUSTRY_LIST);
        request.s(new d.j.d.l.e_2<HttpListData<IndustryModel>>() {
            @Override
            public void B0(Exception exception) {

            }

            @Override
            public void D(HttpListData<IndustryModel> result) {
                if (result.getData() != null && result.getData().size() > 0) {
                    // Industries are paged ten per banner page. For example, 23 entries give pages
                    // of 10, 10 and 3, and an indicator count of 3. An empty or missing list
                    // leaves the banner and indicator unset.
                    List<List<IndustryModel>> groupedList = ListUtils.split(result.getData(), 10);
                    setupBanner(groupedList);
                    setupIndicator(groupedList);
                }
            }
        });
    }

    @k.b.a.m(threadMode = k.b.a.r.MAIN)
    public void onGetEvent(CityModel model) {
        // Only city picks started from this screen's chooser, tagged "liveEquity", apply here. The
        // picked id replaces the current one and paging restarts.
        if (model != null && "liveEquity".equals(model.getSelectType())) {
            cityId = model.getId();
            cityText.setText(model.getName());
            pageIndex = 1;
            requestLocation(false);
        }
    }

    @Override
    public void onLocationChanged(TencentLocation location, int error, String reason) {
        // Any error code other than ERROR_OK is ignored, so no list request is made for a failed
        // fix.
        if (error == TencentLocation.ERROR_OK) {
            // 定位成功
            Location item = new Location(location.getProvider());
            item.setLatitude(location.getLatitude());
            item.setLongitude(location.getLongitude());

            // 保存定位信息到全局缓存里
            d.j.d.a_2.f().a("latitude", location.getLatitude() + "");
            // The fix is written only to the global cache, as text such as "31.23". The latitude
            // and longitude fields sent with the list stay as the business filter left them.
            d.j.d.a_2.f().a("longitude", location.getLongitude() + "");

            //设置精度
            item.setAccuracy(location.getAccuracy());
            //设置方向角
            item.setBearing(location.getBearing());

            // 根据经纬度获取地理信息
            updateCityFromLocation(location.getLongitude(), location.getLatitude());

            // The list is loaded only once initData has created the adapter.
            if (liveEquityAdapter != null) {
                loadLiveList();
            }
        }
    }

    @Override
    public void onStatusUpdate(String s, int i, String s1) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    @k.b.a.m(threadMode = k.b.a.r.MAIN)
    public void onGetEvent(String event) {
        // These strings must exactly match the ones posted by the close button and the permission
        // callback.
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
            getStatusBarConfig().C2(true).P0();
        }
    }

    // 根据坐标获取城市信息
    private void updateCityFromLocation(double longitude, double latitude) {
        // Takes longitude first, the reverse of Geocoder's argument order; the call below swaps
        // them back. The lookup runs on the calling thread, here the main looper. Only the city
        // label changes, and cityId keeps its value. An IOException leaves the label as it was.
        Geocoder geocoder = new Geocoder(context);
        try {
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses != null && addresses.size() != 0) {
                Address address = addresses.get(0);
                l.a.b_2.b("address::::" + address.toString());
                if (!TextUtils.isEmpty(address.getLocality())) {
                    cityText.setText(address.getLocality());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Carries needPermission through the settings round trip. Returning from settings retries the
     * same kind of request at the current page, whether or not the service was turned on.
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
            // Cancel also empties the list.
            fragment.liveEquityAdapter.A1(null);
            fragment.refreshLayout.z0(false);
        }
    }

    public static class SettingsResultCallback implements ActivityResultHelper.ActivityResultCallback {
        private final LocationServiceDialogListener listener;

        public SettingsResultCallback(LocationServiceDialogListener listener) {
            this.listener = listener;
        }

        @Override
        public void onActivityResult(int resultCode, @l0 Intent data) {
            // Does not reset pageIndex, unlike the dialog in hasLocationService.
            listener.fragment.requestLocation(listener.refreshLocation);
        }
    }

    public static class LiveListCallback implements d.j.d.l.e_2<HttpListData<LiveEquityModel>> {
        private final LiveEquityFragment fragment;

        public LiveListCallback(LiveEquityFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void B0(Exception e) {
        }

        @Override
        public void D(HttpListData<LiveEquityModel> result) {
            // Rows are appended to whatever the adapter holds, since page 1 was cleared before the
            // request. A null rows list appends nothing but still runs the end checks.
            List<LiveEquityModel> data = result.getRows();
            if (data != null) {
                fragment.liveEquityAdapter.m(data);
            }

            fragment.hideStatus();
            fragment.refreshLayout.h();
            fragment.refreshLayout.S();

            // An empty first page also hides the loading view.
            if (fragment.pageIndex == 1 && (data == null || data.size() == 0)) {
                fragment.hideLoading();
            }

            // 已加载条数等于总数时不再加载更多
            if (fragment.liveEquityAdapter.U().size() == result.getTotal()) {
                // Reached only when the list size equals total exactly. With total 23 and pages of
                // 10, this happens after page 3 (10 + 10 + 3). A total of 0 with an empty list
                // also matches, which leads to the empty-state branch below.
                fragment.refreshLayout.b(true);
                fragment.refreshLayout.z();
                if (fragment.liveEquityAdapter.U().size() == 0) {
                    fragment.refreshLayout.I();
                    fragment.refreshLayout.z0(false);
                }
            }
        }
    }
}
