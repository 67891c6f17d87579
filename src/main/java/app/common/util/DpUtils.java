/*
 * Converts dp to pixels with the system density, rounded to the nearest pixel.
 */
package app.common.util;

import android.content.res.Resources;

/**
 * dp to pixels.
 */
public final class DpUtils {

    private DpUtils() {
    }

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
