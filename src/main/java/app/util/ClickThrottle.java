/*
 * Spots rapid repeat clicks by keeping the uptime of the last two calls in one static array that
 * all callers share.
 */
package app.util;

import android.os.SystemClock;

/**
 * <p>desc  : View 重复点击问题，正常情况下直接使用 isDoubleClick() 判断即可
 */
public final class ClickThrottle {

    /**
     * 最近 N 次的点击事件耗时
     */
    private static final long[] clickTimes = new long[2];

    public static boolean isDoubleClick() {
        return isRapidClick(1500);
    }

    /**
     * 判断是否超过重复触发的次数限制
     */
    public static boolean isRapidClick(int triggerTime) {

        // 往左移位
        System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);

        // 获取开机到现在的毫秒数
        clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();

        // After the shift, slot 0 holds the previous call's time. For example, with 1500, calls at
        // 1000 and 2000 ms give true. The very first call compares against 0, so it gives false
        // once uptime is past the window.
        return clickTimes[0] >= (SystemClock.uptimeMillis() - triggerTime);
    }
}
