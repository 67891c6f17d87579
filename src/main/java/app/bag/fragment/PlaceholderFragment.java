/*
 * Shows the copy_fragment layout and nothing else: initData and initView are empty, and
 * newInstance only constructs it for a CopyActivity host.
 */
package app.bag.fragment;

import com.hy.check.R;

import app.base.BaseFragment;
import app.bridge.CopyActivity;

/**
 *    desc   : 简单的 Fragment
 */
public final class PlaceholderFragment extends BaseFragment<CopyActivity> {

    public static PlaceholderFragment newInstance() {
        return new PlaceholderFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.copy_fragment;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }

}
