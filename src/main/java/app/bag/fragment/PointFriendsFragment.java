/*
 * Shows a points header and a friend list, with a two-title strip for direct and indirect friends.
 * initView looks up the views. initData builds the title strip from tabTitles and then fills the
 * RecyclerView through FriendAdapter with the integers 0 to 9, one row each. No ViewPager is
 * attached, so a title click only moves the indicator line.
 */
package app.bag.fragment;

import android.content.Context;
import android.graphics.Color;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import app.base.BaseFragment;
import app.view.widget.ScaleTransformView;
import com.hy.check.R;
import com.hy.check.ui.activity.MyPointActivity;
import com.hy.check.widget.PriceNumText;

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
 * 我的好友碎片
 */
public class PointFriendsFragment extends BaseFragment<MyPointActivity> {

    private LinearLayout pointsLayout;
    private PriceNumText pointsText;
    private MagicIndicator friendIndicator;
    private RecyclerView friendList;
    /**
     * The order of the titles sets the tab positions, and getCount reads the array length, so each
     * new title adds a tab.
     */
    private String[] tabTitles = new String[]{"直接好友", "间接好友"};

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_friend;
    }

    @Override
    public void initView() {
        pointsLayout = (LinearLayout) findViewById(R.id.llMyPoint);
        pointsText = (PriceNumText) findViewById(R.id.tvPoint);
        friendIndicator = (MagicIndicator) findViewById(R.id.indicator);
        friendList = (RecyclerView) findViewById(R.id.rv);
    }

    @Override
    public void initData() {
        initTabs();
        List<Integer> list = new ArrayList<>();
        // Builds the ten list items 0 to 9; each one becomes a row inflated from item_my_friend.
        for (int i = 0; i < 10; i++) {
            list.add(i);
        }
        friendList.setAdapter(new FriendAdapter(R.layout.item_my_friend, list));
    }

    private void initTabs() {
        CommonNavigator commonNavigator = new CommonNavigator(context);
        // In adjust mode the titles share the strip width evenly instead of each taking its own
        // text width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setLineWidth(UIUtil.dip2px(context, 25));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setColors(Color.parseColor("#FF7E3F"));
                // Styles the navigator's title container here, inside getIndicator.
                // SHOW_DIVIDER_MIDDLE puts the splitter drawable only between titles, so two
                // titles get one divider, inset 10dp at both ends.
                LinearLayout titleContainer = commonNavigator.getTitleContainer();
                titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
                titleContainer.setDividerDrawable(getResources().getDrawable(R.drawable.simple_splitter));
                titleContainer.setDividerPadding(UIUtil.dip2px(context, 10));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                ScaleTransformView simplePagerTitleView = new ScaleTransformView(context);
                simplePagerTitleView.setText(tabTitles[position]);
                simplePagerTitleView.setTextSize(16);
                // With scaling on, an unselected title is drawn at 85% size and grows to full size
                // when it is selected.
                simplePagerTitleView.setMinScale(0.85f);
                simplePagerTitleView.setScaleEnabled(true);
                simplePagerTitleView.setNormalColor(Color.parseColor("#858585"));
                simplePagerTitleView.setSelectedColor(getColor(R.color.title_color));
                // Moves the indicator by hand, page select and then scroll with offset 0, because
                // no pager sends it callbacks.
                simplePagerTitleView.setOnClickListener(v -> {
                    friendIndicator.onPageSelected(position);
                    friendIndicator.onPageScrolled(position, 0, 0);
                });
                return simplePagerTitleView;
            }
        });
        friendIndicator.setNavigator(commonNavigator);
    }

    /**
     * Binds the integer items to rows built from the layout ID given to the constructor; there is
     * one row per list element.
     */
    public class FriendAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

        public FriendAdapter(int layoutResId, @Nullable List<Integer> data) {
            super(layoutResId, data);
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, Integer item) {

        }
    }
}
