/*
 * Shows a dialog that lists equity goods fetched page by page through EquityGoodsApi. There are
 * two queries: by brand id plus card face value (requestType 1), or by ticket code (requestType
 * 2). Pull-to-refresh and load-more repeat whichever query ran last, and both share the page and
 * requestType fields. The inner GoodsAdapter reads requestType to choose each row's price layout
 * and the child dialog its action button opens. Store items (bizType 5) open StoreListActivity
 * instead. Dismissing this dialog also dismisses any of its three child dialogs that are still
 * showing.
 */
package app.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.recyclerview.widget.RecyclerView;

import com.hy.check.R;
import com.hy.check.http.api.EquityGoodsApi;
import com.hy.check.http.model.CommonBotMenu;
import com.hy.check.http.model.CommonListModel;
import com.hy.check.http.model.EquityGoods;
import com.hy.check.http.model.HttpData;
import com.hy.check.http.model.HttpListData;
import com.hy.check.ui.activity.StoreListActivity;
import com.hy.check.widget.PriceNumText;
import com.hy.check.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.Arrays;
import java.util.List;

import app.action.PageStateHelper;
import app.action.PageStateView;
import app.aop.SingleClick;
import app.common.util.NumberUtils;
import app.image.ImageLoader;
import base.BaseDialog;
import base.BaseRecyclerAdapter;
import base.style.DialogStyle;

import okhttp3.Call;

/**
 *    desc   : 使用兑换券兑换商家卡券 弹出窗
 */
public final class ExchangeEquityDialogs {

    /**
     * Receives the tapped goods with its adapter position, together with the dialog it was shown
     * in.
     */
    public interface OnEquityClickListener {
        void onItemClick(BaseDialog dialog, int position, EquityGoods goods);

        void onDismiss(BaseDialog dialog);
    }


    /**
     * 使用兑换券兑换商家卡券 弹出窗
     */
    public static final class ExchangeEquityDialog<T extends CommonBotMenu> extends BaseDialog.BaseDialogBuilder<ExchangeEquityDialog<T>>
            implements   BaseRecyclerAdapter.OnItemClickListener,
            View.OnLayoutChangeListener,
            Runnable,
            LifecycleOwner,
            PageStateView,
            com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener,BaseDialog.OnDismissListener {


        private SmartRefreshLayout refreshLayout;

        private StatusLayout statusLayout;
        private RecyclerView recyclerView;
        /**
         * Both queries share this adapter. A page-1 request clears it and each success appends to
         * it, so its size is what gets compared against the server's total.
         */
        private final GoodsAdapter goodsAdapter;

        private RelativeLayout headerLayout;
        private TextView titleView;

        private ImageView closeButton;

        private LinearLayout hintLayout;

        private LinearLayout rootLayout;


        /**
         * May stay null; onItemClick then only applies the clickDismiss rule and returns.
         */
        @Nullable
        private OnEquityClickListener itemClickListener;

        /**
         * Dismisses only while clickDismiss is true; otherwise the click does nothing here.
         */
        @SingleClick
        @Override
        public void onClick(View v) {
            if (clickDismiss) {
                dismiss();
            }
        }

        /**
         * The dismiss happens before the listener is called, so the listener gets a dialog that is
         * already dismissing, plus the adapter item at that position.
         */
        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            if (clickDismiss) {
                dismiss();
            }
            if (itemClickListener == null) {
                return;
            }
            itemClickListener.onItemClick(getDialog(), position, goodsAdapter.getItem(position));
        }

        /**
         * Each dialog shows and dismisses its own child dialogs.
         */
        private final CouponExchange.ExchangeDialog tipDialog;
        /**
         * Opened from a row's action button when the list came from the brand query; tipDialog
         * plays that role for the ticket-code query.
         */
        private final  RechargeAccountDialog.Builder loadingDialog;
        /**
         * Opened when a row that is not a store is tapped, and given the current requestType as
         * its exchange type.
         */
        private final  ExchangeInfo.ExchangeInfoDialog pickerDialog;

        /**
         * Defaults to true, so both onClick and onItemClick close the dialog unless a caller turns
         * this off.
         */
        private boolean clickDismiss = true;
        public ExchangeEquityDialog<T> setClickDismiss(boolean dismiss) {
            clickDismiss = dismiss;
            return this;
        }

