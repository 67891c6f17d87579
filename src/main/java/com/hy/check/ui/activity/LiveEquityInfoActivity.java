package com.hy.check.ui.activity;

import com.hy.check.R;

import app.core.base.BaseActivity;
import app.ui.dialog.EquityInfoDialogs;
import base.BaseDialog;

/**
 * A group-buy deal's detail ("productId", brand "branderId", and the card "sourceTag" it is redeemed
 * with): the detail sheet over this screen, which closes with it.
 */
public final class LiveEquityInfoActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_fragment;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        String sourceTag = getIntent().getStringExtra("sourceTag");
        EquityInfoDialogs.EquityInfoDialog dialog = new EquityInfoDialogs.EquityInfoDialog(this)
                .setBrandCode(getIntent().getStringExtra("branderId"))
                .setPhone(sourceTag == null ? "" : sourceTag)
                .setEquityId(getIntent().getStringExtra("productId"));
        // the sheet stops its countdown when it closes
        dialog.addOnDismissListener(dialog);
        dialog.addOnDismissListener(new BaseDialog.OnDismissListener() {
            @Override
            public void onDismiss(BaseDialog d) {
                finish();
            }
        });
        dialog.show();
    }
}
