package com.yxing.utils;

import android.content.Context;

/**
 * Stand-in for the YXing scanner's SizeUtils (com.yxing.utils): only dp2px, which this app calls.
 */
public final class SizeUtils {

    private SizeUtils() {}

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
