package com.yxing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

/**
 * Stand-in for the YXing scanner's ScanCodeConfig (com.yxing): only the members this app calls. No camera
 * and no scanning: start() opens the given ScanCodeActivity for a result under QUESTCODE. The QR and bar
 * codes are drawn by ZXing (served), black on white, of the asked size.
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
        return draw(text, BarcodeFormat.QR_CODE, 500, 500);
    }

    public static Bitmap createBarcode(String text, int width, int height, boolean withText) {
        return draw(text, BarcodeFormat.CODE_128, width, height);
    }

    private static Bitmap draw(String text, BarcodeFormat format, int width, int height) {
        try {
            BitMatrix matrix = new MultiFormatWriter().encode(text, format, width, height);
            int[] pixels = new int[matrix.getWidth() * matrix.getHeight()];
            for (int y = 0; y < matrix.getHeight(); y++) {
                for (int x = 0; x < matrix.getWidth(); x++) {
                    pixels[y * matrix.getWidth() + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
    }
}
