/*
 * Result page for a gift claim. The "success" extra picks the heading, the "msg" extra is shown
 * beneath it, and the back button just finishes the screen.
 */
package com.hy.check.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.hy.check.R;

import app.core.base.BaseActivity;

/**
 * 领取结果: success or failure of a gift pack claim, with the server's message.
 */
public final class GiftReceiveResultActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_gift_receive_result;
    }

    @Override
    public void initView() {
        // Defaults to false, so a caller that passes no flag gets the failure text.
        boolean success = getIntent().getBooleanExtra("success", false);
        ((TextView) findViewById(R.id.tvResult)).setText(success ? "领取成功" : "领取失败");
        ((TextView) findViewById(R.id.tvMsg)).setText(getIntent().getStringExtra("msg"));
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
    }
}