        public ExchangeEquityDialog<T> setOnItemClickListener(OnEquityClickListener l) {
            itemClickListener = l;
            return this;
        }


        /**
         * Sent as the card face value of the brand query. It must be set before setBrandId,
         * because that method only queries once both values are non-null.
         */
        private Integer goodsType;
        private Integer brandId;

        /**
         * Sent as the ticket id of the ticket-code query.
         */
        private String storeCode = "";
        /**
         * One-based. Refresh and each new query set it to 1, and load-more adds one before
         * requesting and takes it back when that request fails.
         */
        private int page = 1;
        /**
         * Decides which query refresh and load-more repeat, and which price layout the adapter
         * draws. Its default of 1 means a refresh before any query runs the brand query.
         */
        private int requestType = 1;//1根据商店查询 2 根据商店码查询

        /**
         * Returned by getLifecycle; EasyHttp.get(this) is given this dialog as the owner of its
         * requests.
         */
        private LifecycleRegistry lifecycleRegistry;

        /**
         * Fetches one page of 10 goods for brandId and goodsType, appends them on success and
         * updates the refresh footer from the running total.
         */
        private void requestGoodsByBrandId() {
            requestType = 1;
            // A first page starts a fresh list: the old rows go and load-more is re-enabled.
            // autoRefreshAnimationOnly shows the header animation without calling back into
            // onRefresh.
            if (page ==1 ) {
                goodsAdapter.setNewData(null);
                refreshLayout.autoRefreshAnimationOnly();
                refreshLayout.resetNoMoreData();
                refreshLayout.setEnableLoadMore(true);
            }
            ((com.hjq.http.request.GetRequest) com.hjq.http.EasyHttp.get(this)
                    .api(new EquityGoodsApi().setSellCardId(brandId).setCardFaceValue(goodsType).setPageNum(page).setPageSize(10)))
                    .request(new com.hjq.http.listener.OnHttpListener<HttpListData<EquityGoods>>() {
                        // showComplete runs before the empty check, so an empty first page ends on
                        // the empty state rather than the complete state.
                        @Override
                        public void onSucceed(HttpListData<EquityGoods> data) {
                            List<EquityGoods> goodsList = data.getList();
                            if (goodsList != null) {
                                goodsAdapter.addData(goodsList);
                            }
                            showComplete();
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                            if (page == 1 && (goodsList == null || goodsList.size() == 0)) {
                                showEmpty();
                            }
                            // Example with total 23: page 1 leaves 10 rows, page 2 leaves 20, and
                            // page 3 leaves 23, which equals the total, so the footer switches to
                            // no-more-data.
                            if (goodsAdapter.getData().size() == data.getTotal()) {
                                refreshLayout.setNoMoreData(true);
                                refreshLayout.finishLoadMoreWithNoMoreData();
                                // Zero rows against a total of 0 also matches. The no-more footer
                                // is then cleared and load-more is turned off, so the empty state
                                // stands alone.
                                if (goodsAdapter.getData().size() == 0) {
                                    refreshLayout.resetNoMoreData();
                                    refreshLayout.setEnableLoadMore(false);
                                    if (goodsAdapter.getData().size() == 0) {
                                        refreshLayout.resetNoMoreData();
                                        refreshLayout.setEnableLoadMore(false);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFail(Exception exception) {
                            // Passing false stops the header or footer animation as a failed
                            // refresh or load.
                            refreshLayout.finishRefresh(false);
                            refreshLayout.finishLoadMore(false);
                            // Undoes the increment from onLoadMore, so the next load-more asks for
                            // the same page again. For example, a failed page 3 goes back to 2 and
                            // the next pull retries 3. A failed first page stays at 1.
                            if (page > 1) page--;
                        }

                        // Cached and network responses are handled the same way.
                        @Override
                        public void onSucceed(HttpListData<EquityGoods> data, boolean cache) {
                            onSucceed(data);
                        }

                        @Override
                        public void onEnd(Call call) {
                            com.hjq.http.listener.OnHttpListener.super.onEnd(call);
                        }

                        @Override
                        public void onStart(Call call) {
                            com.hjq.http.listener.OnHttpListener.super.onStart(call);
                        }
                    });
        }

        /**
         * Same flow as the brand query, but keyed by storeCode. The list and total sit inside
         * getResult(), and an empty first page shows the no-result state.
         */
        private void requestGoodsByStoreCode() {
            requestType = 2;
            if (page ==1 ) {
                goodsAdapter.setNewData(null);
                refreshLayout.autoRefreshAnimationOnly();
                refreshLayout.resetNoMoreData();
                refreshLayout.setEnableLoadMore(true);
            }
            ((com.hjq.http.request.GetRequest) com.hjq.http.EasyHttp.get(this)
                    .api(new EquityGoodsApi().setTicketId(storeCode).setPageNum(page).setPageSize(10)))
                    .request(new com.hjq.http.listener.OnHttpListener<HttpData<CommonListModel<EquityGoods>>>() {
                        @Override
                        public void onSucceed(HttpData<CommonListModel<EquityGoods>> data) {
                            // getResult() wraps the page here, unlike the brand query's
                            // HttpListData, which exposes getList directly.
                            List<EquityGoods> goodsList = data.getResult().getList();
                            if (goodsList != null) {
                                goodsAdapter.addData(goodsList);
                            }
                            showComplete();
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                            if (page == 1 && (goodsList == null || goodsList.size() == 0)) {
                                showNoResult();
                            }
                            // Same completion rule as the brand query: once the row count equals
                            // the server total, load-more ends; if both are zero, load-more is
                            // turned off.
                            if (goodsAdapter.getData().size() == data.getResult().getTotal()) {
                                refreshLayout.setNoMoreData(true);
                                refreshLayout.finishLoadMoreWithNoMoreData();
                                if (goodsAdapter.getData().size() == 0) {
                                    refreshLayout.resetNoMoreData();
                                    refreshLayout.setEnableLoadMore(false);
                                }
                            }
                        }

                        @Override
                        public void onFail(Exception exception) {
                            refreshLayout.finishRefresh(false);
                            refreshLayout.finishLoadMore(false);
                            if (page > 1) page--;
                        }

                        @Override
                        public void onSucceed(HttpData<CommonListModel<EquityGoods>> data, boolean cache) {
                            onSucceed(data);
                        }

                        @Override
                        public void onEnd(Call call) {
                            com.hjq.http.listener.OnHttpListener.super.onEnd(call);
                        }

                        @Override
                        public void onStart(Call call) {
                            com.hjq.http.listener.OnHttpListener.super.onStart(call);
                        }
                    });
        }

        /**
         * Finds the views, creates the three child dialogs once for reuse, wires refresh, close
         * and item taps, and fixes the outer height. No query starts here; setBrandId or
         * setStoreCode triggers one.
         */
        public ExchangeEquityDialog(Context context) {
            super(context);
            setContentView(R.layout.dialog_live_equity);
            setAnimStyle(DialogStyle.ANIM_DEFAULT);

            // Registers this builder's own onDismiss, which is what closes any child dialogs left
            // open.
            addOnDismissListener(this);

            headerLayout = (RelativeLayout) findViewById(R.id.rl_header);

            titleView = (TextView) findViewById(R.id.tv_title);
            closeButton = (ImageView) findViewById(R.id.iv_close);
            hintLayout = (LinearLayout) findViewById(R.id.ll_hint);
            rootLayout = (LinearLayout) findViewById(R.id.llRoot);

            refreshLayout = (SmartRefreshLayout) findViewById(R.id.rl_refresh);

            statusLayout = (StatusLayout) findViewById(R.id.status_layout);
            recyclerView = (RecyclerView) findViewById(R.id.rv_menu_list);
            lifecycleRegistry = new LifecycleRegistry(this);

            // Built once here and reused for every row, so a second tap re-shows the same instance
            // with new goods.
            loadingDialog= new RechargeAccountDialog.Builder(context);
            tipDialog = new CouponExchange.ExchangeDialog(context);
            pickerDialog = new ExchangeInfo.ExchangeInfoDialog(getContext());

            titleView.setText("兑换权益");

            goodsAdapter = new GoodsAdapter(R.layout.item_exchange_equity_dialog, getContext());
            recyclerView.setAdapter(goodsAdapter);

            // This builder handles both pull-to-refresh and load-more.
            refreshLayout.setOnRefreshLoadMoreListener(this);
            closeButton.setOnClickListener(v -> dismiss());

            // Row taps go through this BaseQuickAdapter listener. The action button inside each
            // row has its own listener, set in convert.
            goodsAdapter.setOnItemClickListener((com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener) (adapter, view, position) -> {
                EquityGoods data = goodsAdapter.getItem(position);
                //如果是门店，则跳转门店列表
                if (data.getBizType() == 5) {
                    // Store items open the store list for their brand instead of an exchange
                    // dialog.
                    Intent it = new Intent(getContext(), StoreListActivity.class);
                    it.putExtra("brandId",data.getBrandId());
                    startActivity(it);
                }else {
                    pickerDialog.setGoods(data).setExchangeType(requestType).show();
                }

            });

            //设置弹出窗体的高度
            ViewGroup.LayoutParams params = rootLayout.getLayoutParams();
            // Integer division happens before the multiply. With a 2340-pixel screen, 2340/10 is
            // 234, and times 8 gives 1872 pixels, about 80% of the height.
            int maxHeight = getScreenHeight() / 10 * 8;
            params.height = maxHeight;
            rootLayout.setLayoutParams(params);
        }

        @Override
        public ExchangeEquityDialog<T> setGravity(int gravity) {
            // Centered gravities switch to the center animation before the base builder applies
            // the gravity.
            if (gravity == Gravity.CENTER_VERTICAL || gravity == Gravity.CENTER) {
                setAnimStyle(DialogStyle.ANIM_CENTER);
            }
            return super.setGravity(gravity);
        }

        /**
         * Replaces the rows directly without a request. Each call registers a one-shot layout
         * listener that later clamps the list height.
         */
        public ExchangeEquityDialog<T> setGoods(List<EquityGoods> goods) {
            goodsAdapter.setNewData(goods);

            // 监听这个 View 改变是否调用了
            recyclerView.addOnLayoutChangeListener(this);
            // Lets setGoods be chained like the other builder setters.
            return this;
        }

        public ExchangeEquityDialog<T> setGoodsType(Integer goodsType) {
            this.goodsType = goodsType;
            return this;
        }

        /**
         * Only queries once goodsType is also set; it resets to page 1 and replaces the list.
         */
        public ExchangeEquityDialog<T> setBrandId(Integer  brandId) {
            this.brandId = brandId;
            if (this.goodsType != null && this.brandId != null) {
                this.page = 1;
                requestGoodsByBrandId();
            }
            return this;
        }
        /**
         * Always queries right away from page 1, even when storeCode is empty or null, and
         * switches requestType to 2.
         */
        public ExchangeEquityDialog<T> setStoreCode(String storeCode) {
            this.storeCode = storeCode;
            this.page = 1;
            requestGoodsByStoreCode();
            return this;
        }

        /**
         * Overrides the default title set in the constructor.
         */
        public ExchangeEquityDialog<T> setTitle(String title) {
            titleView.setText(title);
            return this;
        }

        /**
         * Removing the listener first makes this run once per setGoods call. Resizing inside run
         * would otherwise trigger layout again.
         */
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // 布局改变之后就移除监听
            recyclerView.removeOnLayoutChangeListener(this);
            // Deferring to run() lets the current layout pass finish before the RecyclerView's
            // measured height is read.
            post(this);
        }

        /**
         * Caps the list at three quarters of the screen and otherwise lets it wrap its content.
         * Layout params are only reassigned when the height actually changes, which avoids
         * needless relayouts.
         */
        @Override
        public void run() {
            ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
            // With a 2340-pixel screen, 2340/4 is 585, and times 3 gives a cap of 1755 pixels.
            int maxHeight = getScreenHeight() / 4 * 3;
            if (recyclerView.getHeight() > maxHeight) {
                if (params.height != maxHeight) {
                    params.height = maxHeight;
                    recyclerView.setLayoutParams(params);
                }
            } else {
                // Restores WRAP_CONTENT so a list that became shorter can shrink again.
                if (params.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    recyclerView.setLayoutParams(params);
                }
            }
        }

        private int getScreenHeight() {
            return getResources().getDisplayMetrics().heightPixels;
        }

        //doRefresh;
        @Override
        public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
            // Resets to the first page, which makes the chosen request clear the adapter before
            // reloading.
            page = 1;
            if (requestType ==1) {
                requestGoodsByBrandId();
            }else {
                requestGoodsByStoreCode();
            }
        }

        @Override
        public void onLoadMore(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
            // Increments before requesting; the request's onFail takes the step back if the page
            // fails.
            page++;
            if (requestType ==1) {
                requestGoodsByBrandId();
            }else {
                requestGoodsByStoreCode();
            }
        }

        /*****************************************状态相关*******************************************/

        @Override
        public StatusLayout getStatusLayout() {
            // The state methods below forward to PageStateHelper, passing this dialog as the
            // PageStateView.
            return statusLayout;
        }

        /**
         * 显示空的提示
         */
        @Override
        public void showEmpty() {
            PageStateHelper.showEmpty(this);
        }

        /**
         * 显示错误的提示
         *
         * @param listener 点击重试的监听
         */
        @Override
        public void showError(StatusLayout.OnRetryListener listener) {
            PageStateHelper.showError(this, listener);
        }

        /**
         * 显示错误的提示
         *
         * @param text     显示文本
         * @param listener 点击重试的监听
         */
        @Override
        public void showLayout(Drawable icon, CharSequence text, StatusLayout.OnRetryListener listener) {
            PageStateHelper.showLayout(this, icon,text, listener);
        }

        /**
         * 显示加载中的提示
         */
        @Override
        public void showLoading() {
            PageStateHelper.showLoading(this);
        }

        @Override
        public void showLayout(int type, int drawableResId, StatusLayout.OnRetryListener listener) {
            PageStateHelper.showLayout(this, type, drawableResId, listener);
        }

        /**
         * 显示加载完成的提示
         */
        @Override
        public void showComplete() {
            PageStateHelper.showComplete(this);
        }

        @Override
        public void showNoResult() {
            PageStateHelper.showNoResult(this);
        }

         @Override
        public void showLoading(int status) {
            PageStateHelper.showLoading(this, status);
        }

        @NonNull
        @Override
        public Lifecycle getLifecycle() {
            // Created in the constructor and kept for the builder's whole life.
            return lifecycleRegistry;
        }

        /**
         * A non-static inner class, so each bind can read requestType and reach the builder's
         * child dialogs.
         */
        public final class GoodsAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<EquityGoods, com.chad.library.adapter.base.BaseViewHolder> {

            /**
             * @param layoutResId The layout resource id of each item.
             */
            public GoodsAdapter(int layoutResId,Context context) {
                super(layoutResId);
            }

            @Override
            public void convert( @NonNull  com.chad.library.adapter.base.BaseViewHolder holder, EquityGoods data) {
                // Shows the first brand image when there is one, otherwise the error placeholder.
                if (data.getBrandImages() != null && data.getBrandImages().size()>0) {
                    ImageLoader.load(mContext, data.getBrandImages().get(0), holder.getView(R.id.iv));
                }else {
                    holder.setImageResource(R.id.iv,R.mipmap.error_img);
                }

                TextView tvBeforePrice =   holder.getView(R.id.tvBeforePrice);
                PriceNumText tvPrice =   holder.getView(R.id.tvPrice2);
                RecyclerView rvlabel =  holder.getView(R.id.rv);
                holder.setText(R.id.tvName, data.getBrandName() + "-" + data.getName());

                // Brand-query rows show a struck-through face value and a coupon price.
                // Ticket-code rows hide both and show the PriceNumText price instead.
                if (requestType ==1) {
                    holder.getView(R.id.llType2).setVisibility(View.GONE);
                    holder.getView(R.id.tvPrice).setVisibility(View.VISIBLE);
                    holder.getView(R.id.tvBeforePrice).setVisibility(View.VISIBLE);
                    tvBeforePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    // Amounts are divided by 100 before formatting; for example, a face value of
                    // 1990 becomes 19.9.
                    tvBeforePrice.setText("￥"+ NumberUtils.formatPrice(Double.parseDouble(data.getFaceValue()+"")/100));
                    holder.setText(R.id.tvPrice,NumberUtils.formatPrice(Double.parseDouble(data.getCardFaceValue()+"")/100) + "元兑换券");
                }
                else {
                    holder.getView(R.id.llType2).setVisibility(View.VISIBLE);
                    holder.getView(R.id.tvPrice).setVisibility(View.GONE);
                    holder.getView(R.id.tvBeforePrice).setVisibility(View.GONE);
                    // Uses the raw double's string here, not NumberUtils, so 1990 becomes "19.9".
                    tvPrice.setPrice((Double.parseDouble(data.getPrice()+"")/100) + "");
                }

                // Hidden first because holders are recycled; only store rows with a second-level
                // industry name show it again.
                holder.getView(R.id.tvIndustry).setVisibility(View.GONE);

                String[] laberList ;
                // Store rows get two fixed labels, an opening-hours line and no price block. Other
                // rows get labels from their own label string.
                if (data.getBizType() ==5) {
                    // Discount is scaled by 10 before formatting; for example, 0.85 becomes 8.5,
                    // followed by the discount suffix.
                    laberList = new String[]{"可用券", NumberUtils.formatPrice(data.getDiscount() * 10.0) + "折起" };
                    holder.setText(R.id.tv_change, "门店");
                    holder.getView(R.id.llOpenTime).setVisibility(View.VISIBLE);
                    holder.getView(R.id.ll_price).setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(data.getIndustrySecondName())){
                        holder.getView(R.id.tvIndustry).setVisibility(View.VISIBLE);
                        holder.setText(R.id.tvIndustry,data.getIndustrySecondName());
                    }
                    String  openTime = "";
                    // Only one or two entries produce text: two are joined with "; ". Three or
                    // more leave the line empty.
                    if (data.getOpeningHours() != null && data.getOpeningHours().size() > 0) {
                        if ( data.getOpeningHours().size() ==1) {
                            openTime = data.getOpeningHours().get(0);
                        }else if (data.getOpeningHours().size() ==2) {
                            openTime = data.getOpeningHours().get(0) +"; "+data.getOpeningHours().get(1);
                        }
                    }
                    holder.setText(R.id.tvOpenTime,openTime);
                }else {
                    // A comma-separated label string gives one label per entry; for example, "a,b"
                    // gives two labels.
                    laberList = data.getLabel().split (",");
                    holder.setText(R.id.tv_change, "兑换");
                    holder.getView(R.id.llOpenTime).setVisibility(View.GONE);
                    holder.getView(R.id.ll_price).setVisibility(View.VISIBLE);
                }
                // A new LabelAdapter is built on every bind, so a recycled row never keeps another
                // item's labels.
                rvlabel.setAdapter(new LabelAdapter(R.layout.item_equity_goods_label, Arrays.asList(laberList)));

                // Reassigned on every bind so that the button on a recycled view acts on this
                // row's data.
                holder.getView(R.id.tv_change).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same store rule as a row tap. Non-store rows pick a child dialog by
                        // requestType: loadingDialog for the brand query, tipDialog for the
                        // ticket-code query.
                        if (data.getBizType() ==5){
                            Intent it = new Intent(mContext, StoreListActivity.class);
                            it.putExtra("brandId",data.getBrandId());
                            startActivity(it);
                        }else {
                            (requestType ==1 ? loadingDialog.setGoods(data) : tipDialog.setGoods(data)).show();
                        }

                    }
                });



            }




        }

        /**
         * Static because it only binds each label string into its text view.
         */
        public static final class LabelAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<String, com.chad.library.adapter.base.BaseViewHolder> {

            public LabelAdapter(int layoutResId , @Nullable List<String> data) {
                super(layoutResId,data);
            }

            @Override
            public void convert( @NonNull com.chad.library.adapter.base.BaseViewHolder holder, String data) {
                holder.setText(R.id.tv, data);
            }
        }

        /**
         * Runs because the constructor registered this builder as a dismiss listener. Each child
         * dialog is only dismissed if it is currently showing.
         */
        @Override
        public void onDismiss(BaseDialog dialog) {
            if (loadingDialog.isShowing()){
                loadingDialog.dismiss();
            }
            if (pickerDialog.isShowing()){
                pickerDialog.dismiss();
            }
            if (tipDialog.isShowing()){
                tipDialog.dismiss();
            }
        }
    }

}
