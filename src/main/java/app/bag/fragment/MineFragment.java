/*
 * Builds the account ("mine") tab: the user's phone from local storage, the first saved address,
 * an order-count badge, and one list that switches between the current day's orders and unclaimed
 * gift packs. Both list tabs share one RecyclerView, one SmartRefreshLayout and one pageIndex.
 * tabIndex picks which loader onRefresh and onLoadMore call and which adapter is attached. A list
 * reloads from page 1 when the tab becomes visible, on resume while visible, and after a login
 * event. Event-bus strings trigger targeted reloads, and claiming a gift posts a bind request
 * before opening the gift order screen.
 */
package app.bag.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeButton;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.shape.view.ShapeView;
import com.hy.check.R;
import com.hy.check.app.AppApplication;
import com.hy.check.http.api.CommonListApi;
import com.hy.check.http.api.OrderListApi;
import com.hy.check.http.model.AddressModel;
import com.hy.check.http.model.GlobalMethod;
import com.hy.check.http.model.HttpData;
import com.hy.check.http.model.HttpListData;
import com.hy.check.http.model.MyGiftItem;
import com.hy.check.http.model.OrderInfo;
import com.hy.check.http.model.OrderModel;
import com.hy.check.http.model.UserInfo;
import com.hy.check.ui.activity.AddressListActivity;
import com.hy.check.ui.activity.BrowserActivity;
import com.hy.check.ui.activity.CustomerServiceActivity;
import com.hy.check.ui.activity.HomeActivity;
import com.hy.check.ui.activity.MyOrderListActivity;
import com.hy.check.ui.activity.MyPointActivity;
import com.hy.check.ui.activity.ReceiveGiftOrderActivity;
import com.hy.check.ui.activity.StoreOrderInfoActivity;
import com.hy.check.widget.PriceNumText;
import com.hy.check.widget.StatusLayout;
import com.hy.check.widget.roundView.RoundImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.mmkv.MMKV;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.request.GetRequest;
import com.hjq.http.request.PostRequest;
import com.hjq.shape.builder.ShapeDrawableBuilder;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.base.BaseFragment;
import app.image.ImageLoader;
import app.action.PageStateHelper;
import app.action.PageStateView;
import app.ui.popup.QuitPopups;
import app.common.util.DateUtils;
import app.common.util.JsonUtils;
import app.common.util.NumberUtils;

import java.util.List;

/**
 *    desc   : 我的
 */
public class MineFragment extends BaseFragment<HomeActivity> implements PageStateView, OnRefreshLoadMoreListener {

    private ImageView quitIcon;
    private SmartRefreshLayout refreshLayout;
    private RoundImageView headImage;
    private TextView mobileText;
    private ShapeLinearLayout addressLayout;
    private ImageView addressIcon;
    private LinearLayout addressDataLayout;
    private TextView locateNameText;
    private TextView locateAddressText;
    private LinearLayout noAddressLayout;
    private LinearLayout allOrderLayout;
    private LinearLayout unPayOrderLayout;
    private LinearLayout processingOrderLayout;
    private ShapeTextView orderCountView;
    private LinearLayout successOrderLayout;
    private LinearLayout receiveOrderLayout;
    private ImageView serviceIcon;
    private TextView pointIdText;
    private PriceNumText pointNumText;
    private ShapeButton pointRecordButton;
    private RecyclerView msgList;
    private LinearLayout tabProcessingLayout;
    private TextView tabProcessingText;
    private ShapeView tabProcessingIndex;
    private LinearLayout tabUnReceiveLayout;
    private TextView tabUnReceiveText;
    private ShapeView tabUnReceiveIndex;
    private StatusLayout statusLayout;
    private RecyclerView orderList;
    private TextView userAgreementText;
    private TextView privacyPolicyText;
    private OrderAdapter orderAdapter;
    /**
     * Current page of whichever tab is active; both loaders read it, and page 1 means "clear the
     * adapter and start over".
     */
    private int pageIndex = 1;
    private GiftAdapter giftAdapter;
    private int tabIndex = 1;// 1：进行中 2：未领取

