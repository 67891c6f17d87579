/*
 * Shows two paged coupon lists in one screen: usable coupons as a flat list, and not-yet-active
 * coupons as groups that expand to show their tickets. Two tabs choose which RecyclerView is
 * visible, and the shared fields currentTab and page decide what the tab clicks, pull gestures,
 * bus events and resume trigger. Every page-1 load first empties its adapter. Every successful
 * response appends its page and compares the adapter's item count with the server total to switch
 * the footer to its end state. initData uses the views that bindViews assigns, so initView must
 * run first.
 */
package app.bag.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.hy.check.R;
import com.hy.check.http.api.CommonListApi;
import com.hy.check.http.model.CheapCoupon;
import com.hy.check.http.model.CommonBotMenu;
import com.hy.check.http.model.CommonListModel;
import com.hy.check.http.model.GlobalMethod;
import com.hy.check.http.model.HttpData;
import com.hy.check.http.model.UnActiveCoupon;
import com.hy.check.ui.activity.HomeActivity;
import com.hy.check.ui.fragment.OilListActivity;
import com.hy.check.widget.PriceNumText;
import com.hy.check.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.action.PageStateView;
import app.aop.SingleClick;
import app.base.BaseFragment;
import app.image.ImageLoader;
import app.ui.dialog.ExchangeEquityDialogs;
import app.common.util.DateUtils;
import app.common.util.NumberUtils;

import java.util.List;

/**
 * Serves as its own refresh/load-more listener and provides the StatusLayout that PageStateView's
 * showComplete and showEmpty act on.
 */
public class CheapCouponFragment extends BaseFragment<HomeActivity> implements PageStateView, com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener {

    /**
     * Index in the not-yet-active list of the group opened most recently by a tap. Collapsing that
     * group leaves the index in place; only a page-1 load resets it.
     */
    private int selectedPosition = -1;
    /**
     * One-based page number sent to the list API. Load-more increments it before requesting; a
     * failed load-more decrements it again.
     */
    private int page = 1;
    /**
     * 1 means the usable tab and any other value the not-yet-active tab. Refresh, load-more and
     * bus events read it to pick which request to send.
     */
    private int currentTab = 1;

    private CheapCouponAdapter cheapAdapter;
    private UnActiveCouponAdapter unActiveAdapter;

    /**
     * Created lazily on the first exchange tap and then shared by every row. Bus events dismiss it
     * when it is showing.
     */
    private ExchangeEquityDialogs.ExchangeEquityDialog<CommonBotMenu> menuDialog;

    /**
     * Callback for the switchTab button. The fragment does nothing else on that tap.
     */
    public interface TabSwitchListener {
        void onTabSwitch();
    }

