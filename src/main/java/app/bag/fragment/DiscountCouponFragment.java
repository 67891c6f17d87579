/*
 * Shows the user's coupons in a paged list with two list tabs, usable and used, plus a locked tab
 * that only opens a dialog. Tab clicks, pull-to-refresh, load-more, resume and some bus events set
 * couponType and pageIndex and then call loadCoupons. On page 1, loadCoupons clears the list; it
 * then asks CardBagApi for ten records and appends the answer. The inner adapter reads couponType
 * at bind time to choose which date and buttons each row shows, and opens exchange, shop-check,
 * live-equity and use-record dialogs for that row's card. The host can listen to the switch button
 * through TabSwitchListener and can call resetAndReload.
 */
package app.bag.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.shape.view.ShapeTextView;
import com.hy.check.R;
import com.hy.check.http.api.CardBagApi;
import com.hy.check.http.model.CommonRecordListModel;
import com.hy.check.http.model.CouponModel;
import com.hy.check.http.model.EquityGoods;
import com.hy.check.http.model.HttpData;
import com.hy.check.ui.activity.HomeActivity;
import com.hy.check.ui.fragment.OilListActivity;
import com.hy.check.widget.PriceNumText;
import com.hy.check.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.base.BaseFragment;
import app.action.PageStateView;
import app.image.ImageLoader;
import app.ui.dialog.EquityDialogs;
import app.ui.dialog.ExchangeEquityDialogs;
import app.ui.dialog.LiveEquityDialog;
import app.ui.dialog.ShopCheckDialogs;
import app.ui.dialog.UseRecordDialog;
import base.BaseDialog;

import java.util.ArrayList;
import java.util.List;

public class DiscountCouponFragment extends BaseFragment<HomeActivity> implements PageStateView, OnRefreshLoadMoreListener {

    /**
     * Set by the host through setTabSwitchListener and may stay null, so the switch button checks
     * it before calling.
     */
    private TabSwitchListener tabSwitchListener;
    private StatusLayout statusLayout;
    private ShapeTextView tvUseful, tvUsed,tvLocked;
    private SmartRefreshLayout refreshLayout;
    private DiscountCouponAdapter couponAdapter;
    private RecyclerView recyclerView;
    private LinearLayout noDataLayout;

    private ShapeTextView switchTabView;

    private int couponType = 1;//1,可用 4.已使用
    /**
     * One-based page of the list. Load-more raises it before loading, and a failed later page
     * lowers it again.
     */
    private int pageIndex = 1;
    /** Counts the loads sent; only the newest one's answer reaches the list. */
    private int loadCount = 0;
    /**
     * These dialogs are built on the first click and then shared by every row; each click sets
     * that row's values before show.
     */
    private LiveEquityDialog.Builder<EquityGoods> exchangeDialog;
    private ShopCheckDialogs.ShopCheckDialog shopCheckDialog;
    private ExchangeEquityDialogs.ExchangeEquityDialog<EquityGoods> changeEquityDialog;
    /**
     * The order matches the highlightTab indexes: 0 usable, 1 used, 2 locked.
     */
    private List<ShapeTextView> tabViews;

