package com.hy.check.ui.activity;

import com.hy.check.R;

import app.core.base.ActivityResultHelper;

public final class StoreOrderInfoActivity extends ActivityResultHelper {

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_fragment;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }
}
