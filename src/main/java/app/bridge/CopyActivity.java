package app.bridge;

import com.hy.check.R;

import app.core.base.BaseActivity;

/**
 * A screen that only supplies the copy layout; the view and data hooks do nothing.
 */
public final class CopyActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.copy_activity;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }
}
