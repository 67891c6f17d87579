/*
 * Hosts the phone-binding dialog: initData shows it, and its dismiss listener finishes the
 * activity, so closing the dialog in any way also closes the screen.
 */
package com.hy.check.ui.activity;

import com.hy.check.R;

import app.core.base.BaseActivity;
import app.ui.dialog.BindPhoneDialogs;

/**
 * 绑定手机号: shows the bind dialog and closes with it.
 */
public final class BindPhoneActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_fragment;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        new BindPhoneDialogs.BindPhoneDialog(this)
                .addOnDismissListener(dialog -> finish())
                .show();
    }
}
