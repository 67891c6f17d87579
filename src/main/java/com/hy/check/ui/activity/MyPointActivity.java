/*
 * Shows two pages, the points record and the friend list, in a ViewPager under a two-title tab
 * strip. Page swipes reach the indicator through the page-change listener. Title taps reach the
 * pager through setCurrentItem, which fires that same listener, so both paths end in one indicator
 * update. Fragments and titles are matched by position: the first fragment added belongs to the
 * first title.
 */
package com.hy.check.ui.activity;

import android.content.Context;

import androidx.viewpager.widget.ViewPager;

import com.frame.base.FragmentTabAdapter;
import com.hy.check.R;

import app.bag.fragment.PointFriendsFragment;
import app.bag.fragment.PointRecordFragment;
import app.base.BaseFragment;
import app.core.base.BaseActivity;
import app.view.widget.ScaleTransformView;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * 我的积分: the points record and my friends, one page each.
 */
public final class MyPointActivity extends BaseActivity {

    /**
     * Position i titles the i-th fragment added in initData.
     */
    private final String[] tabTitles = {"积分记录", "我的好友"};

    private MagicIndicator indicator;
    private ViewPager viewPager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_point;
    }

    @Override
    public void initView() {
        indicator = findViewById(R.id.indicator);
        viewPager = findViewById(R.id.vp_point);
    }

    @Override
    public void initData() {
        // The order of the addFragment calls fixes the page positions that the titles refer to.
        FragmentTabAdapter<BaseFragment<?>> pagerAdapter = new FragmentTabAdapter<>(this);
        pagerAdapter.addFragment(new PointRecordFragment());
        pagerAdapter.addFragment(new PointFriendsFragment());
        viewPager.setAdapter(pagerAdapter);
        // The indicator is not bound to the pager, so each selected page is pushed to it by hand;
        // a zero scroll offset places the line directly under the tab.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
                indicator.onPageScrolled(position, 0, 0);
            }
        });
        CommonNavigator navigator = new CommonNavigator(this);
        // Adjust mode spreads the two titles evenly across the strip width.
        navigator.setAdjustMode(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator line = new LinePagerIndicator(context);
                line.setMode(LinePagerIndicator.MODE_EXACTLY);
                line.setLineHeight(UIUtil.dip2px(context, 3));
                line.setLineWidth(UIUtil.dip2px(context, 25));
                line.setColors(getResources().getColor(R.color.theme_color));
                return line;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransformView titleView = new ScaleTransformView(context);
                titleView.setText(tabTitles[index]);
                titleView.setTextSize(16);
                titleView.setNormalColor(getResources().getColor(R.color.hint_color));
                titleView.setSelectedColor(getResources().getColor(R.color.title_color));
                // A tap only changes the page; the indicator follows through the page-change
                // listener above.
                titleView.setOnClickListener(v -> viewPager.setCurrentItem(index));
                return titleView;
            }
        });
        indicator.setNavigator(navigator);
    }
}
