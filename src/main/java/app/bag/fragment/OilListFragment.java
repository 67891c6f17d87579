/*
 * Shows a paged list of fuel stations that can be filtered by fuel entry, by an open-status toggle
 * and, in search mode, by a station-name keyword. Loading starts with the fuel dictionary, then
 * runs through locate, which checks location permission and the system location switch before
 * either asking for a fresh fix or fetching a page straight away. A fix arrives in
 * onLocationChanged, which puts the coordinates into global request headers and loads the first
 * page. A city picked elsewhere arrives as an event and supplies coordinates through the latitude
 * and longitude fields instead. Page number, filters and coordinates are fields shared by all
 * these paths, so each filter change resets page to 1 before reloading.
 */
package app.bag.fragment;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.hy.check.R;
import com.hy.check.http.api.GetDictApi;
import com.hy.check.http.api.GetLocateApi;
import com.hy.check.http.api.OilListApi;
import com.hy.check.http.model.CityModel;
import com.hy.check.http.model.Dict;
import com.hy.check.http.model.GlobalMethod;
import com.hy.check.http.model.HttpData;
import com.hy.check.http.model.HttpListData;
import com.hy.check.http.model.OilItem;
import com.hy.check.http.model.OilNum;
import com.hy.check.ui.activity.ChooseCityListActivity;
import com.hy.check.ui.activity.HomeActivity;
import com.hy.check.ui.activity.OilInfoActivity;
import com.hy.check.ui.activity.SearchActivity;
import com.hy.check.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;

import app.adapter.OilStationAdapter;
import app.base.BaseFragment;
import app.common.util.LocationUtils;
import app.common.util.LoginGuard;
import app.common.util.TextUtil;
import app.action.PageStateView;
import app.ui.dialog.AlertDialogs;
import app.ui.dialog.OilNumDialog;
import app.ui.dialog.WaitDialog;
import app.util.PermissionCallback;
import app.core.base.BaseActivity;
import app.storage.CachedExecutor;
import base.BaseDialog;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * 加油站列表
 **/
