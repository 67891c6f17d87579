/*
 * Shows a two-page card wallet: a coupon page and a discount-coupon page in a ViewPager, with a
 * MagicIndicator title strip above it and an add button below. initView looks up the views and
 * builds the two dialogs, and initData uses those fields (pager, indicator, addCardText) to build
 * the strip and the pages, so it must run after initView. The shared field currentTab is set by
 * page selection and title clicks. It decides which dialog the add button opens, which page
 * addCard reloads, and which dialog gets activity results. Each child page can ask to jump to the
 * other page through selectTab.
 */
package app.bag.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import app.base.BaseFragment;
import app.ui.dialog.CouponDialogs;
import app.ui.dialog.ReceiveGiftDialogs;
import app.common.util.DpUtils;
import app.view.widget.ScaleTransformView;
import com.frame.base.FragmentTabAdapter;
import com.hjq.bar.TitleBar;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hy.check.R;
import com.hy.check.ui.activity.HomeActivity;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 卡包主页碎片UI展示
 */
public class CardBagFragment extends BaseFragment<HomeActivity> {

    private ShapeLinearLayout addCardLayout;
    private TextView addCardText;
    private MagicIndicator indicator;
    private ViewPager pager;
    private TitleBar titleBar;
    private FragmentTabAdapter<BaseFragment<?>> pagerAdapter;
    private CheapCouponFragment couponTab;
    private DiscountCouponFragment cardTab;
    private CouponDialogs.AddCardCouponDialog cardHelper;
    private ReceiveGiftDialogs.ReceiveGiftDialog couponHelper;
    /**
     * Set only by the one-argument constructor and read once in initViews to swap in the white
     * back icon; newInstance passes false, the same as the no-arg constructor.
     */
    private boolean showBackIcon = false;
    /**
     * Page index shared by every handler: 0 is the coupon page (couponTab) and 1 is the discount
     * page (cardTab), the order the pages are added in initPages.
     */
    private int currentTab = 0;
    /**
     * Holds the last value passed to setUserVisibleHint, so onResume only reapplies the status bar
     * style while this page is the visible one.
     */
    private boolean userVisible = false;

    public CardBagFragment() {
    }

    public CardBagFragment(boolean isShow) {
        showBackIcon = isShow;
    }