    private TabSwitchListener tabListener;
    private ShapeTextView workedTab;
    private ShapeTextView unActiveTab;
    private ShapeLinearLayout hintLayout;
    private SmartRefreshLayout refreshLayout;
    private StatusLayout statusLayout;
    private RecyclerView usableList;
    private RecyclerView unActiveList;
    private LinearLayout noDataLayout;
    private ShapeTextView switchTab;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_cheap_coupon;
    }

    @Override
    public void initData() {
        // Both adapters start with no data, and rows arrive only through addData in the request
        // callbacks.
        cheapAdapter = new CheapCouponAdapter(R.layout.item_cheap_coupon, null);
        unActiveAdapter = new UnActiveCouponAdapter(R.layout.item_un_active_coupon_fragment, null);
        usableList.setAdapter(cheapAdapter);
        unActiveList.setAdapter(unActiveAdapter);

        // Accordion behaviour: at most one group is open. selectedPosition holds the last opened
        // index, and -1 means none is open (each first-page load resets it with the list).
        unActiveAdapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                // 收起之前展开的项，切换当前项的展开状态
                if (selectedPosition != -1 && selectedPosition != position) {
                    unActiveAdapter.getItem(selectedPosition).setOpen(false);
                    unActiveAdapter.notifyItemChanged(selectedPosition);
                }
                UnActiveCoupon coupon = unActiveAdapter.getItem(position);
                coupon.setOpen(!coupon.isOpen());
                // selectedPosition is updated only when the group opens. Closing it keeps the old
                // index, and the next tap elsewhere closes it a second time with no effect.
                if (coupon.isOpen()) {
                    selectedPosition = position;
                }
                unActiveAdapter.notifyItemChanged(position);
            }
        });
    }

    /**
     * May stay null, because the switchTab click checks for null before calling.
     */
    public void setTabListener(TabSwitchListener listener) {
        this.tabListener = listener;
    }

    @Override
    public void initView() {
        // bindViews must come first, since setupListeners calls methods on the views it assigns.
        bindViews();
        setupListeners();
    }

    private void bindViews() {
        workedTab = (ShapeTextView) findViewById(R.id.tv_worked);
        unActiveTab = (ShapeTextView) findViewById(R.id.tv_un_active);
        hintLayout = (ShapeLinearLayout) findViewById(R.id.ll_hint);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.rl_refresh);
        statusLayout = (StatusLayout) findViewById(R.id.status_layout);
        usableList = (RecyclerView) findViewById(R.id.rv_list1);
        unActiveList = (RecyclerView) findViewById(R.id.rv_list2);
        noDataLayout = (LinearLayout) findViewById(R.id.llNoData);
        switchTab = (ShapeTextView) findViewById(R.id.switchTab);
        // Routes pull-down to onRefresh and pull-up to onLoadMore.
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    private void setupListeners() {
        // Each tab click shows its own list, restyles the tabs, resets page to 1 and reloads that
        // tab from empty.
        workedTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                usableList.setVisibility(View.VISIBLE);
                unActiveList.setVisibility(View.GONE);
                updateTabStyle(1);
                page = 1;
                requestUsable();
            }
        });
        unActiveTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                usableList.setVisibility(View.GONE);
                unActiveList.setVisibility(View.VISIBLE);
                updateTabStyle(2);
                page = 1;
                getUnUsableList();
            }
        });
        switchTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabListener != null) {
                    tabListener.onTabSwitch();
                }
            }
        });
    }

    /**
     * index 1 selects the usable tab and 2 the not-yet-active tab; any other value draws both in
     * the unselected style. Load-more is re-enabled here because an empty or failed first page
     * turns it off. The hint row shows only when index is not 1.
     */
    private void updateTabStyle(int index) {
        hintLayout.setVisibility(index == 1 ? View.GONE : View.VISIBLE);
        refreshLayout.setEnableLoadMore(true);
        currentTab = index;

        com.hjq.shape.builder.ShapeDrawableBuilder worked = workedTab.getShapeDrawableBuilder();
        com.hjq.shape.builder.ShapeDrawableBuilder unActive = unActiveTab.getShapeDrawableBuilder();
        worked.setSolidColor(index == 1 ? Color.parseColor("#08FF3F3F") : Color.parseColor("#F6F6F6"));
        unActive.setSolidColor(index == 2 ? Color.parseColor("#08FF3F3F") : Color.parseColor("#F6F6F6"));
        worked.setStrokeColor(index == 1 ? Color.parseColor("#FF4848") : Color.parseColor("#E8E8E8"));
        unActive.setStrokeColor(index == 2 ? Color.parseColor("#FF4848") : Color.parseColor("#E8E8E8"));
        // Applies the changed solid and stroke colours to each tab's background.
        worked.intoBackground();
        unActive.intoBackground();

        workedTab.setTextColor(index == 1 ? Color.parseColor("#FF4848") : Color.parseColor("#858585"));
        unActiveTab.setTextColor(index == 2 ? Color.parseColor("#FF4848") : Color.parseColor("#858585"));
    }

    public static CheapCouponFragment newInstance() {
        return new CheapCouponFragment();
    }

    @SingleClick
    private void getUnUsableList() {
        // Resets the list before page 1: the open index is dropped because positions refer to the
        // old rows, the adapter is emptied, and the footer's end-of-list state is cleared.
        if (page == 1) {
            selectedPosition = -1;
            unActiveAdapter.setNewData(null);
            refreshLayout.autoRefreshAnimationOnly();
            refreshLayout.resetNoMoreData();
            refreshLayout.setEnableLoadMore(true);
        }

        // Asks for 10 items per page. The result goes to CouponListCallback, which reads page and
        // the adapter from this fragment.
        com.hjq.http.EasyHttp
                .get(this)
                .api(new CommonListApi()
                        .setPageNum(page)
                        .setPageSize(10)
                        .setMethod(GlobalMethod.UNUSABLE_COUPON_LIST))
                .request(new CouponListCallback(this));
    }

    private void requestUsable() {
        if (page == 1) {
            // Clears any empty state that an earlier first-page failure left through showEmpty.
            showComplete();
            cheapAdapter.setNewData(null);
            refreshLayout.autoRefreshAnimationOnly();
            refreshLayout.resetNoMoreData();
            refreshLayout.setEnableLoadMore(true);
        }
        com.hjq.http.EasyHttp
                .get(this)
                .api(new CommonListApi()
                        .setPageNum(page)
                        .setPageSize(10)
                        .setMethod(GlobalMethod.USABLE_COUPON_LIST))
                .request(new com.hjq.http.listener.OnHttpListener<HttpData<CommonListModel<CheapCoupon>>>() {
                    @Override
                    public void onSucceed(HttpData<CommonListModel<CheapCoupon>> data) {
                        // On a null body or result it returns before finishRefresh and
                        // finishLoadMore, so the pull indicators keep running.
                        if (data == null || data.getResult() == null) {
                            return;
                        }
                        List<CheapCoupon> list = data.getResult().getList();
                        if (list != null) {
                            cheapAdapter.addData(list);
                        }
                        showComplete();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        // The no-data view appears only when page 1 returns nothing; any later
                        // page hides it.
                        if (page == 1 && (list == null || list.size() == 0)) {
                            noDataLayout.setVisibility(View.VISIBLE);
                        } else {
                            noDataLayout.setVisibility(View.GONE);
                        }
                        // The end-of-list branch needs an exact match between the getData() count and
                        // the server total. With page size 10 and a total of 23, it is reached on
                        // the third page (10 + 10 + 3).
                        if (cheapAdapter.getData().size() == data.getResult().getTotal()) {
                            refreshLayout.setNoMoreData(true);
                            refreshLayout.finishLoadMoreWithNoMoreData();
                            // A total of 0 with no rows also counts as a match. In that case the
                            // end state is cleared again and load-more is turned off, so an empty
                            // list shows no footer.
                            if (cheapAdapter.getData().size() == 0) {
                                refreshLayout.resetNoMoreData();
                                refreshLayout.setEnableLoadMore(false);
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Only a failure on the first page changes the view. A failed load-more
                        // steps the page back, so the next one asks for the same page.
                        if (page == 1) {
                            refreshLayout.finishRefresh(false);
                            refreshLayout.finishLoadMore();
                            showComplete();
                            showEmpty();
                            refreshLayout.setEnableLoadMore(false);
                        } else {
                            page--;
                            refreshLayout.finishLoadMore(false);
                        }
                    }
                });
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        page = 1;
        if (currentTab == 1) {
            requestUsable();
        } else {
            getUnUsableList();
        }
    }

    @Override
    public void onLoadMore(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        page++;
        if (currentTab == 1) {
            requestUsable();
        } else {
            getUnUsableList();
        }
    }

    @Override
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onGetEvent(String event) {
        if ("兑换成功".equals(event)) {
            if (menuDialog != null && menuDialog.isShowing()) {
                menuDialog.dismiss();
            }
            page = 1;
            if (currentTab == 1) {
                requestUsable();
            } else {
                getUnUsableList();
            }
        } else if ("支付成功".equals(event)) {
            if (menuDialog != null && menuDialog.isShowing()) {
                menuDialog.dismiss();
            }
        } else if ("登录成功".equals(event)) {
            page = 1;
            if (currentTab == 1) {
                requestUsable();
            } else {
                getUnUsableList();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        // Each resume switches back to the usable tab and reloads page 1, so a user who left the
        // not-yet-active tab returns to the usable list.
        super.onResume();
        updateTabStyle(1);
        usableList.setVisibility(View.VISIBLE);
        unActiveList.setVisibility(View.GONE);
        page = 1;
        requestUsable();
    }

    /**
     * Runs the same reset as onResume, for callers outside the lifecycle.
     */
    public void reload() {
        updateTabStyle(1);
        usableList.setVisibility(View.VISIBLE);
        unActiveList.setVisibility(View.GONE);
        page = 1;
        requestUsable();
    }

    /**
     * 已生效券列表适配器
     */
    public class CheapCouponAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<CheapCoupon, com.chad.library.adapter.base.BaseViewHolder> {

        public CheapCouponAdapter(int layoutResId, @Nullable List<CheapCoupon> data) {
            super(layoutResId, data);
        }

        /**
         * 展示数据
         */
        @Override
        public void convert(@NonNull com.chad.library.adapter.base.BaseViewHolder holder, CheapCoupon cheapCoupon) {
            // Both time strings are cut to their first ten characters, so each must be at least
            // that long.
            PriceNumText tvPrice = (PriceNumText) (holder.getView(R.id.tvPrice));
            ImageLoader.load(mContext, cheapCoupon.getImg(), (ImageView) holder.getView(R.id.ivLogo));
            holder.setText(R.id.tvName, cheapCoupon.getName());
            holder.setText(R.id.tvTime, cheapCoupon.getEffectiveTime().substring(0, 10));
            holder.setText(R.id.tvExpireTime, cheapCoupon.getExpiresTime().substring(0, 10));

            try {
                // Passes the amount, 100.00 and a scale of 2 to NumberUtils.divide. If that throws
                // IllegalAccessException, the trace is printed and a recycled row keeps the price
                // it showed before.
                tvPrice.setPrice(""+ NumberUtils.divide(cheapCoupon.getDiscountAmount(), 100.00, 2));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            // Visibility is set on both branches because holders are recycled. A null or empty
            // introduction hides the view.
            if(!TextUtils.isEmpty(cheapCoupon.getIntroduce())) {
                holder.getView(R.id.tvIntroduce).setVisibility(View.VISIBLE);
                holder.setText(R.id.tvIntroduce, cheapCoupon.getIntroduce());
            }else {
                holder.getView(R.id.tvIntroduce).setVisibility(View.GONE);
            }

            // 判断是否支持加油
            if (cheapCoupon.isAllowOil()) {
                holder.getView(R.id.tvOil).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.tvOil).setVisibility(View.GONE);
            }

            // 判断是否支持兑换
            if (cheapCoupon.isHasMerchandise()) {
                holder.getView(R.id.tvChange).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.tvChange).setVisibility(View.GONE);
            }
            // Listeners are bound again on every bind so that each click uses the coupon of the
            // row currently shown.
            holder.getView(R.id.tvOil).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, OilListActivity.class));
                }
            });
            holder.getView(R.id.tvChange).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap sends the tapped coupon's id, as a string, to the shared dialog as
                    // its store code and then shows it.
                    if (menuDialog == null) {
                        menuDialog = new ExchangeEquityDialogs.ExchangeEquityDialog<>(mContext);
                    }
                    menuDialog.setStoreCode(""+cheapCoupon.getId())
                            .show();
                }
            });
        }
    }

    /**
     * 待生效券列表适配器
     */
    public class UnActiveCouponAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<UnActiveCoupon, com.chad.library.adapter.base.BaseViewHolder> {

        public UnActiveCouponAdapter(int layoutResId, @Nullable List<UnActiveCoupon> data) {
            super(layoutResId, data);
        }

        @Override
        public void convert(@NonNull com.chad.library.adapter.base.BaseViewHolder holder, UnActiveCoupon coupon) {
            //获取优惠券列表布局
            RecyclerView rv_list = (RecyclerView) (holder.getView(R.id.rv_list));
            // A new inner adapter is made on every bind. getTickets() must not be null, since its
            // size is read on the next line.
            rv_list.setAdapter(new TicketAdapter(R.layout.item_inner_un_active, coupon.getTickets()));

            // With 3 tickets the label becomes the effective time followed by "（3张）".
            holder.setText(R.id.tvTime, coupon.getEffectiveTime() + "（" + coupon.getTickets().size() + "张）");
            // The arrow icon and the inner list's visibility both follow isOpen, which the item
            // click toggles.
            holder.setImageResource(R.id.iv_more, coupon.isOpen() ? R.mipmap.icon_arrow_down_gray : R.mipmap.icon_right_arrow_gray2);
            rv_list.setVisibility(coupon.isOpen() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 待生效券列表内的优惠券适配器
     */
    public class TicketAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<UnActiveCoupon.TicketsBean, com.chad.library.adapter.base.BaseViewHolder> {

        public TicketAdapter(int layoutResId, @Nullable List<UnActiveCoupon.TicketsBean> data) {
            super(layoutResId, data);
        }

        @Override
        public void convert(@NonNull com.chad.library.adapter.base.BaseViewHolder holder, UnActiveCoupon.TicketsBean ticketsBean) {
            String time = DateUtils.formatDate(ticketsBean.getEffectiveTime(), DateUtils.TIME_PATTERN);
            // The formatted time must be at least 11 characters long. Characters 5 to 10 are kept
            // and "激活" is appended.
            time = time.substring(5, 11) + "激活";
            // 加载logo
            ImageLoader.load(mContext, ticketsBean.getImg(), (ImageView) holder.getView(R.id.ivLogo));
            holder.setText(R.id.tvName, ticketsBean.getName());
            holder.setText(R.id.tvTime, "" + time);
            holder.setText(R.id.tvDesc, ticketsBean.getIntroduce());
        }
    }

    /**
     * Static class, so it reaches the fragment only through fg. Being nested, it can read the
     * fragment's private page, adapter and layout fields directly.
     */
    public static class CouponListCallback implements com.hjq.http.listener.OnHttpListener<HttpData<CommonListModel<UnActiveCoupon>>> {
        final CheapCouponFragment fg;

        public CouponListCallback(CheapCouponFragment fragment) {
            fg = fragment;
        }

        @Override
        public void onSucceed(HttpData<CommonListModel<UnActiveCoupon>> data) {
            // data and data.getResult() must both be non-null here.
            List<UnActiveCoupon> list = data.getResult().getList();
            if (list != null) {
                fg.unActiveAdapter.addData(list);
            }
            fg.showComplete();
            fg.refreshLayout.finishRefresh();
            fg.refreshLayout.finishLoadMore();

            if (fg.page == 1 && (list == null||list.size()==0)) {
                fg.noDataLayout.setVisibility(View.VISIBLE);
            } else {
                fg.noDataLayout.setVisibility(View.GONE);
            }

            // Same end-of-list rule as the usable tab: the getData() count must exactly equal the
            // reported total.
            if (fg.unActiveAdapter.getData().size() == data.getResult().getTotal()) {
                fg.refreshLayout.setNoMoreData(true);
                fg.refreshLayout.finishLoadMoreWithNoMoreData();
                if (fg.unActiveAdapter.getData().size() == 0) {
                    fg.refreshLayout.resetNoMoreData();
                    fg.refreshLayout.setEnableLoadMore(false);
                }
            }
        }

        @Override
        public void onFail(Exception e) {
            // Same failure handling as the usable tab: a first-page failure shows the empty state
            // and turns off load-more, and a later failure steps page back.
            if (fg.page == 1) {
                fg.refreshLayout.finishRefresh(false);
                fg.refreshLayout.finishLoadMore();
                fg.showComplete();
                fg.showEmpty();
                fg.refreshLayout.setEnableLoadMore(false);
            } else {
                fg.page--;
                fg.refreshLayout.finishLoadMore(false);
            }
        }
    }
}
