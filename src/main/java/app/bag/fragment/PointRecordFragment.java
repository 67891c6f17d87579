/*
 * Shows a points record screen inside MyPointActivity: a three-tab indicator (全部, 收入, 支出) above a
 * RecyclerView list. initView looks up the views, and initData then builds the tab navigator and
 * fills the list with ten integer placeholders through PointRecordAdapter. initData reads the
 * indicator and recyclerView fields, so the lookups in initView must have run first. Tapping a tab
 * moves only the indicator. No pager is attached, and the list's data stays the same.
 */
package app.bag.fragment;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.hy.check.R;
import com.hy.check.ui.activity.MyPointActivity;
import com.hy.check.widget.PriceNumText;

import app.base.BaseFragment;
import app.view.widget.ScaleTransformView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class PointRecordFragment extends BaseFragment<MyPointActivity> {

    private LinearLayout pointLayout;
    private PriceNumText pointText;

    private MagicIndicator indicator;
    private RecyclerView recyclerView;

    /**
     * Drives both the tab count in getCount and each title's text, so adding a string here adds a
     * tab at that index.
     */
    private String[] tabTitles = {"全部", "收入", "支出"};

    @Override
    public int getLayoutId() {
        return R.layout.fragment_point_record;
    }

    @Override
    public void initData() {
        initMagicIndicator();

        // 占位数据
        List<Integer> s = new ArrayList<>();
        // Gives ten rows, values 0 through 9, each inflated from item_point_record.
        for (int i = 0; i < 10; i++) {
            s.add(i);
        }
        recyclerView.setAdapter(new PointRecordAdapter(R.layout.item_point_record, s));
    }

    /**
     * Passes the layout id and list to BaseQuickAdapter, which creates one row per list element;
     * convert is where row views would be bound to the Integer item.
     */
    public class PointRecordAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {


        public PointRecordAdapter(int layoutResId, @Nullable List<Integer> data) {
            super(layoutResId, data);
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, Integer item) {

        }
    }

    private void initMagicIndicator() {
        // Declared final because the anonymous adapter below reads its title container inside
        // getIndicator.
        final CommonNavigator navigator = new CommonNavigator(context);
        // Adjust mode makes the titles share the navigator's width instead of scrolling.
        navigator.setAdjustMode(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed 25dp width set below rather than at the
                // title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 3.0));
                indicator.setLineWidth(UIUtil.dip2px(context, 25.0));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2.0));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setColors(Color.parseColor("#FF7E3F"));
                // Divider setup on the navigator's title container happens as a side effect of
                // building the indicator; SHOW_DIVIDER_MIDDLE draws the splitter only between
                // titles, so three tabs get two dividers, inset 10dp.
                final LinearLayout linearLayout = navigator.getTitleContainer();
                linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
                linearLayout.setDividerDrawable(getResources().getDrawable(R.drawable.simple_splitter));
                linearLayout.setDividerPadding(UIUtil.dip2px(context, 10.0));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int position) {
                // position runs from 0 to getCount() - 1, so it always indexes a valid entry in
                // tabTitles.
                ScaleTransformView scaleTransitionPagerTitleView = new ScaleTransformView(context);
                scaleTransitionPagerTitleView.setText(tabTitles[position]);
                scaleTransitionPagerTitleView.setTextSize(16);

                scaleTransitionPagerTitleView.setMinScale(0.85f);
                scaleTransitionPagerTitleView.setSelectedBold(true);
                scaleTransitionPagerTitleView.setNormalColor(Color.parseColor("#858585"));
                scaleTransitionPagerTitleView.setSelectedColor(getColor(R.color.title_color));
                scaleTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Here indicator is the fragment's MagicIndicator field, because the local
                        // in getIndicator is out of scope. With no ViewPager bound, a tap drives
                        // it directly: onPageSelected marks the tab and onPageScrolled with offset
                        // 0 moves the line fully onto it.
                        indicator.onPageSelected(position);
                        indicator.onPageScrolled(position, 0.0f, 0);
                    }
                });
                return scaleTransitionPagerTitleView;
            }
        });
        // Attaching the navigator makes the MagicIndicator ask the adapter above for its titles
        // and line.
        indicator.setNavigator(navigator);
    }


    @Override
    public void initView() {
        // Each id is resolved in fragment_point_record.
        pointLayout = findViewById(R.id.llMyPoint);
        pointText = findViewById(R.id.tvPoint);
        indicator = findViewById(R.id.indicator);
        recyclerView = findViewById(R.id.rv);
    }
}
