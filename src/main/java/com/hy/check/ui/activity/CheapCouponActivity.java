/*
 * Hosts CouponHomeFragment, built with true, in the shared single-fragment layout. All setup
 * happens in initView, and initData does nothing.
 */
package com.hy.check.ui.activity;

import com.hy.check.R;

import app.bag.fragment.CouponHomeFragment;
import app.core.base.BaseActivity;

/**
 * 优惠券: the coupon-goods mall with a back arrow.
 */
public final class CheapCouponActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_fragment;
    }

    @Override
    public void initView() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_layout, new CouponHomeFragment(true))
                .commit();
    }

    @Override
    public void initData() {
    }
}
