package com.hy.check.widget;

import java.util.Locale;

/**
 * Video playing helpers.
 */
public final class PlayerView {

    private PlayerView() {
    }

    /** Milliseconds as "mm:ss" (or "h:mm:ss"). */
    public static String formatDuration(int millis) {
        int seconds = millis / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.getDefault(), "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }
}
