/*
 * Shows a dialog that lists the user's coupons from CardBagApi, filtered by fixed kind and state
 * values, in a RecyclerView inside a SmartRefreshLayout. The constructor binds the views, creates
 * the adapter and requests page 1. Each load-more pull then advances pageIndex and appends the
 * next page's records. The response handler ends the refresh animations and shows the empty state
 * when page 1 has no records. It also stops further loading once the adapter holds as many items
 * as the reported total. The dialog passes itself to EasyHttp.get as the LifecycleOwner.
 */
package app.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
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
import com.hy.check.http.api.CardBagApi;
import com.hy.check.http.model.CommonRecordListModel;
import com.hy.check.http.model.CouponModel;
import com.hy.check.http.model.HttpData;
import com.hy.check.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import base.BaseDialog;
import base.style.DialogStyle;
import app.action.PageStateView;
import app.image.ImageLoader;

import app.common.util.NumberUtils;

import java.util.List;

/**
 * {@link BaseDialog} 封装 Dialog
 */
public class EquityDialogs {

    /**
     * Lists locked coupons 10 per page, adding the next page each time onLoadMore is called.
     */
    public static final class EquityDialog extends BaseDialog.BaseDialogBuilder<EquityDialog>
            implements
            LifecycleOwner, PageStateView, com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener {

        private RelativeLayout headerLayout;
        private TextView titleView;
        private ImageView closeButton;
        private LinearLayout hintLayout;

        private RecyclerView recyclerView;
        private CouponAdapter adapter;
        private SmartRefreshLayout refreshLayout;
        private StatusLayout statusLayout;

        /**
         * Starts at 1 and is incremented by onLoadMore, and stepped back when that page's request
         * fails, so the first-page branch in loadCoupons runs on the first load only.
         */
        private int pageIndex = 1;
        /**
         * Returned from getLifecycle for the requests that EasyHttp.get(this) binds to this
         * dialog.
         */
        private LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);


        public EquityDialog(Context context) {
            super(context);

            setContentView(R.layout.dialog_live_equity);
            setAnimStyle(DialogStyle.DIALOG_ANIM);

            initViews();
            // Has to run before loadCoupons, because the first-page branch calls
            // adapter.setNewData.
            setupAdapter();
            loadCoupons();
        }

        private void initViews() {
            headerLayout = findViewById(R.id.rl_header);
            titleView = findViewById(R.id.tv_title);
            closeButton = findViewById(R.id.iv_close);
            hintLayout = findViewById(R.id.ll_hint);
            refreshLayout = findViewById(R.id.rl_refresh);
            statusLayout = findViewById(R.id.status_layout);
            recyclerView = findViewById(R.id.rv_menu_list);

            titleView.setText("查看锁定");
            hintLayout.setVisibility(View.GONE);

            refreshLayout.setOnRefreshLoadMoreListener(this);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }


        // 加载优惠券数据
        private void loadCoupons() {
            // 初始化第一页
            if (pageIndex == 1) {
                // Clears any earlier list, plays the refresh animation without firing onRefresh,
                // and re-arms load-more in case an earlier load had marked it as finished.
                this.adapter.setNewData(null);
                refreshLayout.autoRefreshAnimationOnly();
                refreshLayout.resetNoMoreData();
                refreshLayout.setEnableLoadMore(true);

            }

            // The page size of 10 matches the step of pageIndex, so page n covers items 10(n-1)+1
            // to 10n.
            EasyHttp.get(this)
                    .api(new CardBagApi()
                            .setPageNum(this.pageIndex)
                            .setPageSize(10)
                            .setCardKindId(2)
                            .setCanUse("")
                            .setCardState(2))
                    .request(new OnHttpListener<HttpData<CommonRecordListModel<CouponModel>>>() {
                        @Override
                        public void onFail(Exception e) {
                            refreshLayout.finishRefresh(false);
                            refreshLayout.finishLoadMore(false);
                            // Steps back so the next pull asks for the same page again. Page 1 is
                            // never decremented.
                            if (pageIndex > 1) pageIndex--;
                        }

                        @Override
                        public void onSucceed(HttpData<CommonRecordListModel<CouponModel>> data) {

                            // Null records append nothing, but the refresh states below are still
                            // settled.
                            List<CouponModel> coupons = data.getResult().getRecords();
                            if (coupons != null) {

                                adapter.addData(coupons);
                            }
                            showComplete();
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                            // The empty state only appears for the first page. An empty later page
                            // leaves the existing list on screen.
                            if (pageIndex == 1 && (coupons == null || coupons.size() == 0)) {
                                showEmpty();
                            }
                            // 已加载全部数据
                            if (adapter.getData().size() == data.getResult().getTotal()) {
                                refreshLayout.setNoMoreData(true);
                                refreshLayout.finishLoadMoreWithNoMoreData();
                                if (adapter.getData().size() == 0) {
                                    refreshLayout.resetNoMoreData();
                                    refreshLayout.setEnableLoadMore(false);
                                }
                            }

                        }
                    });
        }

        // 设置适配器
        private void setupAdapter() {
            // Starts with no data. Items arrive only through setNewData and addData in
            // loadCoupons.
            this.adapter = new CouponAdapter(R.layout.item_locked_coupon,null);
            this.recyclerView.setAdapter(this.adapter);
        }

        /**
         * A pull-down refresh sends no request and does not reset pageIndex.
         */
        @Override
        public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {

        }

        @Override
        public void onLoadMore(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
            // The increment comes first so that loadCoupons requests the new page number.
            this.pageIndex++;
            loadCoupons();
        }

        public class CouponAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<CouponModel, com.chad.library.adapter.base.BaseViewHolder> {

            public CouponAdapter(int layoutResId, @Nullable  List<CouponModel>  data){
                super(layoutResId,data);
            }

            @Override
            public void convert(@NonNull com.chad.library.adapter.base.BaseViewHolder helper, CouponModel item){

                if(!TextUtils.isEmpty(item.getSellCardImg())){
                    ImageLoader.load(EquityDialog.this.getContext(),item.getSellCardImg(),helper.getView(R.id.ivLogo));
                }else{
                    helper.setImageResource(R.id.ivImg, R.mipmap.error_img);
                }
                helper.setText(R.id.tvName, item.getSellCardName());

                // Keeps the first 10 characters of createdAt. A shorter string would throw
                // StringIndexOutOfBoundsException while the row binds.
                helper.setText(R.id.tvTime, item.getCreatedAt().substring(0,10));
                // faceValue is divided by 100.0, so 1250 becomes 12.5 before formatPrice, and "元"
                // is appended.
                helper.setText(R.id.tvPrice, NumberUtils.formatPrice(item.getFaceValue() / 100.0) + "元");
            }
        }


        @Override
        public StatusLayout getStatusLayout() {
            return this.statusLayout;
        }

        @NonNull
        @Override
        public Lifecycle getLifecycle() {
            return lifecycleRegistry;
        }
    }
}
