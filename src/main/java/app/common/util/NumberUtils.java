package app.common.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Number arithmetic and display.
 */
public final class NumberUtils {

    private NumberUtils() {
    }

    /**
     * a / b rounded half-up to scale decimals; a negative scale is refused.
     */
    public static double divide(double a, double b, int scale) throws IllegalAccessException {
        if (scale < 0) {
            throw new IllegalAccessException("精确度不能小于0");
        }
        return BigDecimal.valueOf(a).divide(BigDecimal.valueOf(b), scale, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * The value with at most two decimals and no trailing zeros ("12.5", "10").
     */
    public static String formatPrice(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }
}
