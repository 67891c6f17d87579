package com.hy.check.ui.activity;

import com.yxing.ScanCodeActivity;

/**
 * The app's scan screen on the QR scanner's stand-in (com.yxing.ScanCodeActivity, stubs/java): opens no
 * camera and reads nothing.
 */
public final class MyScanActivity extends ScanCodeActivity {
}
