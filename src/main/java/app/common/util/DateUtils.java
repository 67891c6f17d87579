/*
 * Static helpers that compute day, week, month, quarter and year boundaries around the current
 * moment, using the default Calendar and time zone, and that read, re-format and count down date
 * texts. Most boundary methods build a Calendar on the wanted day and then pass it to getDayStart
 * or getDayEnd, which pin the clock to 00:00:00.000 or 23:59:59.999 and return a Timestamp. The
 * text helpers share one parse routine that tries the full time pattern before the date-only one
 * and reports failure as -1.
 */
package app.common.util;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class DateUtils {

    /**
     * Date-only pattern, used as the fallback when a text doesn't match TIME_PATTERN.
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd";

    /**
     * Full pattern used by now() and tried first when a date text is read.
     */
    public static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * A null argument yields the other one, so two nulls give null; for equal dates d1 is returned
     * because it is not after d2.
     */
    public static Date minDate(Date d1, Date d2) {
        if (d1 == null) {
            return d2;
        } else if (d2 == null) {
            return d1;
        }
        if (d1.after(d2)) {
            return d2;
        }
        return d1;
    }

    /**
     * 获取两个时间点的时间间隔
     *
     * @param before
     * @param after
     * @return
     */
    public static long getMillisBetween(Date before, Date after) {
        // Both arguments must be non-null; the result is negative when after is earlier than
        // before.
        long b = before.getTime();
        long a = after.getTime();
        return a - b;
    }

    /**
     * 获取本月第一天
     *
     * @return
     */
    public static Date getMonthStart() {
        Calendar calendar = Calendar.getInstance();
        // Setting year, month and day leaves the current time of day in place, so getDayStart is
        // needed to clear it.
        calendar.set(getCurrentYear(), getCurrentMonth() - 1, 1);
        return getDayStart(calendar.getTime());
    }

    /**
     * 获得明天
     *
     * @return
     */
    public static Date getTomorrow() {
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(getTodayStart());
        calendar.add(Calendar.DATE, 1); //把日期往后增加一天.整数往后推,负数往前移动
        return calendar.getTime();
    }

    /**
     * 获得本周的第一天
     *
     * @return
     */
    public static Date getWeekStart() {
        Date now = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(now);
        // DAY_OF_WEEK counts Sunday as 1, and the week is taken to start on Monday: Wednesday (4)
        // moves by 2-4 = -2 days, while Sunday becomes 8 and moves back 6 days to the Monday
        // before it.
        int dayofweek = cal.get(Calendar.DAY_OF_WEEK);
        if (dayofweek == 1) {
            dayofweek += 7;
        }
        cal.add(Calendar.DATE, 2 - dayofweek);
        return getDayStart(cal.getTime());
    }

    /**
     * 获取本年的第一天
     *
     * @return
     */
    public static Date getYearStart() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, getCurrentYear());
        calendar.set(Calendar.MONTH, 0);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return getDayStart(calendar.getTime());
    }

    public static Date getYesterday() {
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(getTodayStart());
        calendar.add(Calendar.DATE, -1); //把日期往前移动一天.整数往后推,负数往前移动
        return calendar.getTime();
    }


    /**
     * 获得当天0时0分0秒
     *
     * @return
     */
    public static Date getTodayStart() {
        // A new GregorianCalendar starts at the current moment, so only the clock fields need
        // resetting.
        Calendar calendar = new GregorianCalendar();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * 获取当天23时59分59秒
     *
     * @return
     */
    public static Date getTodayEnd() {
        Calendar calendar = new GregorianCalendar();
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTime();
    }

    /**
     * A null day means the current day; set(year, month, day, h, m, s) does not touch
     * milliseconds, hence the separate step.
     */
    public static Timestamp getDayEnd(Date day) {
        Calendar dateBeing = Calendar.getInstance();
        if (day != null) {
            dateBeing.setTime(day);
        }

        dateBeing.set(dateBeing.get(Calendar.YEAR), dateBeing.get(Calendar.MONTH),
                dateBeing.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
        dateBeing.set(Calendar.MILLISECOND, 999);
        return new Timestamp(dateBeing.getTimeInMillis());
    }

    /**
     * Same as getDayEnd but pinned to midnight; a null day means today.
     */
    public static Timestamp getDayStart(Date day) {
        Calendar dateBeing = Calendar.getInstance();
        if (day != null) {
            dateBeing.setTime(day);
        }
        dateBeing.set(dateBeing.get(Calendar.YEAR), dateBeing.get(Calendar.MONTH),
                dateBeing.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        dateBeing.set(Calendar.MILLISECOND, 0);
        return new Timestamp(dateBeing.getTimeInMillis());
    }

    /**
     * 获取两个日期之间的相隔天数
     *
     * @param before
     * @param after
     * @return
     */
    public static int getDiffDays(Date before, Date after) {
        if (before == null || after == null) {
            throw new IllegalArgumentException("getDiffDays param is null!");
        }
        // Integer division truncates toward zero, so 36 hours gives 1 and -36 hours gives -1; the
        // long is then narrowed to int.
        long diff = (after.getTime() - before.getTime()) / (1000 * 60 * 60 * 24);
        return new Long(diff).intValue();
    }

    /**
     * 获取月的最后一天
     *
     * @return
     */
    public static Date getMonthEnd() {
        Calendar calendar = Calendar.getInstance();
        // Moving to the 1st first makes getActualMaximum measure the current month, e.g. 28, 29,
        // 30 or 31, before jumping to that last day.
        calendar.set(getCurrentYear(), getCurrentMonth() - 1, 1);
        int lastDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        calendar.set(getCurrentYear(), getCurrentMonth() - 1, lastDay);

        return getDayEnd(calendar.getTime());
    }

    /**
     * 获取明天23时59分59秒
     *
     * @return
     */
    public static Date getTomorrowEnd() {
        // Today's 23:59:59.999 shifted forward one day, so the milliseconds stay at 999.
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(getTodayEnd());
        calendar.add(Calendar.DATE, 1); //把日期往后增加一天.整数往后推,负数往前移动
        return calendar.getTime();
    }

    public static Date getWeekEnd() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(getWeekStart());
        // Six days after the Monday start is the Sunday, which getDayEnd then pins to its last
        // millisecond.
        calendar.add(Calendar.DAY_OF_WEEK, 6);
        return getDayEnd(calendar.getTime());
    }

    /**
     * 获取本年的最后一天
     *
     * @return
     */
    public static Date getYearEnd() {
        Calendar calendar = Calendar.getInstance();
        // December always has 31 days, so the day can be set directly; getDayEnd supplies the
        // time.
        calendar.set(Calendar.YEAR, getCurrentYear());
        calendar.set(Calendar.MONTH, 11);
        calendar.set(Calendar.DAY_OF_MONTH, 31);

        return getDayEnd(calendar.getTime());
    }

    public static Date getYesterdayEnd() {
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(getTodayEnd());
        calendar.add(Calendar.DATE, -1); //把日期往前移动一天.整数往后推,负数往前移动
        return calendar.getTime();
    }

    /**
     * 根据 年月 获取指定月份的最后一天
     *
     * @param year
     * @param month
     * @return
     */
    public static Date getLastDayOfMonth(int year, int month) {
        // month is 1-based here and converted to Calendar's 0-based index; the result keeps the
        // current time of day.
        Calendar cal = Calendar.getInstance();
        int monthIndex = month - 1;
        //先设置为该月1号
        cal.set(year, monthIndex, 1);
        //设置日历中月份的最大天数
        cal.set(year, monthIndex, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        return cal.getTime();
    }

    public static Date getQuarterStart(Date date) {
        int quarterForMonth[] = new int[]{1,
                1,
                1,
                2,
                2,
                2,
                3,
                3,
                3,
                4,
                4,
                4};
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int month = calendar.get(Calendar.MONTH);
        // The table maps a zero-based month to quarter 1 to 4, and q*3-3 gives that quarter's
        // first zero-based month. August (7) gives quarter 3, which becomes 6 (July), on its 1st
        // at 0:00.
        calendar.set(calendar.get(Calendar.YEAR), quarterForMonth[month] * 3 - 3, 1);
        return getDayStart(calendar.getTime());
    }

    /**
     * 获取days天前的同一时刻
     *
     * @param date
     * @param days
     * @return
     */
    public static Date minusDays(Date date, int days) {
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - days);
        return calendar.getTime();
    }

    /**
     * 获取days天后的同一时刻
     *
     * @param date
     * @param days
     * @return
     */
    public static Date plusDays(Date date, int days) {
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + days);
        return calendar.getTime();
    }

    /**
     * 获取当前月份
     *
     * @return
     */
    public static int getCurrentMonth() {
        Date date = new Date();
        GregorianCalendar calendar = (GregorianCalendar) Calendar.getInstance();
        calendar.setTime(date);

        // Calendar months are 0-based, so one is added to give 1 to 12.
        return calendar.get(Calendar.MONTH) + 1;
    }

    /**
     * 获取当前年份
     *
     * @return
     */
    public static Integer getCurrentYear() {
        Date date = new Date();
        GregorianCalendar calendar = (GregorianCalendar) Calendar.getInstance();
        calendar.setTime(date);

        return calendar.get(Calendar.YEAR);
    }

    /**
     * 获取指定月份的第一天
     *
     * @param year
     *            年份
     * @param month
     *            月份
     * @return
     */
    public static Date getMonthFirstDay(int year, int month) {
        // month is 1-based; the current time of day is kept, not reset to midnight.
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, 1);
        return calendar.getTime();
    }

    /**
     * 获取月所有日期
     * @param i
     * @param y
     * @param interval 时间间隔
     * @return
     */
    public static List getMonthDates(int i, int y, int interval) {
        List datelist = new ArrayList();
        Calendar a = new GregorianCalendar(i, y, 1);
        // For a 30-day month with interval 7 the loop adds days 1, 8, 15, 22 and 29, and the last
        // day, 30, is added after it.
        int vg = a.getActualMaximum(Calendar.DATE);
        for (int m = 1; m < vg; m=m+interval) {
            datelist.add(a.getTime());
            a.add(Calendar.DAY_OF_MONTH, interval);
        }
        a = new GregorianCalendar(i, y, vg);
        datelist.add(a.getTime());
        return datelist;
    }

    /**
     * 获取时间区间前后的月所有日期
     * @param startYear
     * @param startMonth
     * @param endYear
     * @param endMonth
     * @param interval 时间间隔
     * @return
     */
    public static List getMonthDatesBetween(int startYear, int startMonth, int endYear, int endMonth, int interval){
        List list = new ArrayList();
        // Across years this covers startMonth to 11 of the first year, all twelve months of each
        // year in between, then 0 to endMonth of the last year.
        if (startYear != endYear) {
            for (; startMonth < 12; startMonth++) {
                list.add(getMonthDates(startYear, startMonth, interval));
            }
            int month;
            while (true) {
                startYear++;
                month = 0;
                // month is reset before this check so that the final loop below always starts the
                // end year at month 0.
                if (startYear >= endYear) {
                    break;
                }
                for (; month < 12; month++) {
                    list.add(getMonthDates(startYear, month, interval));
                }
            }
            for (; month <= endMonth; month++) {
                list.add(getMonthDates(endYear, month, interval));
            }
            return list;
        }
        // Within one year the months run from startMonth to endMonth inclusive; a start after the
        // end gives an empty list.
        for (; startMonth <= endMonth; startMonth++) {
            list.add(getMonthDates(startYear, startMonth, interval));
        }
        return list;
    }

    /**
     * Mirrors minDate: a null argument yields the other one, and equal dates return d2.
     */
    public static Date maxDate(Date d1, Date d2) {
        if (d1 == null) {
            return d2;
        } else if (d2 == null) {
            return d1;
        }
        if (d1.after(d2)) {
            return d1;
        }
        return d2;
    }

    // Date texts as the server sends them ("yyyy-MM-dd HH:mm:ss") and counting down to them.

    /** Now, in the pattern. */
    public static String format(String pattern) {
        // Formats the current moment with a new SimpleDateFormat on each call, using the Chinese
        // locale.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    public static String now() {
        return format(TIME_PATTERN);
    }

    /** A date text re-written in the pattern; the text itself when it can't be read. */
    public static String formatDate(String dateText, String pattern) {
        long millis = parseDate(dateText);
        // Accepts either the full or the date-only pattern as input.
        return millis < 0 ? dateText : new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /** The date text in the pattern as milliseconds; -1 when it can't be read. */
    public static long parseDate(String pattern, String dateText) {
        // Null or unparsable text both map to -1, which callers read as failure.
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
        // The full pattern is tried first because the date-only pattern would also accept a full
        // text and drop its time; a date-only text fails the first attempt and is read by the
        // second.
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
        // toDays truncates, so 47 hours counts as 1 day and a reversed pair gives a negative or
        // zero count.
        return TimeUnit.MILLISECONDS.toDays(to - from);
    }

    /** Days, hours, minutes and seconds (two digits each but days) left until the end time. */
    public static List<String> getCountdown(long endMillis, long nowMillis) {
        // A past end time is clamped to zero so every field reads 0 or 00.
        long left = Math.max(0, endMillis - nowMillis);
        List<String> list = new ArrayList<>(4);
        // Each later field is the remainder within its larger unit: 90061000 ms left gives "1",
        // "01", "01", "01".
        list.add(String.valueOf(TimeUnit.MILLISECONDS.toDays(left)));
        list.add(String.format(Locale.CHINA, "%02d", TimeUnit.MILLISECONDS.toHours(left) % 24));
        list.add(String.format(Locale.CHINA, "%02d", TimeUnit.MILLISECONDS.toMinutes(left) % 60));
        list.add(String.format(Locale.CHINA, "%02d", TimeUnit.MILLISECONDS.toSeconds(left) % 60));
        return list;
    }
}
