package com.yxing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Stand-in for the YXing scanner's ScanCodeConfig (com.yxing, amggg): only the members this app calls. No
 * camera, no scanning, no code drawing: start() opens the given ScanCodeActivity for a result under
 * QUESTCODE, and the code bitmaps are blank (white) images of the asked size.
 */
public final class ScanCodeConfig {

    public static final int QUESTCODE = 0x001;
    public static final String CODE_KEY = "code";

    private final ScanCodeModel mModel;

    ScanCodeConfig(ScanCodeModel model) {
        mModel = model;
    }

    public static ScanCodeModel create(Activity activity) {
        return new ScanCodeModel(activity);
    }

    public void start(Class<?> cls) {
        Activity activity = mModel.getActivity();
        activity.startActivityForResult(new Intent(activity, cls), QUESTCODE);
    }

    public static Bitmap createQRCode(String text) {
        return blank(500, 500);
    }

    public static Bitmap createBarcode(String text, int width, int height, boolean withText) {
        return blank(width, height);
    }

    private static Bitmap blank(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        return bitmap;
    }
}
