/*
 * Hosts the four main tabs (home, oil, card bag and me) in a ViewPager driven by a bottom
 * navigation list. initView builds the bar items in the same order that initData adds the
 * fragments, so a bar position is also a pager index. initData also stores the recharge account
 * types and shows the privacy dialog until the user agrees. Public methods let other code switch
 * tabs, hide the bar or resync it with the pager, and every activity result goes to the card bag
 * at index 2.
 */
package com.hy.check.ui.activity;

import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.frame.base.FragmentTabAdapter;
import com.hy.check.R;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hy.check.http.api.GetDictApi;
import com.hy.check.http.model.Dict;
import com.hy.check.http.model.HttpListData;

import app.adapter.NavigationAdapter;
import app.bag.fragment.CardBagFragment;
import app.bag.fragment.HomeFragment;
import app.bag.fragment.MineFragment;
import app.bag.fragment.OilListFragment;
import app.base.BaseFragment;
import app.common.util.JsonUtils;
import app.core.base.BaseActivity;
import app.storage.PrefsStore;
import app.ui.dialog.PrivacyDialogs;

import java.util.Arrays;

/**
 * 首页: the tab host. Tab 0 is the home page, tab 2 the card bag.
 */
public final class HomeActivity extends BaseActivity implements NavigationAdapter.OnSelectListener {

    private ViewPager viewPager;
    private RecyclerView navigationView;

    private NavigationAdapter navigationAdapter;
    private FragmentTabAdapter<BaseFragment<?>> pagerAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    public void initView() {
        viewPager = findViewById(R.id.vp_home_pager);
        navigationView = findViewById(R.id.rv_home_navigation);

        navigationAdapter = new NavigationAdapter(this);
        // This order must match the addFragment order in initData; onActivityResult relies on
        // index 2 being the card bag.
        navigationAdapter.setData(Arrays.asList(
                new NavigationAdapter.NavigationItem(getString(R.string.home_nav_index),
                        ContextCompat.getDrawable(this, R.drawable.home_home_selector)),
                new NavigationAdapter.NavigationItem(getString(R.string.home_nav_oil),
                        ContextCompat.getDrawable(this, R.drawable.home_oil_selector)),
                new NavigationAdapter.NavigationItem(getString(R.string.home_nav_card_bag),
                        ContextCompat.getDrawable(this, R.drawable.home_card_bag_selector)),
                new NavigationAdapter.NavigationItem(getString(R.string.home_nav_me),
                        ContextCompat.getDrawable(this, R.drawable.home_me_selector))));
        navigationAdapter.setSelectListener(this);
        navigationView.setAdapter(navigationAdapter);
    }

    @Override
    public void initData() {
        // The request runs in the background, and nothing below waits for it.
        loadRechargeParamTypes();
        pagerAdapter = new FragmentTabAdapter<>(this);
        pagerAdapter.addFragment(HomeFragment.newInstance());
        pagerAdapter.addFragment(OilListFragment.newInstance());
        pagerAdapter.addFragment(CardBagFragment.newInstance());
        pagerAdapter.addFragment(MineFragment.newInstance());
        // A limit equal to the page count keeps every tab's fragment loaded, so switching tabs
        // does not rebuild them.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.setAdapter(pagerAdapter);
        // the privacy terms are asked for once, until agreed to (a logout keeps them agreed)
        if (!PrefsStore.getInstance().getBoolean("isAgreePolicy", false)) {
            // The flag is written only on agree, so closing the dialog another way shows it again
            // the next time this screen is created.
            new PrivacyDialogs.PrivacyDialog(this)
                    .setAgreeListener(() -> PrefsStore.getInstance().putBoolean("isAgreePolicy", true))
                    .show();
        }
    }

    /**
     * Stores the recharge account types (phone, QQ, e-mail, ...) as "rechargeParamType", where the
     * recharge and exchange sheets look them up.
     */
    private void loadRechargeParamTypes() {
        EasyHttp.get(this)
                .api(new GetDictApi().setCode("rechargeParamType"))
                .request(new OnHttpListener<HttpListData<Dict>>() {
                    @Override
                    public void onSucceed(HttpListData<Dict> data) {
                        if (data.getList() != null) {
                            // Only a non-null list replaces the stored value; an empty or failed
                            // response keeps any earlier copy.
                            PrefsStore.getInstance().putString("rechargeParamType", JsonUtils.toJson(data.getList()));
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                    }
                });
    }

    /**
     * Shows the tab at {@code position} and marks it in the bottom bar.
     */
    public void switchFragment(int position) {
        // false skips the scroll animation.
        viewPager.setCurrentItem(position, false);
        // The bar is updated by hand because nothing here links pager changes back to the
        // navigation adapter.
        navigationAdapter.setSelectedPosition(position);
    }

    @Override
    public boolean onItemSelect(int position) {
        // Taps come from the bar itself, so only the pager needs to move here.
        viewPager.setCurrentItem(position, false);
        return true;
    }

    public HomeActivity setTabVisible(boolean visible) {
        // GONE gives the bar's space to the page; returning this allows calls to be chained.
        navigationView.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Marks the shown page in the bottom bar again.
     */
    public void refreshTab() {
        // Reads the pager's current index, so the bar follows the pager even after it moved
        // without switchFragment.
        navigationAdapter.setSelectedPosition(viewPager.getCurrentItem());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Every result, whatever its request code, is also passed on to the fragment at index 2,
        // which must be a CardBagFragment for the cast to hold.
        super.onActivityResult(requestCode, resultCode, data);
        // the card bag's scanner results come back here
        ((CardBagFragment) pagerAdapter.getItem(2)).handleActivityResult(requestCode, resultCode, data);
    }
}
