package com.hy.check.ui.activity;

import com.hy.check.R;

import app.bag.fragment.LiveEquityFragment;
import app.core.base.BaseActivity;

/**
 * Group-buy deals for a keyword ("searchStr"), an industry ("industry") or a card's face value
 * ("faceValue"): the deal list on its own screen, given these extras.
 */
public final class LiveResultActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_fragment;
    }

    @Override
    public void initView() {
        LiveEquityFragment fragment = new LiveEquityFragment(true);
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, fragment).commit();
    }

    @Override
    public void initData() {
    }
}