    public static CardBagFragment newInstance() {
        return new CardBagFragment(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_card_bag;
    }

    @Override
    public void initView() {
        initHelpers();
        initViews();
    }

    /*初始化各个弹窗辅助类*/
    private void initHelpers() {
        cardHelper = new CouponDialogs.AddCardCouponDialog(context);
        couponHelper = new ReceiveGiftDialogs.ReceiveGiftDialog(context);
    }

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        indicator = (MagicIndicator) findViewById(R.id.indicator);
        addCardLayout = (ShapeLinearLayout) findViewById(R.id.ll_add_card);
        addCardText = (TextView) findViewById(R.id.tvAddCard);
        pager = (ViewPager) findViewById(R.id.pager);
        if (showBackIcon)
            titleBar.setLeftIcon(getDrawable(R.mipmap.icon_back_white));

        // Page 0 opens the receive-gift dialog and page 1 opens the add-card dialog; this matches
        // the label that onPageSelected writes (the gift text for page 0).
        addCardLayout.setOnClickListener(view ->
                (currentTab == 0 ? couponHelper : cardHelper).show());
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // A swipe or selectTab lands here too, so the add-card button follows the page.
                currentTab = position;
                addCardText.setText(position == 0 ? "领取礼包" : "添加卡券");
                // The pager's onPageScrolled is left empty, so the indicator gets no scroll
                // offsets; selecting the page and then scrolling with offset 0 makes the line jump
                // straight to the new title.
                indicator.onPageSelected(position);
                indicator.onPageScrolled(position, 0, 0);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void initData() {
        initIndicator();
        initPages();
    }

    /*初始化TabIndicator切换*/
    private void initIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Fixed at two titles to match the two fragments added in initPages; the titles
                // are built for positions 0 and 1 only.
                return 2;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // In MODE_EXACTLY the line is drawn at the fixed 24dp width set below, not at the
                // width of the title text.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 4));
                indicator.setLineWidth(UIUtil.dip2px(context, 24));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setColors(getColor(R.color.theme_color));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int position) {
                ScaleTransformView simplePagerTitleView = new ScaleTransformView(context);
                simplePagerTitleView.setText(position == 0 ? "优惠券" : "星云折扣券");
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setMinScale(0.9f);
                simplePagerTitleView.setScaleEnabled(true);
                simplePagerTitleView.setWidth(DpUtils.dp2px(110));
                simplePagerTitleView.setNormalColor(getColor(R.color.hint_color));
                simplePagerTitleView.setSelectedColor(getColor(R.color.black));
                // The click updates currentTab and the indicator before it moves the pager; when
                // the page actually changes, onPageSelected then applies the same values again.
                simplePagerTitleView.setOnClickListener(view -> {
                    currentTab = position;
                    indicator.onPageSelected(position);
                    indicator.onPageScrolled(position, 0, 0);
                    pager.setCurrentItem(position);
                    (position == 0 ? addCardText : addCardText).setText(position == 0 ? "领取礼包" : "添加卡券");
                });
                return simplePagerTitleView;
            }
        });
        indicator.setNavigator(commonNavigator);
    }

    /*初始化碎片UI布局*/
    private void initPages() {
        // The order of addFragment sets the page indexes: couponTab becomes 0 and cardTab becomes
        // 1, which every currentTab check depends on.
        pagerAdapter = new FragmentTabAdapter<>(this);
        couponTab = CheapCouponFragment.newInstance();
        cardTab = DiscountCouponFragment.newInstance();
        pagerAdapter.addFragment(couponTab);
        pagerAdapter.addFragment(cardTab);
        pager.setAdapter(pagerAdapter);
        // Each child page holds a callback that jumps to the other page: the coupon page goes to 1
        // and the discount page goes to 0.
        couponTab.setTabListener(() -> selectTab(1));
        cardTab.setTabSwitchListener(() -> selectTab(0));
    }

    @Override
    public boolean isStatusBarEnabled() {
        return true;
    }

    @Override
    public boolean isStatusBarDarkFont() {
        // Inverts whatever the base class returns, so this screen always uses the opposite status
        // bar font setting.
        return !super.isStatusBarDarkFont();
    }

    /**
     * Refreshes only the page the user is on after a card is added; the coupon page reloads, and
     * the discount page resets before it reloads.
     */
    public void addCard() {
        if (currentTab == 0) {
            couponTab.reload();
        } else {
            cardTab.resetAndReload();
        }
    }

    /**
     * Sends the result to the dialog of the current page, which assumes the user has not switched
     * pages since that dialog started the request.
     */
    public void handleActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (currentTab == 0) {
            couponHelper.onActivityResult(requestCode, resultCode, data);
        } else {
            cardHelper.handleScanResult(requestCode, resultCode, data);
        }
    }

    /**
     * Does not set currentTab or the button label itself; those follow from the pager's
     * onPageSelected callback.
     */
    public void selectTab(int index) {
        pager.setCurrentItem(index);
        indicator.onPageSelected(index);
        indicator.onPageScrolled(index, 0, 0);
    }

    /*绑定卡券成功后关闭添加卡券弹窗*/
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetEvent(String event) {
        // Reacts only to this exact string, and only while the add-card dialog is open; any other
        // event is ignored. Because the literal comes first, a null event gives false.
        if ("绑定卡券成功".equals(event) && cardHelper.isShowing()) {
            cardHelper.dismiss();
        }
    }

    @Override
    public void onLeftClick(View v) {
        // Tells the host HomeActivity to switch to its fragment 0.
        getAttachActivity().switchFragment(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs when the activity resumes even if this page is hidden, so the dark status
        // bar font is reapplied only while userVisible is true.
        if (userVisible) {
            getStatusBarConfig().statusBarDarkFont(true).init();
        }
    }

    /*可见时重新应用状态栏配置*/
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        if (userVisible) {
            getStatusBarConfig().statusBarDarkFont(true).init();
        }
    }
}
