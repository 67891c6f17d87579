/*
 * Builds a dialog that pages through live-equity offers fetched from LiveListApi, six per request,
 * filtered by a keyword sent as the face value. The Builder inflates the layout, wires the refresh
 * layout, the RecyclerView and its adapter, and serves as its own lifecycle owner, page-state
 * view, layout listener and runnable. searchKeyword restarts at page 1 and onLoadMore advances a
 * shared page counter. Both go through loadData, which appends results and settles the refresh
 * footer. Tapping a row passes its brand and product ids and the static source tag to a
 * LiveEquityLoader, and each row can also open a map screen or a QR check dialog.
 */
package app.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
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

import app.aop.SingleClick;
import app.image.ImageLoader;
import app.action.PageStateView;
import app.common.util.NumberUtils;

import base.BaseDialog;
import base.BaseRecyclerAdapter;
import base.style.DialogStyle;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hy.check.R;
import com.hy.check.http.api.LiveListApi;
import com.hy.check.http.model.CommonBotMenu;
import com.hy.check.http.model.GlobalMethod;
import com.hy.check.http.model.HttpListData;
import com.hy.check.http.model.LiveEquityModel;
import com.hy.check.ui.activity.MapActivity;
import com.hy.check.widget.PriceNumText;
import com.hy.check.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;


import java.util.List;

public final class LiveEquityDialog {

    public static final class Builder<T extends CommonBotMenu> extends BaseDialog.BaseDialogBuilder<Builder<T>>
            implements BaseRecyclerAdapter.OnItemClickListener, View.OnLayoutChangeListener, Runnable, PageStateView, OnRefreshLoadMoreListener
            , LifecycleOwner {
        /**
         * Static, so the last tag set through any Builder is shared by all instances and is read
         * by row taps and QrClickListener without a Builder reference.
         */
        private static String sourceTag="";
        // 标题控件
        private TextView titleView;
        private RelativeLayout headerLayout;
        private ImageView closeView;
        private LinearLayout hintLayout;

        private RecyclerView recyclerView;
        private SmartRefreshLayout refreshLayout;
        private StatusLayout statusLayout;

        // 列表适配器
        private final Adapter adapter;

        // Item 点击监听器
        @Nullable
        private ItemListener itemListener;

        // Item 点击是否自动关闭对话框
        private boolean dismissOnItemClick = true;
        private String keyword="";
        /**
         * Backs getLifecycle; loadData hands this builder to EasyHttp.get as the lifecycle owner
         * of each request.
         */
        private LifecycleRegistry lifecycle;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_live_equity);
            setAnimStyle(DialogStyle.ANIM_DEFAULT);

            headerLayout=findViewById(R.id.rl_header);
            titleView=findViewById(R.id.tv_title);
            closeView =findViewById(R.id.iv_close);
            hintLayout=findViewById(R.id.ll_hint);
            refreshLayout=findViewById(R.id.rl_refresh);
            statusLayout=findViewById(R.id.status_layout);

            recyclerView = findViewById(R.id.rv_menu_list);
            lifecycle =new LifecycleRegistry(this);
            // Pull-to-refresh and load-more gestures call back into onRefresh and onLoadMore on
            // this builder.
            refreshLayout.setOnRefreshLoadMoreListener(this);
             // One loader serves every row tap; only its brand, product and source tag are
             // overwritten before each execute.
             loader=new LiveEquityLoader.Builder(getContext());

