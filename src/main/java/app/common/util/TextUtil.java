/*
 * Treats null, empty and whitespace-only text alike as blank.
 */
package app.common.util;

/**
 * Text helpers.
 */
public final class TextUtil {

    private TextUtil() {
    }

    public static boolean isBlankString(String text) {
        return text == null || text.trim().isEmpty();
    }
}
