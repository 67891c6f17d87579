package com.yxing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in for the YXing scanner's ScanCodeActivity (com.yxing): opens no camera and scans nothing. A code
 * handed to onScanResult goes back to the caller as the real screen sends it: RESULT_OK with the code
 * under ScanCodeConfig.CODE_KEY. Leaving the screen gives RESULT_CANCELED.
 */
public class ScanCodeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }

    public void onScanResult(String code) {
        Intent intent = new Intent();
        intent.putExtra(ScanCodeConfig.CODE_KEY, code);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