            adapter = new Adapter(R.layout.item_dialog_live_equity);
            recyclerView.setAdapter(adapter);
            // This BaseQuickAdapter listener handles row taps; the builder's own
            // BaseRecyclerAdapter onItemClick override is not the listener registered here.
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Builder.this is needed because the callback's adapter parameter shadows the
                    // field of the same name.
                    LiveEquityModel liveEquityModel=Builder.this.adapter.getItem(position);
                    loader.setBrandId(liveEquityModel.getBranderId()).setProductId(liveEquityModel.getProductId()).setSourceTag(getSourceTag()).execute();
                }
            });

            // The close icon dismisses regardless of dismissOnItemClick.
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });



        }

        /**
         * Read by onClick and by the BaseRecyclerAdapter onItemClick; the loader path for row taps
         * does not consult it.
         */
        public Builder<T> setDismissOnItemClick(boolean dismiss) {
            dismissOnItemClick = dismiss;
            return this;
        }

        public Builder<T> setSourceTag(String sourceTag) {
            // Writes the static field, so the change affects every dialog, not only this builder.
            this.sourceTag = sourceTag;
            return this;
        }

        public static String getSourceTag() {
            return sourceTag;
        }

        /**
         * Resets to page 1 and loads at once; loadData then clears the current rows, so results
         * for the old keyword are not kept.
         */
        public Builder<T> searchKeyword(String keyword){
            this.keyword = keyword;
            page=1;
            loadData();

            return this;
        }
        @Override
        public Builder<T> setWindowType(int windowType) {
            // 特定窗口类型下切换样式
            switch (windowType) {
                // Window types 16 and 17 switch to the centred animation before the base class
                // applies the type; other values keep the current animation style.
                case 16:
                case 17:
                    setAnimStyle(DialogStyle.ANIM_CENTER);
                    break;
                default:
                    break;
            }
            return super.setWindowType(windowType);
        }

        public Builder<T> setData(List<LiveEquityModel> data) {
            // Replaces the rows outright without touching the page counter.
            adapter.setNewData(data);
            // 添加一个 Layout 改变的监听，根据当前条目的个数来重新设置列表的高度
            recyclerView.addOnLayoutChangeListener(this);
            return this;
        }

        public Builder<T> setItemListener(ItemListener listener) {
            itemListener = listener;
            return this;
        }

        public Builder<T> setTitle(String title){
            titleView.setText(title);

            return this;
        }

        @Override
        public StatusLayout getStatusLayout() {
            return statusLayout;
        }

        @NonNull
        @Override
        public Lifecycle getLifecycle() {
            return lifecycle;
        }

        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {

        }


        /**
         * {@link OnRefreshLoadMoreListener}
         *
         * @param refreshLayout     RefreshLayout
         */
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            // Advances before loading; onFail steps it back so a retry asks for the same page.
            page++;
            loadData();
        }


        /**
         * {@link View.OnClickListener}
         */
        @SingleClick
        @Override
        public void onClick(View v) {
            // Dismisses only when dismissOnItemClick is true.
            if (dismissOnItemClick) {
                dismiss();
            }
        }

        /**
         * {@link View.OnLayoutChangeListener}
         */
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Removing itself first limits the resize to one pass per setData; otherwise the
            // height change made in run would cause another layout and another post.
            recyclerView.removeOnLayoutChangeListener(this);
            // Posting defers the resize until the current layout pass has finished.
            post(this);
        }

        /**
         * {@link Runnable}
         */
        @Override
        public void run() {
            ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
            // Integer division runs first: a 2400-pixel screen gives 2400 / 4 = 600, times 3 =
            // 1800, and a 2401-pixel screen also gives 1800.
            int maxHeight = getScreenHeight() / 4 * 3;
            if (recyclerView.getHeight() > maxHeight) {
                // Params are reassigned only when the value differs, avoiding a redundant
                // relayout.
                if (layoutParams.height != maxHeight) {
                    layoutParams.height = maxHeight;
                    recyclerView.setLayoutParams(layoutParams);
                }
            } else {
                // Lists at or under the cap go back to wrap content so the dialog shrinks to fit.
                if (layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    recyclerView.setLayoutParams(layoutParams);
                }
            }
        }

        /**
         * {@link BaseRecyclerAdapter.OnItemClickListener}
         *
         * @param recyclerView RecyclerView
         * @param itemView     ItemView
         * @param position     位置
         */
        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            // The dialog is dismissed before the listener is told about the tap.
            if (dismissOnItemClick) {
                dismiss();
            }
            if (itemListener == null) {
                return;
            }
            // The callback receives the model the adapter holds at the tapped position.
            itemListener.onItemClick(getDialog(), position, adapter.getItem(position));
        }

        /**
         * 获取屏幕高度
         */
        private int getScreenHeight() {
            return getResources().getDisplayMetrics().heightPixels;
        }

        public static final class Adapter extends BaseQuickAdapter<LiveEquityModel, BaseViewHolder> {

            // 当前选中位置
            private int selectedPosition = -1;
            // 高亮颜色
            private int highlightColor = Color.parseColor("#FF9333");


            public Adapter(int layoutId) {
                super(layoutId);
            }

            /**
             * Static accessor to the adapter's mContext, used by QrClickListener to open its
             * dialog.
             */
            public static Context getDialogContext(Adapter adapter) {
                return adapter.mContext;
            }

            public void setHighlightColor(int color) {
                highlightColor = color;
            }

            public void setSelectedPosition(int position) {
                selectedPosition = position;
                // Rebinds every row so the new selection is redrawn.
                notifyDataSetChanged();
            }
            @Override
            public void convert(@NonNull BaseViewHolder holder, LiveEquityModel item ) {
                // Shows the first cover image; a null or empty list falls back to the error
                // placeholder.
                if (item.getCoverImage() != null && item.getCoverImage().size()>0){
                    ImageLoader.load(mContext,item.getCoverImage().get(0),holder.getView(R.id.iv_logo));
                }else{
                    holder.setImageResource(R.id.iv_logo,R.mipmap.error_img);
                }

                // The subtitle is appended in parentheses only when non-empty, e.g. product "Tea"
                // with subtitle "Large" shows "Tea(Large)".
                holder.setText(R.id.tv_name,item.getProductName()+ (TextUtils.isEmpty(item.getSubtitle())?"":   new StringBuilder("(").append(item.getSubtitle()).append(")").toString()));
                holder.setText(R.id.tv_shop_name,item.getStoreName());
                holder.setText(R.id.tv_address,item.getAddress());
                String timeString="";
                // One entry is shown as is and two are joined with "; ", while null, empty or
                // three-plus lists leave the text empty.
                if (item.getOpeningHours()!= null && item.getOpeningHours().size()>0){
                    if (item.getOpeningHours().size()==1){
                        timeString= item.getOpeningHours().get(0);
                    }else if (item.getOpeningHours().size()==2){
                        timeString= item.getOpeningHours().get(0)+ "; " +item.getOpeningHours().get(1);
                    }else{
                        timeString="";
                    }
                }
                holder.setText(R.id.tv_time,timeString);
                int buyPrice=item.getFaceValue();
                // Quantity times face value, divided by 100.0. For example, quantity 2 and face
                // value 575 give 1150 / 100.0 = 11.5.
                double realPrice=Double.parseDouble(""+item.getQuantity()*buyPrice/100.0);
                String price= NumberUtils.formatPrice(realPrice);

                PriceNumText priceNumText = holder.getView(R.id.tv_price);
                priceNumText.setPrice(price);
                TextView huiTextView = holder.getView(R.id.tv_hui);
                // The original price is drawn struck through.
                huiTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

                // A positive total price shows both the discount and the struck original;
                // otherwise both views are hidden.
                if (item.getTotalPrice()>0){
                    holder.getView(R.id.tv_discount).setVisibility(View.VISIBLE); holder.getView(R.id.tv_hui).setVisibility(View.VISIBLE);

                    try {
                        // Discount is ten times NumberUtils.divide of face value by total price,
                        // followed by 折; a ratio of 0.5 becomes 5.0. If IllegalAccessException is
                        // thrown it is only printed, and setText is skipped for this row.
                        holder.setText(R.id.tv_discount, NumberUtils.formatPrice(Double.parseDouble(10.0*NumberUtils.divide(item.getFaceValue(),item.getTotalPrice(),2)+""))+"折");
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    // Original price is total price times quantity over 100.0, prefixed with ￥;
                    // total 1150 and quantity 2 give 23.0 before formatting.
                    holder.setText(R.id.tv_hui, new StringBuilder("￥").append(NumberUtils.formatPrice(Double.parseDouble(item.getTotalPrice()*item.getQuantity()/100.0+""))).toString());
                }else{
                    holder.getView(R.id.tv_discount).setVisibility(View.GONE); holder.getView(R.id.tv_hui).setVisibility(View.GONE);
                }


                // The listener is replaced on every bind, so a recycled row navigates to the item
                // it currently shows.
                holder.getView(R.id.ivNavigate).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent mapIntent = new Intent(mContext, MapActivity.class);
                        // Coordinates reach MapActivity as strings, made by concatenating each
                        // value with an empty string.
                        mapIntent.putExtra("lon",item.getLongitude()+"");
                        mapIntent.putExtra("lat",item.getLatitude()+"");
                        mapIntent.putExtra("title",item.getStoreName());
                        mapIntent.putExtra("address",item.getAddress());
                        mContext.startActivity(mapIntent);
                    }
                });
                // A new listener per bind holds only the adapter; the QR dialog uses the static
                // source tag, not this row's data.
                holder.getView(R.id.ivErCode).setOnClickListener(new QrClickListener(this));


            }
        }


        /**
         * Starts at page 1; searchKeyword resets it and onLoadMore advances it.
         */
        private int page = 1;
        /**
         * Created in the constructor and reused for every row tap.
         */
        private LiveEquityLoader.Builder loader;

        private void loadData() {

            // First page: clears the list, starts the refresh animation only, and re-enables
            // load-more that an earlier empty or complete result may have turned off.
            if (page == 1) {
                adapter.setNewData(null);
                refreshLayout.autoRefreshAnimationOnly();
                refreshLayout.setEnableLoadMore(true);
                refreshLayout.resetNoMoreData();

            }
            com.hjq.http.request.GetRequest request;

            // The keyword is sent as the face-value filter, and the page size is fixed at six,
            // passed as a string.
            request= com.hjq.http.EasyHttp.get(this).api(new LiveListApi().setFaceValue(keyword)
                    .setPageNum(page)
                    .setMethod(GlobalMethod.GET_LIVE_DIALOG_LIST)
                    .setPageSize("6"));
            request.request(new com.hjq.http.listener.OnHttpListener<HttpListData<LiveEquityModel>>() {
                @Override
                public void onSucceed(HttpListData<LiveEquityModel> data) {
// 获取返回数据的数组
                    List<LiveEquityModel> list = data.getList();
                    // 设置数据到列表中
                    if (list != null) {
                        // Results are appended, which relies on a page-1 load having cleared the
                        // list first.
                        adapter.addData(list);
                    }

                    hideLoading();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    // 判断列表中的 item 是否为空

                    if (page == 1 && (list == null || list.size() == 0)) {
                        // The empty state is shown only for an empty first page; an empty later
                        // page keeps the existing rows.
                        showEmpty();
                    }
                    // Paging ends when the loaded row count equals the reported total. For
                    // example, a total of 14 stops after the third page brings the count to 14. A
                    // total of zero turns load-more off instead of showing a no-more footer.
                    if (adapter.getData().size() == data.getTotal()) {
                        refreshLayout.setNoMoreData(true);
                        refreshLayout.finishLoadMoreWithNoMoreData();
                        if (adapter.getData().size() == 0) {
                            refreshLayout.resetNoMoreData();
                            refreshLayout.setEnableLoadMore(false);
                        }
                    }
                }

                @Override
                public void onFail(Exception e) {
                    refreshLayout.finishRefresh(false);
                    refreshLayout.finishLoadMore(false);
                    // Undoes the increment so the next load-more requests the failed page again;
                    // page 1 stays at 1.
                    if (page > 1) page--;
                }
            });
        }
    }

    /**
     * Item 点击监听器
     */
    public interface ItemListener{

        /**
         * 列表条目被点击时回调
         *
         * @param dialog    对话框
         * @param position  列表中的第几项
         * @param model     条目数据
         */
        void onItemClick(BaseDialog dialog, int position, LiveEquityModel model);

        /**
         * ItemListenerDefaults.onDismiss provides a static no-op for this callback.
         */
        void onDismiss(BaseDialog dialog);
    }




}
