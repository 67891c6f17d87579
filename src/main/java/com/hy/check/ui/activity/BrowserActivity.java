package com.hy.check.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.hy.check.R;

import app.core.base.ActivityResultHelper;

public final class BrowserActivity extends ActivityResultHelper {

    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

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
