/*
 * Hosts an OilListFragment in frame_layout, built with true and the "searchStr" extra. That extra
 * is null when the intent lacks it. The fragment is added in initView, and initData does nothing.
 */
package com.hy.check.ui.fragment;

import com.hy.check.R;

import app.core.base.BaseActivity;
import app.bag.fragment.OilListFragment;

public class OilListActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_fragment;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        String searchStr = getIntent().getStringExtra("searchStr");
        OilListFragment fragment = new OilListFragment(true, searchStr);
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, fragment).commit();
    }

}
