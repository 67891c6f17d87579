package app.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Date texts as the server sends them ("yyyy-MM-dd HH:mm:ss") and counting down to them.
 */
public final class DateUtils2 {

    public static final String DATE_FORMAT = "yyyy-MM-dd";

    public static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private DateUtils2() {
    }

    /** Now, in the pattern. */
    public static String format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    public static String now() {
        return format(TIME_PATTERN);
    }

    /** A date text re-written in the pattern; the text itself when it can't be read. */
    public static String formatDate(String dateText, String pattern) {
        long millis = parseDate(dateText);
        return millis < 0 ? dateText : new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /** The date text in the pattern as milliseconds; -1 when it can't be read. */
    public static long parseDate(String pattern, String dateText) {
        if (dateText == null) {
            return -1;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(dateText).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    private static long parseDate(String dateText) {
        long millis = parseDate(TIME_PATTERN, dateText);
        return millis >= 0 ? millis : parseDate(DATE_FORMAT, dateText);
    }

    /** Whole days from the first date text to the second (0 when either can't be read). */
    public static long daysBetween(String start, String end) {
        long from = parseDate(start);
        long to = parseDate(end);
        if (from < 0 || to < 0) {
            return 0;
        }
        return TimeUnit.MILLISECONDS.toDays(to - from);
    }

    /** Days, hours, minutes and seconds (two digits each but days) left until the end time. */
    public static List<String> getCountdown(long endMillis, long nowMillis) {
        long left = Math.max(0, endMillis - nowMillis);
        List<String> list = new ArrayList<>(4);
        list.add(String.valueOf(TimeUnit.MILLISECONDS.toDays(left)));
        list.add(String.format(Locale.CHINA, "%02d", TimeUnit.MILLISECONDS.toHours(left) % 24));
        list.add(String.format(Locale.CHINA, "%02d", TimeUnit.MILLISECONDS.toMinutes(left) % 60));
        list.add(String.format(Locale.CHINA, "%02d", TimeUnit.MILLISECONDS.toSeconds(left) % 60));
        return list;
    }
}
