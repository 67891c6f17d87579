package com.hy.check.ui.activity;

import android.os.Bundle;

import com.hy.check.R;

import app.bag.fragment.HomeCouponFragment;
import app.core.base.BaseActivity;

/**
 * The coupon goods of one brand ({@code name}, {@code id}) or found for a keyword ({@code searchStr}), under the brand tabs.
 */
public final class CouponResultActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_coupon_result;
    }

    @Override
    public void initView() {
        getTitleBar().setTitle(getIntent().getStringExtra("name"));
        HomeCouponFragment fragment = HomeCouponFragment.newInstance();
        Bundle args = new Bundle();
        args.putString("id", getIntent().getStringExtra("id"));
        args.putString("searchStr", getIntent().getStringExtra("searchStr"));
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_layout, fragment)
                .commit();
    }

    @Override
    public void initData() {
    }
}
