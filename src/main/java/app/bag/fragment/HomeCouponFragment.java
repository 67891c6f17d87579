/*
 * Shows a paged list of coupon goods, filtered by brand tabs shown above it. initData starts the
 * brand request, which fills the tab list with an extra leading tab, together with the first goods
 * load. loadGoods takes the brand id from the selected tab, or from the host's "id" argument while
 * no tabs exist, and sends the host's "searchStr" argument as the keyword. Tab clicks,
 * pull-to-refresh and load-more reset or advance pageIndex and then call loadGoods again. When the
 * fragment becomes visible, or resumes while visible, it sets the status bar to dark font.
 */
package app.bag.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hy.check.R;
import com.hy.check.http.api.CouponGoodsApi;
import com.hy.check.http.model.CouponGoods;
import com.hy.check.http.model.GlobalMethod;
import com.hy.check.http.model.HttpListData;
import com.hy.check.http.model.IndustryModel;
import com.hy.check.ui.activity.CouponGoodsInfoActivity;
import com.hy.check.ui.activity.HomeActivity;
import com.hy.check.ui.activity.SearchActivity;
import com.hy.check.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import app.adapter.CouponGoodsAdapter;
import app.base.BaseFragment;
import app.action.PageStateView;
import app.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HomeCouponFragment extends BaseFragment<HomeActivity> implements  OnRefreshLoadMoreListener,PageStateView {

    private StatusLayout statusLayout;
    private ImageView searchIcon;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvTab;
    private RecyclerView rvList;
    private IndustryTabAdapter tabAdapter;
    private CouponGoodsAdapter goodsAdapter;
    private int pageIndex = 1;
    /**
     * Holds the last value passed to setUserVisibleHint; onResume reads it to restyle the status
     * bar only while this page is shown.
     */
    private boolean userVisible = false;
    public static HomeCouponFragment newInstance() {
        return new HomeCouponFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_new_home_coupon;
    }
    @Override
    public void initData() {
        requestBrands();
        loadGoods();
    }

    @Override
    public void initView() {
        initViews();
    }
    @Override
    public boolean isLazyLoadEnabled() {
        return false;
    }
    /**
     * Returns the opposite of the base class's answer.
     */
    @Override
    public boolean isAutoRefreshDisabled() {
        return !super.isAutoRefreshDisabled();
    }
    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }
    private void initViews(){

        statusLayout = findViewById(R.id.status_layout);
        searchIcon = findViewById(R.id.ivSearch);
        refreshLayout = findViewById(R.id.rl_refresh);
        rvTab = findViewById(R.id.rvTab);
        rvList = findViewById(R.id.rv_list);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        // Both adapters start empty; loadGoods and requestBrands fill them.
        goodsAdapter = new CouponGoodsAdapter(R.layout.item_coupon_goods,null,getAttachActivity());
        rvList.setAdapter(goodsAdapter);
        tabAdapter = new IndustryTabAdapter(R.layout.item_home_coupon_tab,null);
        rvTab.setAdapter(tabAdapter);
        // Must run after both adapters exist, since it sets listeners on them.
        bindListeners();
    }

    /**
     * Defaults to 0, so the tab prepended in requestBrands is selected at first, unless the host names a brand.
     */
    private int selectedIndex ;
    private void requestBrands(){

        com.hjq.http.request.GetRequest orderRequest = (com.hjq.http.request.GetRequest) com.hjq.http.EasyHttp.get(this)
                .api(GlobalMethod.GET_COUPON_BRAND_LIST);

        orderRequest.request(new com.hjq.http.listener.OnHttpListener<HttpListData<IndustryModel>>() {
            @Override
            public void onSucceed(HttpListData<IndustryModel> data) {
                // A missing or empty list leaves the tabs as they are, and loadGoods then keeps
                // using the argument id.
                if(data.getList()!=null && data.getList().size()>0){
                    // The leading tab gets only a name and no id, so loadGoods sends an empty
                    // industry id for it.
                    IndustryModel indact = new IndustryModel();
                    indact.setName("全部");
                    data.getList().add(0,indact);
                    // The host's brand (CouponResultActivity's id) is the tab shown selected.
                    for (int i = 1; getArguments() != null && i < data.getList().size(); i++) {
                        if (TextUtils.equals(getArguments().getString("id"), data.getList().get(i).getId())) {
                            // A later match overwrites an earlier one. With no match,
                            // selectedIndex keeps its value.
                            selectedIndex = i;
                        }
                    }
                    // setNewData replaces the tab rows, and the adapter binds them against
                    // selectedIndex.
                    tabAdapter.setNewData(data.getList());
                }
            }

            @Override
            public void onFail(Exception e) {

            }
        });

    }

    public class IndustryTabAdapter extends BaseQuickAdapter<IndustryModel, BaseViewHolder> {

        public IndustryTabAdapter(int layoutResId, @Nullable List<IndustryModel> data) {
            super(layoutResId, data);
        }

        @Override
        public void convert(@NonNull BaseViewHolder viewHolder, IndustryModel item) {
            int color;
            // The leading tab is found by its label and uses a bundled icon, since requestBrands
            // sets no image for it.
            if("全部".equals(item.getName())){
                viewHolder.setImageResource(R.id.ivLogo,R.mipmap.icon_industry_all);
            }else{
                ImageLoader.load(mContext,item.getImg(),(ImageView) viewHolder.getView(R.id.ivLogo));
            }
            viewHolder.setText(R.id.tvName,item.getName());
            // Compared with the holder's position, so every row must be rebound after
            // selectedIndex changes; the tab click does this with notifyDataSetChanged.
            if(selectedIndex == viewHolder.getAdapterPosition()){
                viewHolder.getView(R.id.ivTab).setVisibility(View.VISIBLE);
                color = getResources().getColor(R.color.title_color);
            }else{
                color =   Color.parseColor("#858585");
                viewHolder.getView(R.id.ivTab).setVisibility(View.INVISIBLE);
            }
            viewHolder.setTextColor(R.id.tvName,color);

        }
    }

    private void loadGoods() {
        if (pageIndex == 1) {
            // Page 1 empties the list and re-enables load-more before the request, so later pages
            // only append.
            goodsAdapter.setNewData(null);
            refreshLayout.autoRefreshAnimationOnly();
            refreshLayout.resetNoMoreData();
            refreshLayout.setEnableLoadMore(true);
        }
        // Example: with an argument id of 7 and no tabs yet, industryId is 7. Once tabs exist, it
        // starts as an empty string.
        String industryId = getArguments() != null && tabAdapter.getData().isEmpty() ? getArguments().getString("id", "") : "";
        // initData starts the brand and goods requests together, so the first goods load can run
        // before any tab exists. Then the host's brand is asked for; for the prepended tab industryId stays empty.
        if(tabAdapter.getItem(selectedIndex) != null && !TextUtils.isEmpty(tabAdapter.getItem(selectedIndex).getId())){
            // Runs only when the selected tab exists and has a non-empty id; otherwise the value
            // chosen above is kept.
            industryId = tabAdapter.getItem(selectedIndex).getId();
        }
        // Asks for ten goods per page of card kinds 0 and 3, sorted descending by default_val.
        // When arguments exist, the host's searchStr argument is sent as the keyword.
        com.hjq.http.request.GetRequest orderRequest = (com.hjq.http.request.GetRequest) com.hjq.http.EasyHttp.get(this)
                .api(new CouponGoodsApi()
                        .setPageNum(pageIndex)
                        .setPageSize(10)
                        .setCardKindIds("0,3")
                        .setIndustryId(industryId)
                        .setKeyword(getArguments() != null ? getArguments().getString("searchStr") : null)
                        .setSortBy("default_val")
                        .setSortOrder("desc"));
        orderRequest.request(new com.hjq.http.listener.OnHttpListener<HttpListData<CouponGoods>>() {
            @Override
            public void onSucceed(HttpListData<CouponGoods> data) {


                // Starts as an empty list, so a null body still counts as an empty page below.
                List<CouponGoods> list = new ArrayList<>();
                if(data != null) {
                     list = data.getList();
                    if (list != null) {
                        goodsAdapter.addData(list);
                    }
                }
                HomeCouponFragment.this.hideLoading();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // A null list from the body also counts as empty here. The empty state is shown
                // only for page 1.
                if (pageIndex == 1 && (list == null || list.size() == 0)) {
                    HomeCouponFragment.this.showEmpty();
                }
                // Paging ends once the rows held equal the total. With a total of 0, load-more is
                // turned off, so an empty list cannot page.
                if (data != null && goodsAdapter.getData().size() == data.getTotal()) {
                    refreshLayout.setNoMoreData(true);
                    refreshLayout.finishLoadMoreWithNoMoreData();
                    if (goodsAdapter.getData().size() == 0) {
                        refreshLayout.resetNoMoreData();
                        refreshLayout.setEnableLoadMore(false);
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadMore(false);
                // A failed later page steps back, so the next load-more asks for it again; page 1
                // stays at 1.
                if (pageIndex > 1) {
                    pageIndex--;
                }
            }
        });
    }
    private void bindListeners(){
        goodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped goods item is passed on as the "info" extra.
                CouponGoods info = (CouponGoods) adapter.getItem(position);
                Intent intent = new Intent(context,CouponGoodsInfoActivity.class);
                intent.putExtra("info",info);
                startActivity(intent);
            }
        });

        tabAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tab click restarts at page 1, so the list is cleared and reloaded for the new
                // tab's id.
                selectedIndex = position;
                tabAdapter.notifyDataSetChanged();
                pageIndex = 1;
                loadGoods();
            }
        });

        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SearchActivity.class);
                intent.putExtra("keyType","Coupon");
                startActivity(intent);
            }
        });
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        pageIndex = 1;
        loadGoods();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        pageIndex++;
        loadGoods();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The status bar style is applied here only when the last visibility hint said the page is
        // shown.
        if (userVisible) {
            getStatusBarConfig()
                    .statusBarDarkFont(true)
                    .init();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        // The hint can arrive before the fragment is attached, so the status bar is styled only
        // once an activity exists.
        if (getAttachActivity() != null && isVisibleToUser) {
            getStatusBarConfig()
                    .statusBarDarkFont(true)
                    .init();
        }
    }
}