    /**
     * Plain factory; the fragment takes no arguments.
     */
    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void initView() {
        // Views must be bound before listeners are attached, because initClickListeners
        // dereferences every field that bindViews sets.
        bindViews();
        initClickListeners();
    }

    private void bindViews() {
        quitIcon = findViewById(R.id.iv_quit);
        refreshLayout = findViewById(R.id.rl_refresh);
        headImage = findViewById(R.id.ivHead);
        mobileText = findViewById(R.id.tvMobile);
        addressLayout = findViewById(R.id.llAddress);
        addressIcon = findViewById(R.id.iv_address);
        addressDataLayout = findViewById(R.id.llAddressData);
        locateNameText = findViewById(R.id.tvLocateName);
        locateAddressText = findViewById(R.id.tvLocateAddress);
        noAddressLayout = findViewById(R.id.llNoAddress);
        allOrderLayout = findViewById(R.id.llAllOrder);
        unPayOrderLayout = findViewById(R.id.ll_un_pay_order);
        processingOrderLayout = findViewById(R.id.ll_processing_order);
        orderCountView = findViewById(R.id.tvCount);
        successOrderLayout = findViewById(R.id.ll_success_order);
        receiveOrderLayout = findViewById(R.id.ll_receive_order);
        serviceIcon = findViewById(R.id.ivService);
        pointIdText = findViewById(R.id.tvPointId);
        pointNumText = findViewById(R.id.tvPoint);
        pointRecordButton = findViewById(R.id.btnPointRecord);
        msgList = findViewById(R.id.rvMsg);
        tabProcessingLayout = findViewById(R.id.llTabProcessing);
        tabProcessingText = findViewById(R.id.tvTabProcessing);
        tabProcessingIndex = findViewById(R.id.indexTabProcessing);
        tabUnReceiveLayout = findViewById(R.id.llTabUnReceive);
        tabUnReceiveText = findViewById(R.id.tvTabUnReceive);
        tabUnReceiveIndex = findViewById(R.id.indexTabUnReceive);
        statusLayout = findViewById(R.id.status_layout);
        orderList = findViewById(R.id.rv_list);
        userAgreementText = findViewById(R.id.tv_yonghu);
        privacyPolicyText = findViewById(R.id.tv_yinsi);
        // The empty status is shown before any request runs, so the page never sits blank while
        // the first load is pending.
        showEmpty();
        // This fragment handles both pull-to-refresh and load-more, dispatching on tabIndex.
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    public void initData() {
        // Adapters must exist before any loader runs, since both loaders call setNewData or
        // addData on them. The list itself is not loaded here; onRefresh loads it from
        // setUserVisibleHint, onResume or the login event.
        initAdapters();
        loadAddress();
        loadUserPhone();
        loadOrderCount();
    }

    private void loadUserPhone() {
        // Parses the JSON stored under the "UserInfo" key of the default MMKV instance; if parsing
        // yields null, the phone text is left unchanged.
        UserInfo userInfo = JsonUtils.fromJson(MMKV.defaultMMKV().getString("UserInfo", ""), UserInfo.class);
        if (userInfo != null) {
            String phone = "";
            // A null or empty phone becomes an empty string, so the text view is always
            // overwritten.
            if (!TextUtils.isEmpty(userInfo.getPhone())) phone = userInfo.getPhone();
            mobileText.setText(phone);
        }
    }

    private void initAdapters() {
        // Both adapters start with no data; only the order adapter is attached, which matches the
        // initial tabIndex of 1.
        orderAdapter = new OrderAdapter(R.layout.item_order_processing, null);
        giftAdapter = new GiftAdapter(R.layout.item_my_gift_bag, null);
        orderList.setAdapter(orderAdapter);
    }

    /**
     * Requests the address list and shows only its first entry. It is called again after the
     * address-changed and login events.
     */
    private void loadAddress() {
        ((GetRequest) EasyHttp.get(this)
                .api(GlobalMethod.GET_ADDRESS_LIST)
        ).request(new OnHttpListener<HttpListData<AddressModel>>() {
            @Override
            public void onSucceed(HttpListData<AddressModel> data) {
                // When the response or its list is null, neither panel is touched, so whatever was
                // shown before stays.
                if (data != null && data.getList() != null) {
                    List<AddressModel> addressModelList = data.getList();
                    if (addressModelList != null && addressModelList.size() > 0) {
                        AddressModel addressModel = addressModelList.get(0);
                        // The name line is receiver name and phone joined by one space. The
                        // address line joins province, city, area and street with no separator.
                        String name = addressModel.getReceiveName() + " " + addressModel.getReceivePhone();
                        String address = addressModel.getProvince() + addressModel.getCity()
                                + addressModel.getArea() + addressModel.getAddress();
                        locateAddressText.setText(address);
                        locateNameText.setText(name);
                        addressDataLayout.setVisibility(View.VISIBLE);
                        noAddressLayout.setVisibility(View.GONE);
                    } else {
                        addressDataLayout.setVisibility(View.GONE);
                        noAddressLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            // A failed request is shown the same way as an empty list: the no-address panel.
            @Override
            public void onFail(Exception e) {
                addressDataLayout.setVisibility(View.GONE);
                noAddressLayout.setVisibility(View.VISIBLE);
            }


        });
    }

    /**
     * Only the total matters here, so one record per page is requested with state "100".
     */
    private void loadOrderCount() {
        ((GetRequest) EasyHttp.get(this)
                .api(new OrderListApi()
                        .setPageNum(1)
                        .setPageSize(1)
                        .setState("100")
                )
        ).request(new OnHttpListener<HttpListData<OrderModel>>() {
            @Override
            public void onSucceed(HttpListData<OrderModel> data) {
                int count = data.getTotal();
                if (count > 0) {
                    orderCountView.setVisibility(View.VISIBLE);
                    // The badge is capped at two digits: a total of 150 shows "99", a total of 7
                    // shows "7", and 0 hides the badge.
                    count = count > 99 ? 99 : count;
                    orderCountView.setText(count + "");
                } else {
                    orderCountView.setVisibility(View.GONE);
                }
            }

            // On failure the badge keeps whatever it last showed.
            @Override
            public void onFail(Exception e) {
            }

        });
    }

    private void initClickListeners() {
        quitIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host activity is passed as the popup's callback, so it receives the popup's
                // result.
                new QuitPopups.QuitPopupBuilder(getContext())
                        .setCallback(getAttachActivity())
                        .show(v);
            }
        });
        serviceIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(CustomerServiceActivity.class);
            }
        });
        tabProcessingLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting tabIndex through updateTabStyle first matters, because later refresh and
                // load-more calls dispatch on it. pageIndex is reset to 1 so loadOrders clears the
                // old rows.
                if (tabIndex == 2) {// 仅在切换到该标签时刷新
                    updateTabStyle(1);
                    pageIndex = 1;
                    loadOrders();
                    orderList.setAdapter(orderAdapter);
                }
            }
        });
        tabUnReceiveLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same switch in the other direction. The gift adapter is attached right after the
                // request starts, and its rows fill in when the response arrives.
                if (tabIndex == 1) {// 仅在切换到该标签时刷新
                    updateTabStyle(2);
                    pageIndex = 1;
                    loadGiftList();
                    orderList.setAdapter(giftAdapter);
                }
            }
        });

        // Opens customer service, the same target as the header service icon.
        receiveOrderLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(CustomerServiceActivity.class);
            }
        });
        allOrderLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyOrderListActivity.class);
                // The four order entries open the same activity and differ only by this extra: 0
                // unpaid, 1 processing, 2 success, 3 all.
                intent.putExtra("indicatorIndex", 3);
                startActivity(intent);
            }
        });
        pointRecordButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, MyPointActivity.class));
            }
        });
        processingOrderLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyOrderListActivity.class);
                intent.putExtra("indicatorIndex", 1);
                startActivity(intent);
            }
        });
        unPayOrderLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyOrderListActivity.class);
                intent.putExtra("indicatorIndex", 0);
                startActivity(intent);
            }
        });
        successOrderLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyOrderListActivity.class);
                intent.putExtra("indicatorIndex", 2);
                startActivity(intent);
            }
        });
        addressLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, AddressListActivity.class));
            }
        });

        userAgreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the in-app browser on the user-agreement URL with a fixed title, started
                // from the application instance instead of the fragment context.
                BrowserActivity.start(AppApplication.getInstance(), GlobalMethod.USER_AGREEMENT, "用户协议");
            }
        });
        privacyPolicyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BrowserActivity.start(AppApplication.getInstance(), GlobalMethod.PRIVACY_POLICY, "隐私政策");
            }
        });
    }

    @Override
    public boolean isLazyLoadEnabled() {
        // Lazy loading is enabled, so this fragment relies on visibility callbacks rather than
        // immediate loading.
        return true;
    }

    @Override
    public boolean isAutoRefreshDisabled() {
        // Returns the opposite of the base class's answer, whatever that default is.
        return !super.isAutoRefreshDisabled();
    }

    /**
     * The page-state methods below all forward to PageStateHelper and pass this fragment as the
     * PageStateView. This getter supplies the status layout bound in bindViews.
     */
    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void showLoading() {
        PageStateHelper.showLoading(this);
    }

    @Override
    public void showStatusImage(int drawableId, int stringId, StatusLayout.OnRetryListener retryListener) {
        PageStateHelper.showStatusImage(this, drawableId, stringId, retryListener);
    }

    @Override
    public void hideStatusPage() {
        PageStateHelper.hideStatusPage(this);
    }

    @Override
    public void showEmpty() {
        PageStateHelper.showEmpty(this);
    }

    @Override
    public void showError(Drawable errorDrawable, CharSequence errorText, StatusLayout.OnRetryListener retryListener) {
        PageStateHelper.showError(this, errorDrawable, errorText, retryListener);
    }

    @Override
    public void onPageChanged(int position) {
        PageStateHelper.onPageChanged(this, position);
    }

    @Override
    public void hideLoading() {
        PageStateHelper.hideLoading(this);
    }

    @Override
    public void setRetryListener(StatusLayout.OnRetryListener retryListener) {
        PageStateHelper.setRetryListener(this, retryListener);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A refresh always restarts at page 1, and the loaders treat page 1 as a full reset of the
        // adapter and the footer state.
        pageIndex = 1;
        if (tabIndex == 1) {
            loadOrders();
        } else {
            loadGiftList();
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page number is advanced before the request. Each loader's onFail rolls it back, so a
        // failed load from page 2 to 3 leaves pageIndex at 2 and the next pull-up asks for page 3
        // again.
        pageIndex++;
        if (tabIndex == 1) {
            loadOrders();
        } else {
            loadGiftList();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetEvent(String event) {
        // Events arrive as plain strings on the main thread; each matched string triggers only the
        // reloads it affects.
        if ("修改地址成功".equals(event)) {
            loadAddress();
        }
        if ("领取礼包成功".equals(event)) {
            // Gift reloads run only while the gift tab is showing. Otherwise the next switch to
            // that tab reloads it anyway.
            if (tabIndex == 2) {
                pageIndex = 1;
                loadGiftList();//刷新礼包
            }
        }
        if ("登录成功".equals(event)) {
            // This reloads the list on screen from its first page.
            onRefresh(refreshLayout);
            // Login changes the account, so the badge, address and phone are all fetched again
            // besides the list.
            loadOrderCount();
            loadAddress();
            loadUserPhone();
        }
    }

    /**
     * Records the last value passed to setUserVisibleHint, so onResume refreshes only while this
     * page is the visible one.
     */
    private boolean isVisibleToUser = false;

    @Override
    public void onResume() {
        super.onResume();
        if (isVisibleToUser) {
            // Marks the host activity's tab bar visible and redraws it before reloading the list.
            getAttachActivity().setTabVisible(true).refreshTab();
            // The list on screen reloads from its first page, so no page is appended twice.
            onRefresh(refreshLayout);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The flag is stored before the refresh so that a later onResume sees the same visibility.
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            getAttachActivity().setTabVisible(true).refreshTab();
            // Each time the page becomes visible, the active tab reloads from page 1.
            onRefresh(refreshLayout);
        }
    }

    private void loadOrders() {
        // The first page clears old rows, plays the refresh animation without triggering another
        // onRefresh, clears any earlier "no more data" state and turns load-more back on.
        if (pageIndex == 1) {
            orderAdapter.setNewData(null);
            refreshLayout.autoRefreshAnimationOnly();
            refreshLayout.resetNoMoreData();
            refreshLayout.setEnableLoadMore(true);
        }
        ((GetRequest) EasyHttp.get(this)
                .api(new OrderListApi()
                        .setPageNum(pageIndex)
                        .setPageSize(10)
                        .setStartTime(DateUtils.format(DateUtils.DATE_FORMAT) + " 00:00:00")
                        .setEndTime(DateUtils.format(DateUtils.DATE_FORMAT) + " 23:59:59")
                        .setType("33"))
        ).request(new OnHttpListener<HttpListData<OrderModel>>() {
            @Override
            public void onSucceed(HttpListData<OrderModel> data) {
                List<OrderModel> orderInfoList = data.getList();
                if (orderInfoList != null) {
                    // Rows are appended, so after a page-1 reset the adapter holds pages 1 through
                    // pageIndex in order.
                    orderAdapter.addData(orderInfoList);
                }
                hideLoading();
                // Both finish calls run whichever gesture started the request, so the spinner
                // stops in either case.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // The empty status appears only when the first page comes back empty. A short
                // later page does not hide earlier rows.
                if (pageIndex == 1 && (orderInfoList == null || orderInfoList.size() == 0)) {
                    showEmpty();
                }
                // Paging ends when the rows held equal the server total. With a total of 23, pages
                // give sizes 10, 20 and 23, and the third matches and shows the no-more footer.
                // With a total of 0 the footer is reset and load-more turned off, so an empty list
                // shows no end marker.
                if (orderAdapter.getData().size() == data.getTotal()) {
                    refreshLayout.setNoMoreData(true);
                    refreshLayout.finishLoadMoreWithNoMoreData();
                    if (orderAdapter.getData().size() == 0) {
                        refreshLayout.resetNoMoreData();
                        refreshLayout.setEnableLoadMore(false);
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                // Passing false ends both indicators as failed. The page number is rolled back
                // except on page 1, which has nothing to undo.
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadMore(false);
                if (pageIndex > 1) pageIndex--;
            }
        });
    }

    private void loadGiftList() {
        // Same page-1 reset as loadOrders, applied to the gift adapter.
        if (pageIndex == 1) {
            giftAdapter.setNewData(null);
            refreshLayout.autoRefreshAnimationOnly();
            refreshLayout.resetNoMoreData();
            refreshLayout.setEnableLoadMore(true);
        }
        ((GetRequest) EasyHttp.get(this)
                .api(new CommonListApi()
                        .setPageNum(pageIndex)
                        .setPageSize(10)
                        .setState("0")
                        .setMethod(GlobalMethod.MY_GIFT_LIST))
        ).request(new OnHttpListener<HttpListData<MyGiftItem>>() {
            @Override
            public void onSucceed(HttpListData<MyGiftItem> data) {
                List<MyGiftItem> giftItemList = data.getList();
                if (giftItemList != null) {
                    giftAdapter.addData(giftItemList);
                }
                hideLoading();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (pageIndex == 1 && (giftItemList == null || giftItemList.size() == 0)) {
                    showEmpty();
                }
                // End-of-list detection and the zero-total case work exactly as in loadOrders,
                // counted on the gift adapter.
                if (giftAdapter.getData().size() == data.getTotal()) {
                    refreshLayout.setNoMoreData(true);
                    refreshLayout.finishLoadMoreWithNoMoreData();
                    if (giftAdapter.getData().size() == 0) {
                        refreshLayout.resetNoMoreData();
                        refreshLayout.setEnableLoadMore(false);
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadMore(false);
                // Rolls back the page advanced by onLoadMore, so a failed pull-up can be retried
                // on the same page.
                if (pageIndex > 1) pageIndex--;
            }

        });
    }

    private void updateTabStyle(int index) {
        // tabIndex is set here, so every caller changes both the styling and which loader later
        // refresh and load-more calls use.
        this.tabIndex = index;

        // Dimensions are read as whole pixels and applied with COMPLEX_UNIT_PX, so the size is not
        // scaled a second time. The selected tab gets the larger size.
        float font_smally = getResources().getDimensionPixelSize(R.dimen.sp_15);
        float font_biggy = getResources().getDimensionPixelSize(R.dimen.sp_16);

        int color_dark = getResources().getColor(R.color.title_color);
        int color_gray = Color.parseColor("#858585");

        tabProcessingText.setTextSize(TypedValue.COMPLEX_UNIT_PX, index == 1 ? font_biggy : font_smally);
        tabUnReceiveText.setTextSize(TypedValue.COMPLEX_UNIT_PX, index == 2 ? font_biggy : font_smally);
        tabProcessingText.setTextColor(index == 1 ? color_dark : color_gray);
        tabUnReceiveText.setTextColor(index == 2 ? color_dark : color_gray);

        // The unselected indicator uses INVISIBLE, not GONE, so it keeps its space and the tab
        // labels do not shift. Any index other than 1 or 2 would leave both tabs unselected.
        tabProcessingIndex.setVisibility(index == 1 ? View.VISIBLE : View.INVISIBLE);
        tabUnReceiveIndex.setVisibility(index == 2 ? View.VISIBLE : View.INVISIBLE);

    }

    private void openGiftOrderActivity(MyGiftItem giftItem) {
        Intent intent = new Intent(context, ReceiveGiftOrderActivity.class);
        // The whole gift item travels as the "info" extra; the order screen gets no id to look it
        // up.
        intent.putExtra("info", giftItem);
        startActivity(intent);
    }

    /**
     * Static, so it holds no fragment reference; it starts activities through the adapter's
     * mContext.
     */
    public static class OrderAdapter extends BaseQuickAdapter<OrderModel, BaseViewHolder> {
        public OrderAdapter(int layoutResId, @Nullable List<OrderModel> data) {
            super(layoutResId, data);
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, OrderModel order) {
            helper.setText(
                    R.id.tvOrderState,
                    order.getOrderStateDesc()
            );
            TextView itemListView = helper.getView(R.id.tvGoodsName);
            // Rows are recycled, and the loop below appends to this text, so it is cleared first
            // to keep an earlier row's item names out.
            itemListView.setText("");
            if (order.getDetail() != null) {
                helper.setText(
                        R.id.tvStoreName,
                        order.getDetail().getStoreName()
                );
                helper.setText(
                        R.id.tvOrderTime,
                        "下单时间：" + order.getCreatedTime()
                );
                // The label depends only on payAmount: above zero gives the first label, zero or
                // less gives the coupon label.
                helper.setText(
                        R.id.tvPayWay,
                        "支付方式：" + (order.getPayAmount() > 0 ? "微信支付" : "优惠券抵扣")
                );
                helper.setText(
                        R.id.tvAmount,
                        "￥" + NumberUtils.formatPrice(order.getPayAmount() / 100.0)
                );
                ImageLoader.load(mContext, order.getDetail().getUpstreamBrandImg(), (ImageView) helper.getView(R.id.ivLogo));
                if (order.getDetail().getItemList() != null) {
                    for (OrderInfo.Detail.ItemListBean bean : order.getDetail().getItemList()) {
                        // Each item is appended as name, "(x", quantity, ")" and a list separator.
                        // Items A with quantity 2 and B with quantity 1 give "A(x2)、B(x1)、" before
                        // the trim below.
                        itemListView.setText(itemListView.getText().toString() + bean.getFoodName() + "(x" + bean.getQuantity() + ")、");
                    }
                    // 去掉末尾的分隔符
                    if (itemListView.length() > 0) {
                        // Drops the last character, the trailing separator, leaving "A(x2)、B(x1)".
                        // The length check keeps an empty item list from calling substring with
                        // -1.
                        itemListView.setText(itemListView.getText().toString().substring(0, itemListView.getText().toString().length() - 1));
                    }
                }
            }
            // Listeners are set again on every bind, so a recycled row always acts on the order it
            // currently shows.
            helper.getView(R.id.tvCustomerService).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, CustomerServiceActivity.class));
                }
            });
            helper.getView(R.id.tvInfo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, StoreOrderInfoActivity.class);
                    // The detail screen gets only the order id.
                    intent.putExtra("orderId", order.getId());
                    mContext.startActivity(intent);
                }
            });
        }
    }

    /**
     * An inner (non-static) class, because it needs the fragment's getResources and receiveGift.
     */
    public class GiftAdapter extends BaseQuickAdapter<MyGiftItem, BaseViewHolder> {
        public GiftAdapter(int layoutResId, @Nullable List<MyGiftItem> data) {
            super(layoutResId, data);
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, MyGiftItem item) {
            // Shows the first merchandise image, or a fixed placeholder when the array is null or
            // empty.
            if (item.getMerchImages() != null && item.getMerchImages().length > 0) {
                ImageLoader.load(mContext, item.getMerchImages()[0], (ImageView) helper.getView(R.id.ivLogo));
            } else {
                helper.setImageResource(R.id.ivLogo, R.mipmap.error_img_big);
            }
            helper.setText(R.id.tvName, item.getGiftName());
            helper.setText(R.id.tvDesc, item.getGiftDescription());
            ShapeTextView receiveView = helper.getView(R.id.tv_receive_order);
            ShapeDrawableBuilder builder = receiveView.getShapeDrawableBuilder();
            // States 0 and 1 get the filled red-gradient "receive gift" button; any other state
            // gets the white outlined "receive order" button. Each branch sets the stroke width
            // explicitly, because the builder belongs to a recycled view and keeps earlier
            // settings.
            if (item.getState() == 0 || item.getState() == 1) {
                if (item.getState() == 0) {
                    helper.getView(R.id.tvExpireTime).setVisibility(View.VISIBLE);
                    // Only state 0 shows a countdown: the day count from DateUtils.daysBetween
                    // between now and the item's expiry time.
                    helper.setText(R.id.tvExpireTime, "请在" + DateUtils.daysBetween(DateUtils.now(), item.getExpireTime()) + "天内领取");
                } else {
                    helper.getView(R.id.tvExpireTime).setVisibility(View.INVISIBLE);
                }
                receiveView.setText("领取礼包");
                receiveView.setTextColor(Color.WHITE);
                builder.setGradientColors(Color.parseColor("#FF5D5D"), Color.parseColor("#FF4848"));
                builder.setStrokeWidth(0);
            } else {
                receiveView.setText("领取订单");
                helper.getView(R.id.tvExpireTime).setVisibility(View.INVISIBLE);
                builder.setStrokeWidth(
                        (int) getResources().getDimension(R.dimen.dp_0_5)
                );
                builder.setStrokeColor(Color.parseColor("#E8E8E8"));
                receiveView.setTextColor(getResources().getColor(R.color.title_color));
                builder.setSolidColor(Color.WHITE);
            }
            // Builder changes reach the view only when intoBackground is called, so this runs
            // after either branch.
            builder.intoBackground();
            helper.getView(R.id.tv_receive_order).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every state routes to receiveGift; the button style does not change what a
                    // tap does.
                    receiveGift(item);
                }
            });
        }
    }

    private void receiveGift(MyGiftItem giftItem) {
        // A null receive state counts as not yet received, so those items go through the bind
        // request first.
        if (giftItem.getReceiveState() != null && giftItem.getReceiveState()) {
            openGiftOrderActivity(giftItem);
        } else {
            ((PostRequest) EasyHttp.post(this)
                    .api(GlobalMethod.MY_GIFT_RECEIVE_BIND + giftItem.getid())).request(new OnHttpListener<HttpData<String>>() {
                @Override
                public void onSucceed(HttpData<String> data) {
                    openGiftOrderActivity(giftItem);
                }

                @Override
                public void onFail(Exception e) {
                    showToast(e.getMessage());
                }

            });
        }
    }

}