public class OilListFragment extends BaseFragment<HomeActivity> implements PageStateView, com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener,
        TencentLocationListener {
    private LinearLayout locationLayout;
    private TextView cityText;
    private ImageView backIcon;
    private LinearLayout oilNumLayout;
    private TextView oilNumText;
    private LinearLayout stateLayout;
    private LinearLayout distanceLayout;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private StatusLayout statusLayout;
    private ImageView searchIcon;
    private RelativeLayout searchLayout;
    private TextView searchText;
    /**
     * Page to request next, starting at 1. Load-more increments it before the request, and a
     * failed load-more decrements it again so the same page is retried. Filter changes,
     * pull-to-refresh and city picks set it back to 1, which makes loadOilList clear the list
     * first.
     */
    private int page = 1;
    /**
     * Holds the id of the picked fuel entry. It stays "" until an entry is picked; setting the
     * picker's listener picks the first entry at once.
     */
    private String oilNumId = "";
    /**
     * Name of the picked fuel entry, or "" when the entry is named "全部". It is sent as the oilName
     * parameter and handed to the station detail screen under the "oilId" extra.
     */
    private String oilId = "";
    private OilStationAdapter oilListAdapter;
    /**
     * Open-status filter sent as status. The status row flips it between "1" (label 营业中, ascending
     * icon) and "" (label 全部, descending icon).
     */
    private String sortType = "1";
    /**
     * Coordinates sent with each list request. Only a city pick sets them, either from the picked
     * city or from the server lookup in loadLocationByCity; a location fix does not write them.
     */
    private String longitude = "";
    private String latitude = "";
    /**
     * Stays null until a city is picked. While it is null, each location fix also reverse-geocodes
     * to set the city label; once it is set, the label keeps the picked city name.
     */
    private CityModel cityModel;
    private TextView stateText;
    private ImageView sortIcon;
    private List<OilNum> oilNumList;
    /**
     * Built only after the dictionary loads, so tapping the fuel row before then does nothing.
     */
    private OilNumDialog.OilNumDialogBuilder<OilNum> oilNumPicker;
    private ShapeLinearLayout permissionLayout;
    private ShapeTextView openLocateButton;
    private ImageView closeLocateButton;

    /**
     * True for the search screen: no city picker, no list header, the back icon closes the host
     * activity, and a wait dialog shows while locating.
     */
    private boolean fromSearch = false;
    /**
     * Last visibility hint, kept so onResume shows the host's tab bar again only when this page is
     * the visible one.
     */
    private boolean visibleToUser = false;

    private String searchKeyword = "";

    /**
     * Empty constructor for re-creation by the system; initView restores the search mode and
     * keyword from the arguments the other constructor stored.
     */
    public OilListFragment() {
    }

    /**
     * In search mode the city picker is hidden and a search bar shows the keyword. The keyword is
     * sent as stationName on every list request. Both are also kept as arguments, so a fragment
     * that the system re-creates through the empty constructor keeps them.
     */
    public OilListFragment(boolean fromSearch, String searchKeyword) {
        this.fromSearch = fromSearch;
        this.searchKeyword = searchKeyword;
        Bundle args = new Bundle();
        args.putBoolean("fromSearch", fromSearch);
        args.putString("searchKeyword", searchKeyword);
        setArguments(args);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_oil_list;
    }


    @Override
    public void initData() {
        // Built before any loading starts, since denial, fix errors and list responses all call
        // dismiss on it.
        loadingHelper = new WaitDialog.Builder(context);
        // The adapter must exist before any load, because the denial and cancel paths clear its
        // data.
        initAdapter();
        loadOilTypeList();
    }

    private void requestLocationUpdate() {
        // Only search mode shows the locating dialog; both modes start the refresh header
        // animation once permission is granted.
        if (fromSearch) {
            loadingHelper.setMessageText("定位中").show();
        }
        com.hjq.permissions.XXPermissions.with(this)
                .permission("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION").request(new PermissionCallback() {
            @Override
            public void onDenied(List<String> permissions, boolean all) {
                super.onDenied(permissions, all);
                // Denial leaves an empty page with load-more off, so no earlier stations stay on
                // screen without a location.
                showEmpty();
                refreshLayout.setEnableLoadMore(false);
                oilListAdapter.setNewData(null);
                loadingHelper.dismiss();
            }

            @Override
            public void onGranted(List<String> permissions, boolean never) {
                // The granted event is posted only when permission was missing before. Its handler
                // calls locate(true), which comes back here. By then checkLocationPermission has
                // set isLocationGranted to true, so the event is not posted a second time, and only
                // that second pass asks for the fix.
                if (!isLocationGranted) {
                    org.greenrobot.eventbus.EventBus.getDefault().post("定位权限授权完毕");
                    return;
                }
                // autoRefreshAnimationOnly shows the pull-refresh header without calling
                // onRefresh, which would otherwise start another locate.
                refreshLayout.autoRefreshAnimationOnly();
                // The manager is created once and reused for later refreshes.
                if (locationManager == null) {
                    locationManager = TencentLocationManager.getInstance(getApplicationContext());
                }
                // Asks for a single fix rather than continuous updates. The result goes to
                // onLocationChanged on the main looper, so that method can touch views directly.
                locationManager.requestSingleFreshLocation(null,
                        OilListFragment.this, Looper.getMainLooper());
            }
        });
    }

    private void loadOilNumList() {
        com.hjq.http.EasyHttp.get(OilListFragment.this).api(GlobalMethod.GET_OIL_NUM)
                .request(new com.hjq.http.listener.OnHttpListener<HttpListData<OilNum>>() {
                    @Override
                    public void onFail(Exception e) {
                    }

                    @Override
                    public void onSucceed(HttpListData<OilNum> result) {
                        if (result != null && result.getList().size() > 0) {
                            oilNumList = (result.getList());
                            OilNum oilModel = new OilNum();
                            oilModel.setName("全部");
                            oilModel.setId("");
                            oilNumList.add(0, oilModel);
                            oilNumPicker = new OilNumDialog.OilNumDialogBuilder<>(context)
                                    .setMenus(oilNumList);
                            oilNumPicker.setOnSelectListener(new OilNumDialog.MenuSelectListener() {
                                @Override
                                public void onSelected(BaseDialog dialog, int position, Object menu) {
                                    OilNum model = (OilNum) menu;
                                    oilNumId = model.getId();
                                    oilId = "全部".equals(model.getName()) ? "" : model.getName();
                                    oilNumText.setText(model.getName());
                                    page = 1;
                                    locate(false);
                                }
                            });
                        }
                    }
                });
    }


    private void loadOilTypeList() {
        com.hjq.http.EasyHttp.get(this)
                .api(new GetDictApi().setCode("oil"))
                .request(new com.hjq.http.listener.OnHttpListener<HttpListData<Dict>>() {

                    @Override
                    public void onFail(Exception e) {
                        // When the dictionary fails, the picker is never built, and the list still
                        // loads after a fresh fix with empty fuel filters.
                        locate(true);
                    }


                    @Override
                    public void onSucceed(HttpListData<Dict> data) {
                        if (null != data) {
                            List<Dict> list = data.getList();
                            if (null != list && list.size() > 0) {
                                // The first entry's name is shown as the label. Setting the
                                // listener below picks that entry at once, which loads the list.
                                oilNumText.setText(list.get(0).getName());
                                // Entries here are Dict items, so the listener casts the chosen
                                // menu to Dict. The id becomes the oilId parameter and the name
                                // becomes the oilName filter.
                                oilNumPicker = new OilNumDialog.OilNumDialogBuilder<>(context)
                                        .setMenus(list);
                                oilNumPicker.setOnSelectListener(new OilNumDialog.MenuSelectListener() {
                                    @Override
                                    public void onSelected(BaseDialog dialog, int position, Object menu) {
                                        Dict model = (Dict) menu;
                                        oilNumId = model.getId();
                                        oilId = "全部".equals(model.getName()) ? "" : model.getName();
                                        oilNumText.setText(model.getName());
                                        // Resetting to the first page makes the new filter replace
                                        // the list instead of appending to it. locate(false)
                                        // reuses the current coordinates rather than asking for a
                                        // new fix.
                                        page = 1;
                                        locate(false);
                                    }
                                });
                                return;
                            }
                        }
                        // This fallback runs only when the dictionary is null or empty. The branch
                        // above returns once its listener has loaded the list.
                        locate(true);
                    }
                });
    }

    private void initAdapter() {
        oilListAdapter = new OilStationAdapter(R.layout.item_oil_list, null);
        // The header layout is added only outside search mode, so search results start at the
        // first row.
        if (!fromSearch) {
            View headerView = View.inflate(context, R.layout.header_oil_list, null);
            oilListAdapter.addHeaderView(headerView);
        }
        recyclerView.setAdapter(oilListAdapter);
        oilListAdapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                // The tap does nothing more when requireLogin returns false.
                if (!LoginGuard.requireLogin(context)) {
                    return;
                }
                Intent intent = new Intent(context, OilInfoActivity.class);
                // The tapped station is passed as the "StoreInfo" extra, together with the current
                // fuel-name filter.
                intent.putExtra("StoreInfo", (OilItem) adapter.getItem(position));
                intent.putExtra("oilId", oilId);
                startActivity(intent);
            }
        });
    }

    @Override
    public void initView() {
        // Arguments take priority over constructor fields, so a fragment rebuilt through the empty
        // constructor still runs in the right mode. This must happen before initViews, which reads
        // fromSearch.
        if (getArguments() != null) {
            fromSearch = getArguments().getBoolean("fromSearch");
            searchKeyword = getArguments().getString("searchKeyword");
        }
        initViews();
    }

    /**
     * Writes the result to isLocationGranted on every call. The granted callback in
     * requestLocationUpdate reads that field to tell a first grant from the repeat pass. Passing
     * requires both fine and coarse location.
     */
    private boolean checkLocationPermission() {
        if (!com.hjq.permissions.XXPermissions.isGranted(context,
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")) {
            isLocationGranted = false;  // 标记未授权
            // Without permission, the page shows the permission bar and an empty list, and
            // load-more is turned off so no page request can start from scrolling.
            permissionLayout.setVisibility(View.VISIBLE);
            refreshLayout.finishLoadMore();
            showEmpty();
            refreshLayout.setEnableLoadMore(false);
            return false;
        } else {
            isLocationGranted = true;
            permissionLayout.setVisibility(View.GONE);
            return true;
        }
    }


    private void initViews() {
        locationLayout = (LinearLayout) findViewById(R.id.ll_location);
        cityText = (TextView) findViewById(R.id.tv_city);
        oilNumLayout = (LinearLayout) findViewById(R.id.ll_oil_num);
        oilNumText = (TextView) findViewById(R.id.tv_oil_num);
        stateLayout = (LinearLayout) findViewById(R.id.ll_state);
        sortIcon = (ImageView) findViewById(R.id.ivSortState);
        backIcon = (ImageView) findViewById(R.id.ivBack);
        stateText = (TextView) findViewById(R.id.tv_state);
        distanceLayout = (LinearLayout) findViewById(R.id.ll_distance);
        statusLayout = (StatusLayout) findViewById(R.id.status_layout);
        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        searchIcon = (ImageView) findViewById(R.id.ivSearch);
        searchLayout = (RelativeLayout) findViewById(R.id.rlSearch);
        searchText = (TextView) findViewById(R.id.tvSearch);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.rl_refresh);
        permissionLayout = (ShapeLinearLayout) findViewById(R.id.llPermission);
        openLocateButton = (ShapeTextView) findViewById(R.id.tvOpenLocate);
        closeLocateButton = (ImageView) findViewById(R.id.ivCloseLocate);

        // This fragment handles both pull-to-refresh and load-more.
        refreshLayout.setOnRefreshLoadMoreListener(this);

        if (fromSearch) {
            locationLayout.setVisibility(View.GONE);
            searchIcon.setVisibility(View.GONE);
            searchLayout.setVisibility(View.VISIBLE);
            // An empty keyword shows a placeholder hint, but the keyword itself, even when empty,
            // is still sent as stationName.
            searchText.setText(TextUtils.isEmpty(searchKeyword) ? "输入搜索内容" : searchKeyword);
        }

        oilNumLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != oilNumPicker) {
                    oilNumPicker.show();
                }
            }
        });

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fromSearch) {
                    finish();
                } else {
                    // Outside search mode the page lives inside HomeActivity, so back switches the
                    // host to fragment index 0 instead of closing anything.
                    getAttachActivity().switchFragment(0);
                }
            }
        });
        stateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle example: "1" becomes "" and "" becomes "1". The icon and label below are
                // chosen from the new value.
                sortType = TextUtils.isEmpty(sortType) ? "1" : "";
                sortIcon.setImageResource(TextUtils.isEmpty(sortType) ? R.mipmap.icon_sort_desc :
                        R.mipmap.icon_sort_asc);
                stateText.setText(TextUtils.isEmpty(sortType) ? "全部" : "营业中");
                page = 1;
                // A status change keeps the current coordinates, so no new fix is requested.
                locate(false);
            }
        });
        locationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ChooseCityListActivity.class);
                // onGetEvent(CityModel) accepts only city events whose select type is "oilList",
                // the same value sent here.
                intent.putExtra("showBusiness", false);
                intent.putExtra("selectType", "oilList");
                startActivity(intent);
            }
        });
        openLocateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes straight to the permission request instead of through locate, which would
                // stop at the missing permission.
                requestLocationUpdate();
            }
        });
        closeLocateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 隐藏提示条，发送关闭事件
                org.greenrobot.eventbus.EventBus.getDefault().post("关闭定位提示条");
            }
        });


        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SearchActivity.class);
                // The search icon and the search bar both open the same search screen with the
                // "oil" key type.
                intent.putExtra("keyType", "oil");
                startActivity(intent);
            }
        });

        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SearchActivity.class);
                intent.putExtra("keyType", "oil");
                startActivity(intent);
            }
        });

    }

    /**
     * The parameters are longitude first, but Geocoder takes latitude first, which is why the call
     * below swaps them. If the lookup finds no address, has no locality, or throws IOException,
     * the city label is left as it was. The lookup blocks, so it runs on the app's shared executor
     * and only the label change is posted back to the main looper.
     */
    private void reverseGeocode(double longitude, double latitude) {
        Geocoder geocoder = new Geocoder(context);
        CachedExecutor.getInstance().execute(() -> {
            List<Address> addresses;
            try {
                addresses = geocoder.getFromLocation(latitude, longitude, 1);
                if (null == addresses || addresses.size() == 0) {
                    return;
                }
                Address address = addresses.get(0);
                timber.log.Timber.d("address::::" + address.toString());
                if (!TextUtils.isEmpty(address.getLocality())) {
                    cityText.post(() -> cityText.setText(address.getLocality()));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
    }


    private void locate(boolean isRefresh) {
        // Every path into the list passes this check first, except load-more, which calls
        // loadOilList directly.
        if (!checkLocationPermission()) {
            return; // 权限不足，不执行任何定位逻辑
        }
        if (LocationUtils.isLocationEnabled(context)) {
            // isRefresh chooses a new fix (first load, pull-to-refresh, after a grant) or a reload
            // with the coordinates already known (filter, sort and city changes).
            if (isRefresh) {
                requestLocationUpdate();
            } else {
                loadOilList();
            }
        } else {
            // With location off, the load-more spinner is stopped and the dialog takes over. Its
            // callback keeps isRefresh, so the same kind of load is retried after the settings
            // screen.
            refreshLayout.finishLoadMore();
            new AlertDialogs.AlertDialogBuilder(context).setTitleText("获取位置失败")
                    .setMessageText("未开启位置服务，是否前往开启")
                    .setCancelText("取消")
                    .setConfirmText("确定")
                    .setCallback(new LocationSettingCallback(this, isRefresh)).show();
        }
    }

    /**
     * Created lazily on the first granted location request.
     */
    private TencentLocationManager locationManager;
    /**
     * Mirrors the last result of checkLocationPermission. The granted callback reads it to know
     * whether the permission is new.
     */
    private boolean isLocationGranted = false;
    private WaitDialog.Builder loadingHelper;

    /**
     * Tab-mode instance: search mode off and an empty keyword.
     */
    public static OilListFragment newInstance() {
        return new OilListFragment(false, "");
    }


    private void loadOilList() {
        // A first-page load clears the list and resets the no-more-data state, because each page
        // is appended with addData.
        if (page == 1) {
            oilListAdapter.setNewData(null);
            refreshLayout.autoRefreshAnimationOnly();
            refreshLayout.resetNoMoreData();
            refreshLayout.setEnableLoadMore(true);
        }

        // Page size is 10. Note the mapping: oilNumId goes out as oilId, and oilId goes out as
        // oilName.
        com.hjq.http.EasyHttp.get(this).api(new OilListApi().setPageNum(page).setPageSize(10).setOilId(oilNumId)
                        .setOilName(oilId).setStatus(sortType).setLatitude(latitude)
                        .setStationName(searchKeyword)
                        .setLongitude(longitude)
                ).request(new com.hjq.http.listener.OnHttpListener<HttpData<HttpListData<OilItem>>>() {
                    @Override
                    public void onFail(Exception e) {
                        loadingHelper.dismiss();
                        refreshLayout.finishRefresh(false);
                        refreshLayout.finishLoadMore(false);
                        // Undoes the increment made in onLoadMore so the next load-more asks for
                        // the same page again. Page 1 is never lowered.
                        if (page > 1) {
                            page--;
                        }
                    }

                    @Override
                    public void onSucceed(HttpData<HttpListData<OilItem>> data) {
                        loadingHelper.dismiss();
                        if (null != data && data.getResult().getList() != null) {
                            List<OilItem> list = data.getResult().getList();
                            if (null != list && list.size() > 0) {
                                oilListAdapter.addData(list);
                            }
                            // showContent runs first, and the empty view then replaces it when
                            // page 1 brought nothing.
                            showContent();
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                            if (page == 1 && (list == null || list.size() == 0)) {
                                showEmpty();
                            }
                            // Paging ends when the loaded count reaches the server total. Example
                            // with total 23: the pages bring the count to 10, 20, then 23, and the
                            // third response matches and shows no more data. With total 0 on page
                            // 1, the no-more footer is cleared and load-more is turned off
                            // instead, leaving only the empty view.
                            if (oilListAdapter.getData().size() == data.getResult().getTotal()) {
                                refreshLayout.setNoMoreData(true);
                                refreshLayout.finishLoadMoreWithNoMoreData();
                                if (oilListAdapter.getData().size() == 0) {
                                    refreshLayout.resetNoMoreData();
                                    refreshLayout.setEnableLoadMore(false);
                                }
                            }
                        }
                    }
                });
    }


    private void loadLocationByCity(final String name) {
        // Resolves a city name to coordinates on the server. On failure nothing changes and the
        // list is not reloaded.
        com.hjq.http.EasyHttp.post(this).api(new GetLocateApi().setAddress(name)).request(new com.hjq.http.listener.OnHttpListener<HttpData<Map<String, String>>>() {
            @Override
            public void onFail(Exception e) {

            }

            @Override
            public void onSucceed(HttpData<Map<String, String>> data) {
                if (data != null && data.getResult() != null) {
                    // The map keys "longitude" and "latitude" fill the request fields, and the
                    // list then reloads without a new fix.
                    longitude = data.getResult().get("longitude");
                    latitude = data.getResult().get("latitude");
                    locate(false);
                }
            }
        });
    }

    @Override
    public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        // A pull always resets to page 1 and asks for a fresh fix. The list itself reloads from
        // onLocationChanged.
        page = 1;
        locate(true);
    }

    @Override
    public void onLoadMore(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        // Load-more reuses the current filters and coordinates, with no permission check and no
        // new fix; onFail rolls the page back.
        page = page + 1;
        loadOilList();
    }

    public boolean useStatusLayout() {
        return true;
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    public boolean useRefreshLayout() {
        return true;
    }


    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onGetEvent(CityModel data) {
        if (null != data) {
            // "oilList" is the select type this fragment puts in the city picker intent; events
            // with any other value are ignored here.
            if (!"oilList".equals(data.getSelectType())) {
                return;
            }
            // Keeping the model stops later fixes from overwriting the city label through reverse
            // geocoding.
            cityModel = data;
            longitude = data.getLongitude();
            latitude = data.getLatitude();
            cityText.setText(data.getName());
            page = 1;
            // If either coordinate is blank, the city name is sent to the server for coordinates,
            // and that reply triggers the load; otherwise the list reloads at once.
            if (TextUtil.isBlankString(data.getLongitude()) || TextUtil.isBlankString(data.getLatitude())) {
                loadLocationByCity(data.getName());
            } else {
                locate(false);
            }
        }
    }

    @Override
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onGetEvent(String event) {
        // Both events hide the permission bar. Only the grant event also reloads from page 1 with
        // a fresh fix, which is the second pass through requestLocationUpdate.
        if ("关闭定位提示条".equals(event)) {
            // 隐藏提示条，但未授权
            permissionLayout.setVisibility(View.GONE);
        } else if ("定位权限授权完毕".equals(event)) {
            // 授权成功后再隐藏提示条
            permissionLayout.setVisibility(View.GONE);
            page = 1;
            locate(true);
        }
    }


    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
        // Only ERROR_OK continues. Any other error leaves the list unchanged and only ends the wait
        // dialog and the refresh.
        if (error == TencentLocation.ERROR_OK) {
            Location location = new Location(tencentLocation.getProvider());
            location.setLatitude(tencentLocation.getLatitude());
            location.setLongitude(tencentLocation.getLongitude());
            // The fix goes out as global request headers, so every later request carries it; the
            // latitude and longitude fields are left as they were.
            com.hjq.http.EasyConfig.getInstance().addHeader("latitude", "" + tencentLocation.getLatitude());
            com.hjq.http.EasyConfig.getInstance().addHeader("longitude", "" + tencentLocation.getLongitude());
            location.setAccuracy(tencentLocation.getAccuracy());
            location.setBearing(tencentLocation.getBearing());
            // Reverse geocoding runs only while no city has been picked, so a picked city name
            // keeps its label.
            if (null == cityModel) {
                reverseGeocode(tencentLocation.getLongitude(), tencentLocation.getLatitude());
            }
            // loadOilList uses the page already set by the caller, normally 1.
            loadOilList();
        } else {
            loadingHelper.dismiss();
            // finishRefresh(false) ends the header animation as failed; the list keeps what it
            // had.
            refreshLayout.finishRefresh(false);
        }
    }

    @Override
    public void onStatusUpdate(String name, int status, String desc) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // On resume, the tab bar is restored only when the last hint said this page was visible.
        if (visibleToUser) {
            getAttachActivity().setTabVisible(true).refreshTab();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stored before the check so a later onResume sees the same answer.
        visibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            getAttachActivity().setTabVisible(true).refreshTab();
        }
    }

    /**
     * Static nested class holding the fragment and the kind of load. Confirm opens the system
     * location settings, and when that screen returns, locate runs again with the same flag;
     * cancel leaves an empty page.
     */
    private static class LocationSettingCallback implements AlertDialogs.AlertCallback {

        private final OilListFragment fragment;
        private final boolean requestLocation;

        private LocationSettingCallback(OilListFragment fragment, boolean isRefresh) {
            this.fragment = fragment;
            requestLocation = isRefresh;
        }

        @Override
        public void onConfirm() {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            // The result callback ignores the result code; locate itself checks again whether
            // location is now on and shows this dialog again if it is not.
            fragment.startActivityForResult(intent, new SettingsResultCallback(this));
        }

        @Override
        public void onCancel() {
            // Cancelling clears any earlier stations and turns off load-more, the same state as a
            // permission denial.
            fragment.showEmpty();
            fragment.oilListAdapter.setNewData(null);
            fragment.refreshLayout.setEnableLoadMore(false);
        }
    }

    /**
     * Carries the settings result back to the fragment through the dialog callback that opened the
     * settings screen.
     */
    private static class SettingsResultCallback implements BaseActivity.ActivityResultCallback {

        private final LocationSettingCallback locationSettingCallback;

        private SettingsResultCallback(LocationSettingCallback locationSettingCallback) {
            this.locationSettingCallback = locationSettingCallback;
        }

        @Override
        public void onActivityResult(int resultCode, @Nullable Intent data) {
            OilListFragment fragment = locationSettingCallback.fragment;
            // Taking the flag from the dialog callback means a first load or refresh still asks
            // for a fresh fix after settings, while a filter change reloads with the known
            // coordinates.
            fragment.locate(locationSettingCallback.requestLocation);
        }
    }
}
