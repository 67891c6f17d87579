package com.hy.check.ui.activity;

import com.yxing.ScanCodeActivity;

public final class MyScanActivity extends ScanCodeActivity {
}
