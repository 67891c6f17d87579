package com.hy.check.ui.activity;

import android.widget.TextView;

import com.hy.check.R;

import app.core.base.BaseActivity;

/**
 * The map: a stand-in for the map SDK's screen that shows the place it is given ("title",
 * "address" and the coordinates "lat" / "lon", as strings).
 */
public final class MapActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_map;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        ((TextView) findViewById(R.id.tv_map_title)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.tv_map_address)).setText(getIntent().getStringExtra("address"));
        ((TextView) findViewById(R.id.tv_map_location)).setText(getIntent().getStringExtra("lat") + ", " + getIntent().getStringExtra("lon"));
    }
}
