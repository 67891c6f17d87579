/*
 * Shows a shop list dialog that pages results from StoreListApi into a ShopAdapter inside a
 * SmartRefreshLayout and a StatusLayout. Loading starts when setKeyword stores a keyword and calls
 * loadShops. Each load-more swipe increments page and calls loadShops again. The response
 * callbacks append rows, stop the refresh indicators and decide whether more pages remain. The
 * dialog shares page, keyword and the adapter's accumulated rows across these calls. Buttons on
 * each row open MapActivity or, through a MenuDialog holding the phone number, the system dialer,
 * and OnShopClickListener receives tapped shops.
 */
package app.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import com.hy.check.http.api.StoreListApi;
import com.hy.check.http.model.CommonBotMenu;
import com.hy.check.http.model.HttpListData;
import com.hy.check.http.model.ShopInfo;
import com.hy.check.ui.activity.MapActivity;
import com.hy.check.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

import app.action.PageStateView;
import app.aop.SingleClick;
import app.common.util.NumberUtils;
import app.image.ImageLoader;
import base.BaseDialog;
import base.BaseRecyclerAdapter;
import base.style.DialogStyle;

/**
 * 门店列表对话框
 */
public final class StoreListDialogs {


    /**
     * Paged shop picker: loads 10 shops per request for the current keyword and lets the user open
     * a map or dial a shop. The dialog passes itself as the owner of each request.
     */
    public static final class StoreListDialog extends BaseDialog.BaseDialogBuilder<StoreListDialog>
            implements BaseRecyclerAdapter.OnItemClickListener, View.OnLayoutChangeListener, Runnable, LifecycleOwner, PageStateView, com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener {

        private RelativeLayout headerLayout;
        private TextView titleView;
        private ImageView closeButton;
        private LinearLayout hintLayout;
        private SmartRefreshLayout refreshLayout;
        private StatusLayout statusLayout;
        private RecyclerView menuList;
        /**
         * Accumulates every page returned so far; loadShops compares its size with the server
         * total.
         */
        private final ShopAdapter adapter;
        /**
         * Read by onItemClick and onClick.
         */
        private boolean dismissOnClick = true;

        private @Nullable OnShopClickListener listener;

        /**
         * One-based page number sent with every request. Page 1 is the only page that can switch
         * the dialog to its empty state (see loadShops).
         */
        private int page = 1;

        /**
         * Backs getLifecycle, and is created with this dialog as its owner.
         */
        private LifecycleRegistry lifecycle = new LifecycleRegistry(this);

        /**
         * Starts empty and is sent with every request; only setKeyword replaces it.
         */
        private String keyword = "";

        public StoreListDialog(Context context) {
            super(context);
            setContentView(R.layout.dialog_live_equity);
            setAnimStyle(DialogStyle.ANIM_DEFAULT);
            initViews();
            // Runs after initViews because menuList is assigned there.
            menuList.setBackgroundColor(getColor(R.color.bg_color));
            // Each row inflates item_shop_list_dialog, and convert binds it.
            adapter = new ShopAdapter(R.layout.item_shop_list_dialog);
            menuList.setAdapter(adapter);
            // Adapter taps land here. The shop at the tapped position is passed on when a listener
            // is set, then the dialog closes whatever dismissOnClick says.
            adapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull com.chad.library.adapter.base.BaseQuickAdapter adapter, @NonNull View view, int position) {
                    if (StoreListDialog.this.listener != null) {
                        StoreListDialog.this.listener.onItemClick(getDialog(), position, StoreListDialog.this.adapter.getItem(position));
                    }
                    dismiss();
                }
            });
        }

        private void initViews(){
            statusLayout = findViewById(R.id.status_layout);
            refreshLayout = findViewById(R.id.rl_refresh);
            headerLayout = findViewById(R.id.rl_header);
            titleView = findViewById(R.id.tv_title);
            closeButton = findViewById(R.id.iv_close);
            hintLayout = findViewById(R.id.ll_hint);
            menuList = findViewById(R.id.rv_menu_list);

            // Makes this dialog receive the layout's load-more swipes in onLoadMore and its
            // refresh swipes in onRefresh.
            refreshLayout.setOnRefreshLoadMoreListener(this);
            refreshLayout.setBackgroundColor(getResources().getColor(R.color.bg_color));

            titleView.setText("门店");
            hintLayout.setVisibility(View.GONE);
            // The close icon always dismisses, regardless of dismissOnClick.
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });

        }
        /**
         * 设置点击后是否关闭弹窗
         */
        public StoreListDialog setDismissOnClick(boolean cancel) {
            dismissOnClick = cancel;
            return this;
        }

        public StoreListDialog setTitle(String title) {
            titleView.setText(title);
            return this;
        }

        /**
         * 设置搜索关键字并加载数据
         */
        public StoreListDialog setKeyword(String keyword) {
            // The keyword is stored before loading so the request reads the new value. Page and
            // already loaded rows are left as they are, so results are appended to whatever the
            // adapter holds.
            this.keyword = keyword;
            loadShops();
            return this;
        }



        @Override
        public StoreListDialog setGravity(int gravity) {
            // Centered gravity only swaps in the centered animation; this dialog has no cancel
            // text to clear.
            if (gravity == Gravity.CENTER || gravity == Gravity.CENTER_VERTICAL) {
                setAnimStyle(DialogStyle.ANIM_CENTER);
            }
            return super.setGravity(gravity);
        }

        /**
         * 设置点击事件监听
         */
        public StoreListDialog setListener(OnShopClickListener listener) {
            this.listener = listener;
            return this;
        }

        @NonNull
        @Override
        public Lifecycle getLifecycle() {
            return lifecycle;
        }

        /**
         * Supplies the status layout that PageStateView works with.
         */
        @Override
        public StatusLayout getStatusLayout() {
            return statusLayout;
        }

        private int getScreenHeight() {
            return getResources().getDisplayMetrics().heightPixels;
        }

        /**
         * 条目点击回调
         */
        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            // Dismisses first when the flag is set; with no listener it returns without notifying
            // anyone.
            if (dismissOnClick) {
                dismiss();
            }
            if (listener == null) {
                return;
            }
            listener.onItemClick(getDialog(), position, adapter.getItem(position));
            dismiss();
        }

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // One-shot: the listener removes itself and defers the height check to run.
            menuList.removeOnLayoutChangeListener(this);
            // 如果列表的总高度大于屏幕高度的 3/4 则进行截取，使其显示的更加好看
            post(this);
        }

        @Override
        public void run() {
            ViewGroup.LayoutParams params = menuList.getLayoutParams();
            // Integer division before the multiply: a 1920-pixel screen gives 480 * 3 = 1440 as
            // the cap.
            int maxHeight = getScreenHeight() / 4 * 3;
            if (menuList.getHeight() > maxHeight) {
                if (params.height != maxHeight) {
                    params.height = maxHeight;
                    menuList.setLayoutParams(params);
                }
            } else {
                if (params.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    menuList.setLayoutParams(params);
                }
            }
        }

        private void loadShops(){
            // Built fresh on every call so the current page and keyword are read at request time,
            // with a fixed page size of 10.
            StoreListApi api = new StoreListApi()
                    .setPageNum(page)
                    .setPageSize(10)
                    .setKeyword(keyword)
                    .setType(1);
            com.hjq.http.EasyHttp.get(this).api(api)
                    .request(new com.hjq.http.listener.OnHttpListener<HttpListData<ShopInfo>>(){
                        @Override
                        public void onFail(Exception e) {
                            // Both indicators are stopped as failed so whichever gesture started
                            // the request ends. Stepping page back makes the next load-more ask
                            // for the same page: a failed page 3 returns page to 2, and the next
                            // swipe requests 3 again. Page 1 is never decremented.
                            refreshLayout.finishRefresh(false);
                            refreshLayout.finishLoadMore(false);
                            if (page > 1) page--;
                        }

                        @Override
                        public void onSucceed(HttpListData<ShopInfo> result) {
                            // A null list adds nothing; rows are always appended, never replaced.
                            List<ShopInfo> data = result.getList();
                            if (data != null) {
                                adapter.addData(data);
                            }
                            // Switches the status layout to content before the checks below, so an
                            // empty first page still ends on the empty state.
                            showComplete();
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();

                            if (page == 1 && (data == null || data.size() == 0)) {
                                showEmpty();
                            }

                            // Uses exact equality with the server total. With 25 shops in pages of
                            // 10, the adapter holds 10, then 20, then 25, and only after page 3 is
                            // no-more-data set.
                            if (adapter.getData().size() == result.getTotal()) {
                                refreshLayout.setNoMoreData(true);
                                refreshLayout.finishLoadMoreWithNoMoreData();

                                // With zero rows and a total of zero, the no-more-data footer is
                                // cleared and load-more is turned off, leaving only the empty
                                // state.
                                if (adapter.getData().size() == 0) {
                                    refreshLayout.resetNoMoreData();
                                    refreshLayout.setEnableLoadMore(false);
                                }
                            }
                        }
                    });
        }
        @Override
        public void onLoadMore(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
            // Page is advanced before the request so loadShops sends the next page; onFail rolls
            // it back.
            page++;
            loadShops();
        }

        @Override
        public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {

        }

        /**
         * {@link View.OnClickListener}
         */
        @SingleClick
        @Override
        public void onClick(View v) {
            // Dismisses when the flag is set; there is no cancel callback on this path.
            if (dismissOnClick) {
                dismiss();
            }
        }

        /**
         * Binds ShopInfo rows and wires each row's map and call buttons; it starts activities and
         * the phone menu through mContext from BaseQuickAdapter.
         */
        public static final class ShopAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<ShopInfo, com.chad.library.adapter.base.BaseViewHolder>{

            public ShopAdapter(int layoutResId) {
                super(layoutResId);
            }

            @Override
            public void convert(@NonNull com.chad.library.adapter.base.BaseViewHolder holder, ShopInfo shop) {
                // Loads the first cover image when there is one; otherwise the row shows the error
                // placeholder.
                if(shop.getCoverImage()!=null&&shop.getCoverImage().size()>0){
                    ImageLoader.load(mContext, shop.getCoverImage().get(0),holder.getView(R.id.ivLogo));
                }else {
                    holder.setImageResource(R.id.ivLogo,R.mipmap.error_img);
                }
                String openTime="";
                // One entry is shown alone, and two are joined with "; ", so [a, b] becomes "a;
                // b". Three or more entries leave the label empty.
                if(shop.getOpeningHours()!=null&&shop.getOpeningHours().size()>0){
                    if(shop.getOpeningHours().size()==1){
                        openTime=shop.getOpeningHours().get(0);
                    }else if(shop.getOpeningHours().size()==2){
                        openTime=shop.getOpeningHours().get(0)+"; "+shop.getOpeningHours().get(1);
                    }
                }
                holder.setText(R.id.tvOpenTime,openTime);
                holder.setText(R.id.tvName,shop.getStoreName());
                holder.setText(R.id.tvAddress,shop.getAddress());
                try {
                    // The distance is divided by 1000.0 and shown as "<" + result + "km".
                    // NumberUtils.divide declares IllegalAccessException, and when it is thrown
                    // the label keeps its previous text.
                    holder.setText(R.id.tv_distance,"<"+ NumberUtils.divide(shop.getDistance(),1000.0,1)+"km");
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

                // Listeners are set again on every bind, so a recycled row acts on the shop
                // currently bound to it.
                holder.getView(R.id.ll_map).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, MapActivity.class);
                        // Concatenating with an empty string turns the coordinates into String
                        // extras for MapActivity.
                        intent.putExtra("lon",""+shop.getLongitude());
                        intent.putExtra("lat",""+shop.getLatitude());
                        intent.putExtra("title",shop.getStoreName());
                        intent.putExtra("address",shop.getAddress());
                        mContext.startActivity(intent);
                    }
                });
                holder.getView(R.id.ll_call).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // With no phone number the user sees a toast and no menu opens.
                        if(TextUtils.isEmpty(shop.getTelephone())){
                            com.hjq.toast.ToastUtils.show("该店暂无设置电话号码");
                            return;
                        }
                        // A one-item MenuDialog lists the number. Choosing it starts ACTION_DIAL
                        // with a tel: URI, which opens the dialer with the number filled in and
                        // does not place the call.
                        new MenuDialogs.MenuDialog<CommonBotMenu>(mContext)
                                .setItemTexts(shop.getTelephone())
                                .setListener(new MenuDialogs.OnMenuItemListener() {
                                    @Override
                                    public void onCancel(BaseDialog dialog) {

                                    }

                                    @Override
                                    public void onItemClick(BaseDialog dialog, int position, Object item) {
                                        Intent intent = new Intent(Intent.ACTION_DIAL);
                                        Uri data = Uri.parse("tel:" + shop.getTelephone());
                                        intent.setData(data);
                                        // 跳转
                                        mContext.startActivity(intent);
                                    }
                                }).show();

                    }
                });
            }
        }
    }

    /**
     * Only onItemClick must be implemented; onCancel defaults to doing nothing.
     */
    public interface OnShopClickListener {

        default void onCancel(BaseDialog dialog) {}

        /**
         * 门店点击监听
         */
        void onItemClick(BaseDialog dialog, int position, ShopInfo item);
    }
}
