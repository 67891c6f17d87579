/*
 * Shows an order screen with a three-tab indicator above a list. The base activity supplies the
 * layout through getLayoutId and calls the initView and initData hooks. initView looks up the
 * views into fields, and initData builds the indicator and fills the list, so initData depends on
 * those fields being set. A tab click only moves the indicator. It does not change what the list
 * shows.
 */
package com.hy.check.ui.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hy.check.R;
import com.hy.check.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import app.core.base.BaseActivity;
import app.common.util.DpUtils;
import app.view.widget.ScaleTransformView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * @describe: 加油订单列表
 */
public class OilOrderListActivity extends BaseActivity {

    /**
     * getCount returns this array's length, so adding a title adds a tab.
     */
    private String[] tabTitles = new String[]{ "待付款", "成功", "全部"};

    private MagicIndicator indicator;
    private SmartRefreshLayout refreshLayout;
    private StatusLayout statusLayout;
    private RecyclerView recyclerView;

    private OilOrderAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_oil_order_list;
    }

    @Override
    public void initData() {
        // Page 0 selects the first title before the list is filled.
        initIndicator(0);
        initRecycler();
    }

    @Override
    public void initView() {
        initViews();
    }

    private void initViews() {
        indicator = findViewById(R.id.indicator);
        refreshLayout = findViewById(R.id.rl_refresh);
        statusLayout = findViewById(R.id.status_layout);
        recyclerView = findViewById(R.id.rv_list);
    }

    private void initRecycler() {
        // Starts with no data. Rows are supplied afterwards through setNewData.
        adapter = new OilOrderAdapter(R.layout.item_oil_order_list, null);
        recyclerView.setAdapter(adapter);
        // Fills ten rows with the values 0 to 9. convert binds nothing, so each row shows its layout as
        // inflated.
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            list.add(i);
        }
        adapter.setNewData(list);
    }

    /**
     * pageIndex is applied after the navigator is attached. It must lie from 0 to tabTitles.length
     * - 1.
     */
    private void initIndicator(int pageIndex) {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // This local shadows the MagicIndicator field inside getIndicator only. The click
                // handler below still refers to the field.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY keeps the line at the fixed 24 dp width whatever the title width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 4));
                indicator.setLineWidth(UIUtil.dip2px(context, 24));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                // The accelerating start interpolator shapes how the line's leading edge moves
                // when the selected tab changes.
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setColors(getResources().getColor(R.color.theme_color));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // The title scales between 0.9 and full size and switches between the normal and
                // selected colours below, as the navigator reports selection.
                ScaleTransformView scaleTransitionPagerTitleView = new ScaleTransformView(context);
                // index runs from 0 to getCount() - 1, so it always stays inside tabTitles.
                scaleTransitionPagerTitleView.setText(tabTitles[index]);
                scaleTransitionPagerTitleView.setTextSize(16);
                scaleTransitionPagerTitleView.setMinScale(0.9f);
                scaleTransitionPagerTitleView.setTypeface(Typeface.DEFAULT_BOLD);
                // Each tab is a fixed 70 dp wide, converted through DpUtils, while the indicator
                // sizes use UIUtil with the context.
                scaleTransitionPagerTitleView.setWidth(DpUtils.dp2px(70));
                scaleTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.hint_color));
                scaleTransitionPagerTitleView.setSelectedColor(getResources().getColor(R.color.title_color));
                scaleTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // No ViewPager drives the indicator, so a click feeds it directly.
                        // onPageSelected marks the tab, and onPageScrolled with offset 0 settles
                        // the line and title scale on it.
                        indicator.onPageSelected(index);
                        indicator.onPageScrolled(index, 0, 0);
                    }
                });
                return scaleTransitionPagerTitleView;
            }
        });
        // The navigator must be set first, because onPageSelected is forwarded to it.
        indicator.setNavigator(commonNavigator);
        indicator.onPageSelected(pageIndex);
    }

    /**
     * Rows are Integer placeholders bound to item_oil_order_list.
     */
    public class OilOrderAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

        public OilOrderAdapter(int layoutResId, @Nullable List<Integer> data) {
            super(layoutResId, data);
        }

        @Override
        public void convert(@NonNull BaseViewHolder holder, Integer item) {

        }

    }

}
