package com.hy.check.ui.activity;

import com.hy.check.R;

import app.bag.fragment.LiveEquityFragment;
import app.core.base.BaseActivity;

/**
 * 团购: the group-buy deal list on its own screen, with a back arrow.
 */
public final class GroupCouponActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_fragment;
    }

    @Override
    public void initView() {
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, new LiveEquityFragment(true)).commit();
    }

    @Override
    public void initData() {
    }
}