    private void initViews(){
        tvUseful = findViewById(R.id.tv_useful);
        tvUsed = findViewById(R.id.tv_used);
        tvLocked=findViewById(R.id.tv_locked);

        refreshLayout = findViewById(R.id.rl_refresh);
        statusLayout = findViewById(R.id.status_layout);
        recyclerView = findViewById(R.id.rv_list);
        noDataLayout = findViewById(R.id.llNoData);
        switchTabView = findViewById(R.id.switchTab);

        // This fragment handles both pull-to-refresh and load-more, through onRefresh and
        // onLoadMore.
        refreshLayout.setOnRefreshLoadMoreListener(this);

        tabViews = new ArrayList<>();
        tabViews.add(tvUseful);
        tabViews.add(tvUsed);
        tabViews.add(tvLocked);

        tvUseful.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching tabs restarts paging at page 1, so loadCoupons clears the old tab's
                // rows before the new ones arrive.
                couponType = 1;
                pageIndex = 1;
                highlightTab(0);
                loadCoupons();
            }
        });

        tvUsed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                couponType = 4;
                pageIndex = 1;
                highlightTab(1);
                loadCoupons();
            }
        });




        tvLocked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The locked tab loads no list and keeps couponType and the rows. It only styles
                // itself active while the dialog is open and restores its style on dismiss.
                setLockedTabStyle(true);

                new EquityDialogs.EquityDialog(context)
                        .addOnDismissListener(new BaseDialog.OnDismissListener() {
                            @Override
                            public void onDismiss(BaseDialog dialog) {
                                setLockedTabStyle(false);
                            }
                        })
                        .show();
            }
        });


        switchTabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check covers a host that never called setTabSwitchListener.
                if(tabSwitchListener!=null){
                    tabSwitchListener.onTabSwitch();
                }
            }
        });

    }

    public static DiscountCouponFragment newInstance() {
        return new DiscountCouponFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_discount_coupon;
    }

    /**
     * Sends one page request for the current couponType and pageIndex. Page 1 first empties the
     * adapter and re-enables load-more, so later pages only append. The usable tab also sends a
     * canUse value of "true"; other tabs send an empty string.
     */
    private void loadCoupons() {
        if (pageIndex == 1) {
            couponAdapter.setNewData(null);
            refreshLayout.autoRefreshAnimationOnly();
            refreshLayout.resetNoMoreData();
            refreshLayout.setEnableLoadMore(true);
        }
        com.hjq.http.request.GetRequest orderRequest = (com.hjq.http.request.GetRequest) com.hjq.http.EasyHttp.get(this)
                .api(new CardBagApi()
                        .setPageNum(pageIndex)
                        .setPageSize(10)
                        .setCardKindId(2)
                        .setCanUse(couponType == 1?"true":"")
                        .setCardState(couponType));
        // The counter is raised after the request is built and before it is sent, and each
        // callback compares it with loadCount. Example: a refresh sends load 1, a tab click then
        // sends load 2, and when load 1's answer arrives, 1 != 2, so it is dropped.
        final int load = ++loadCount;
        orderRequest.request(new com.hjq.http.listener.OnHttpListener<HttpData<CommonRecordListModel<CouponModel>>>() {

            @Override
            public void onSucceed(HttpData<CommonRecordListModel<CouponModel>> data) {
                // A later tab switch or refresh has reset the list, so this answer is stale.
                if (load != loadCount) {
                    return;
                }

                // getResult() is read without a null check, so a success must carry a result.
                List<CouponModel> list = data.getResult().getRecords();
                if (list != null) {
                    couponAdapter.addData(list);
                }
                DiscountCouponFragment.this.hideLoading();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // The no-data view shows only for an empty first page. A later empty page keeps
                // the earlier rows and hides the view.
                if (pageIndex == 1 && (list == null || list.size() == 0)) {
                    noDataLayout.setVisibility(View.VISIBLE);
                } else {
                    noDataLayout.setVisibility(View.GONE);
                }
                // Paging ends when the rows held equal the server total. Example: a total of 23 at
                // ten per page gives 10, 20 and then 23 after page 3, which marks no more data.
                // When the total is 0, the flag is reset and load-more is turned off, so an empty
                // list cannot be pulled for more pages.
                if (couponAdapter.getData().size() == data.getResult().getTotal()) {
                    refreshLayout.setNoMoreData(true);
                    refreshLayout.finishLoadMoreWithNoMoreData();
                    if (couponAdapter.getData().size() == 0) {
                        refreshLayout.resetNoMoreData();
                        refreshLayout.setEnableLoadMore(false);
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                if (load != loadCount) {
                    return;
                }
                // Only a failed first page changes the view. A failed later page steps the page
                // back, so the next load-more asks for it again.
                if (pageIndex == 1) {
                    refreshLayout.finishRefresh(false);
                    refreshLayout.finishLoadMore();
                    DiscountCouponFragment.this.hideLoading();
                    DiscountCouponFragment.this.showEmpty();
                    refreshLayout.setEnableLoadMore(false);
                } else {
                    pageIndex--;
                    refreshLayout.finishLoadMore(false);
                }
            }

        });
    }

    private void setupEmptyState() {
    }

    private void initAdapter(){
        // Starts with no rows; loadCoupons fills it, so the adapter must exist before any load.
        couponAdapter = new DiscountCouponAdapter(R.layout.item_discount_coupon,null);
        recyclerView.setAdapter(couponAdapter);
    }

    @Override
    public void initData() {
        initAdapter();
    }

    @Override
    public void initView() {
        initViews();
        setupEmptyState();
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        pageIndex = 1;
        loadCoupons();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Raised before the request; onFail lowers it again when that later page fails.
        pageIndex++;
        loadCoupons();
    }

    /**
     * An inner, non-static class, so it can read couponType and the shared dialog fields of the
     * fragment.
     */
    public class DiscountCouponAdapter extends BaseQuickAdapter<CouponModel, BaseViewHolder> {

        public DiscountCouponAdapter(int layoutResId, @Nullable List<CouponModel> data) {
            super(layoutResId, data);
        }

        @Override
        public void convert(@NonNull BaseViewHolder viewHolder, CouponModel item) {

            ImageLoader.load(mContext,item.getSellCardImg(),(ImageView) viewHolder.getView(R.id.ivLogo));
            viewHolder.setText(R.id.tvName,item.getSellCardName());
            ((PriceNumText)viewHolder.getView(R.id.tvPrice)).setPrice(item.getFaceValue() / 100 + "");
            // Reset first because row views are reused. Without it, a recycled row could keep the
            // oil button of an earlier item that allowed oil.
            viewHolder.getView(R.id.tv_oil).setVisibility(View.INVISIBLE);
            if(couponType == 1){
                // Keeps the first ten characters of the expiry string, so that string must be at
                // least ten long. The used tab reads the update time the same way.
                viewHolder.setText(R.id.tvTime,item.getExpireTime().substring(0,10));
                viewHolder.setText(R.id.tvTitleTime,"有效期：");
                if(item.isAllowOil()){
                    viewHolder.getView(R.id.tv_oil).setVisibility(View.VISIBLE);
                }
                viewHolder.getView(R.id.tv_change_equity).setVisibility(View.VISIBLE);
                viewHolder.getView(R.id.tv_shop_check).setVisibility(View.VISIBLE);
                viewHolder.getView(R.id.tvUseRecord).setVisibility(View.GONE);
            }else  if(couponType == 4){
                viewHolder.setText(R.id.tvTime,item.getUpdatedAt().substring(0,10));
                viewHolder.setText(R.id.tvTitleTime,"使用日期：");
                viewHolder.getView(R.id.tv_change_equity).setVisibility(View.GONE);
                viewHolder.getView(R.id.tv_shop_check).setVisibility(View.GONE);
                viewHolder.getView(R.id.tvUseRecord).setVisibility(View.VISIBLE);
            }

            // Listeners are set again on every bind, so each one holds this row's item and not the
            // item a reused view showed before.
            viewHolder.getView(R.id.tv_oil).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, OilListActivity.class));
                }
            });
            viewHolder.getView(R.id.tv_live_equity).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (exchangeDialog == null) {
                        exchangeDialog = new LiveEquityDialog.Builder<>(getContext());
                    }
                    // The live-equity search uses the face value as its keyword and tags the
                    // request with the card number.
                    exchangeDialog.searchKeyword(item.getFaceValue() + "").setSourceTag(item.getCardNo()).show();
                }
            });

            viewHolder.getView(R.id.tv_shop_check).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (shopCheckDialog == null) {
                        shopCheckDialog = new ShopCheckDialogs.ShopCheckDialog(getContext());
                    }
                    shopCheckDialog.setCardKey(item.getCardNo()).show();
                }
            });

            viewHolder.getView(R.id.tvUseRecord).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new UseRecordDialog.Builder(mContext).loadCoupon(item.getCardNo()).show();
                }
            });

            viewHolder.getView(R.id.tv_change_equity).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (changeEquityDialog == null) {
                        changeEquityDialog = new ExchangeEquityDialogs.ExchangeEquityDialog<>(getContext());
                    }
                    // Face value and card id are turned into text and parsed as int. Text that is
                    // not a plain integer throws NumberFormatException.
                    changeEquityDialog.setGoodsType(Integer.parseInt("" + item.getFaceValue())).setBrandId(Integer.parseInt("" + item.getSellCardId())).show();
                }
            });
        }
    }

    /**
     * Styles the tab at index as selected and every other tab as plain. An index outside 0 to 2
     * leaves all tabs plain.
     */
    private void highlightTab(int index) {
        for (int i = 0; i < tabViews.size(); i++) {
            ShapeTextView tab = tabViews.get(i);
            com.hjq.shape.builder.ShapeDrawableBuilder stp = tab.getShapeDrawableBuilder();
            stp.setSolidColor(Color.parseColor(index == i ? "#0AFF4848" : "#F6F6F6"));
            stp.setStrokeColor(index == i ? Color.parseColor("#FF5656") : Color.WHITE);
            tab.setTextColor(index == i ? Color.parseColor("#FF5656") : Color.parseColor("#858585"));
            // The colors set on the builder only take effect once intoBackground applies them.
            stp.intoBackground();

        }
    }

    /**
     * Uses the same styles as highlightTab, but for the locked tab alone, so the other tabs keep
     * their look.
     */
    private void setLockedTabStyle(boolean isOpen){
        com.hjq.shape.builder.ShapeDrawableBuilder stp = tvLocked.getShapeDrawableBuilder();
        stp.setSolidColor(Color.parseColor( isOpen? "#0AFF4848":"#F6F6F6"));
        stp.setStrokeColor(isOpen? Color.parseColor("#FF5656"):Color.WHITE);
        tvLocked.setTextColor(isOpen?Color.parseColor("#FF5656"):Color.parseColor("#858585"));
        stp.intoBackground();
    }

    public void setTabSwitchListener(TabSwitchListener listener) {
        this.tabSwitchListener = listener;
    }
    public interface TabSwitchListener {
        void onTabSwitch();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetEvent(String method) {

        switch (method) {
            case "兑换成功":
                if (changeEquityDialog != null && changeEquityDialog.isShowing()) {
                    changeEquityDialog.dismiss();
                }
                break;
            case "支付成功":
                if (changeEquityDialog != null && changeEquityDialog.isShowing()) {
                    changeEquityDialog.dismiss();
                }
                return;
            case "绑定卡券成功":
            case "登录成功":
                break;
            default:
                return;
        }
        pageIndex = 1;
        loadCoupons();
    }

    @Override
    public void onResume() {
        // Each resume drops the current tab and paging: it goes back to the usable tab and page 1,
        // then loads again.
        super.onResume();
        pageIndex = 1;
        couponType = 1;
        highlightTab(0);
        hideLoading();
        loadCoupons();
    }

    /**
     * Does the same reset as onResume, for callers outside the lifecycle.
     */
    public void  resetAndReload(){
        pageIndex = 1;
        couponType = 1;
        highlightTab(0);
        hideLoading();
        loadCoupons();
    }
}
